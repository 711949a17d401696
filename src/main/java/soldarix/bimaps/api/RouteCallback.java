/*
 * Converts a Directions response into a RouteSegment for the RouteListener and turns every other
 * outcome, including transport failures, into onError.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.callbacks.RouteListener;
import soldarix.bimaps.entities.route.RouteSegment;
import soldarix.bimaps.helpers.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RouteCallback implements Callback<JsonObject> {
    final GoogleMapsApiAdapter adapter;
    final RouteListener listener;

    RouteCallback(GoogleMapsApiAdapter adapter, RouteListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Logger.info("GoogleMapsAPIAdapter", "onResponse: " + String.valueOf(response.body()));
        // Needs both a 2xx status and a body "status" of "OK"; a 200 whose status is, say,
        // "ZERO_RESULTS" ends as "Response error with code 200".
        if (response.isSuccessful() && response.body().get("status").getAsString().equals("OK")) {
            JsonArray routesArray = response.body().get("routes").getAsJsonArray();
            RouteSegment segment = new RouteSegment(routesArray);
            // A segment that reports no items is reported as "Route not found" rather than passed
            // on.
            if (segment.hasItems()) {
                listener.onSegment(segment);
            } else {
                listener.onError(new Throwable("Route not found"));
            }
        } else {
            listener.onError(new Throwable("Response error with code " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Logger.error("GoogleMapsAPIAdapter", "onFailure: " + t.getMessage());
        listener.onError(t);
    }
}
