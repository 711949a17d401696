/*
 * Turns one station JSON object into a LatLng the watch can place on its map. The position is
 * fixed at construction and only read afterwards.
 */
package soldarix.bimaps.wear.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

/**
 * Station of a route read from JSON (the phone's BikeStation.toJson); the watch needs its position.
 */
public class WearStation {

    private LatLng latLng;

    /**
     * Needs numeric "latitude" and "longitude"; a missing key throws NullPointerException.
     */
    public WearStation(JsonObject jsonStation) {

        // A value that is not a number, or a numeric string that cannot be parsed, makes
        // getAsDouble throw.
        double latitude = jsonStation.get("latitude").getAsDouble();
        double longitude = jsonStation.get("longitude").getAsDouble();
        latLng = new LatLng(latitude, longitude);
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
