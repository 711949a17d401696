/*
 * Stores one leg of a segment as a start and an end coordinate, read from the start and end
 * objects of a JSON step, each holding latitude and longitude numbers.
 */
package soldarix.bimaps.wear.models.routes;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

public class WearRouteStep {

    private LatLng start;
    private LatLng end;

    /**
     * A missing start or end key, or a missing coordinate field, makes the chained Gson calls
     * throw NullPointerException, and the whole route parse fails with it.
     */
    public WearRouteStep(JsonObject jsonStep) {

        double latitude = jsonStep.get("start").getAsJsonObject().get("latitude").getAsDouble();
        double longitude = jsonStep.get("start").getAsJsonObject().get("longitude").getAsDouble();
        start = new LatLng(latitude, longitude);

        // Reusing the locals is fine because start was already built from their earlier values.
        latitude = jsonStep.get("end").getAsJsonObject().get("latitude").getAsDouble();
        longitude = jsonStep.get("end").getAsJsonObject().get("longitude").getAsDouble();
        end = new LatLng(latitude, longitude);
    }

    public LatLng getStart() {
        return start;
    }

    public void setStart(LatLng start) {
        this.start = start;
    }

    public LatLng getEnd() {
        return end;
    }

    public void setEnd(LatLng end) {
        this.end = end;
    }
}
