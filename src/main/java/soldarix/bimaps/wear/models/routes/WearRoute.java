/*
 * Parses a route JSON object into origin and destination coordinates, start and end stations, and
 * three ordered segments, each built by WearRouteSegment from its own array of steps. After
 * construction any field can be replaced through the setters. getBounds asks each segment for its
 * box and merges the three into one.
 */
package soldarix.bimaps.wear.models.routes;

import soldarix.bimaps.wear.models.WearStation;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;

public class WearRoute {

    private LatLng origin;
    private LatLng destination;

    private WearStation startStation;
    private WearStation endStation;

    private WearRouteSegment firstSegment;
    private WearRouteSegment secondSegment;
    private WearRouteSegment thirdSegment;

    /**
     * All seven keys must be present with the shape read here. Gson's get returns null for a
     * missing key, so the chained calls throw NullPointerException. getAsJsonObject or
     * getAsJsonArray throw IllegalStateException on a value of the wrong type, so one bad field
     * fails the whole route.
     */
    public WearRoute(JsonObject jsonRoute) {

        // LatLng clamps latitude into -90..90 and wraps longitude into -180..180, so a longitude
        // of 200 is stored as -160.
        double latitude = jsonRoute.get("origin").getAsJsonObject().get("latitude").getAsDouble();
        double longitude = jsonRoute.get("origin").getAsJsonObject().get("longitude").getAsDouble();
        origin = new LatLng(latitude, longitude);

        // The locals are reused here because origin already holds its own values, so overwriting
        // them leaves origin unchanged.
        latitude = jsonRoute.get("destination").getAsJsonObject().get("latitude").getAsDouble();
        longitude = jsonRoute.get("destination").getAsJsonObject().get("longitude").getAsDouble();
        destination = new LatLng(latitude, longitude);

        startStation = new WearStation(jsonRoute.get("startStation").getAsJsonObject());
        endStation = new WearStation(jsonRoute.get("endStation").getAsJsonObject());

        firstSegment = new WearRouteSegment(jsonRoute.get("firstSegment").getAsJsonArray());
        secondSegment = new WearRouteSegment(jsonRoute.get("secondSegment").getAsJsonArray());
        thirdSegment = new WearRouteSegment(jsonRoute.get("thirdSegment").getAsJsonArray());
    }

    public LatLng getOrigin() {
        return origin;
    }

    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public WearStation getStartStation() {
        return startStation;
    }

    public void setStartStation(WearStation startStation) {
        this.startStation = startStation;
    }

    public WearStation getEndStation() {
        return endStation;
    }

    public void setEndStation(WearStation endStation) {
        this.endStation = endStation;
    }

    public WearRouteSegment getFirstSegment() {
        return firstSegment;
    }

    public void setFirstSegment(WearRouteSegment firstSegment) {
        this.firstSegment = firstSegment;
    }

    public WearRouteSegment getSecondSegment() {
        return secondSegment;
    }

    public void setSecondSegment(WearRouteSegment secondSegment) {
        this.secondSegment = secondSegment;
    }

    public WearRouteSegment getThirdSegment() {
        return thirdSegment;
    }

    public void setThirdSegment(WearRouteSegment thirdSegment) {
        this.thirdSegment = thirdSegment;
    }

    /**
     * Only the points of the segment steps decide the box; origin, destination and the stations
     * are never added. Each segment builds its box with LatLngBounds.Builder, which throws
     * IllegalStateException when nothing was included, so a segment with no steps makes this
     * method throw.
     */
    public LatLngBounds getBounds() {
        // Combine bounds
        LatLngBounds firstBounds = firstSegment.getBounds();
        LatLngBounds secondBounds = secondSegment.getBounds();
        LatLngBounds thirdBounds = thirdSegment.getBounds();

        // Including the northeast and southwest corners of the second and third boxes grows the
        // first box to cover all three. including returns a new LatLngBounds, so each segment's
        // own box is left as it was.
        return firstBounds.including(secondBounds.northeast).including(secondBounds.southwest)
                .including(thirdBounds.northeast).including(thirdBounds.southwest);
    }
}
