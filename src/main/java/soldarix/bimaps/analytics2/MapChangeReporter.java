/*
 * Turns the viewport stored by AnalyticsTracker.updateMapViewport into periodic onMapChange
 * events, so camera movement is reported at most once per tick however often it changes.
 */
package soldarix.bimaps.analytics2;

import com.google.gson.JsonObject;

// Sends the last reported map viewport, if any, and reschedules itself every 5 seconds
class MapChangeReporter implements Runnable {
    final AnalyticsTracker tracker;

    MapChangeReporter(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (tracker.lastCameraPosition != null && tracker.lastBounds != null) {
            JsonObject mapChange = new JsonObject();
            // Each point is nested as a JSON string, so quotes inside it are escaped in the final
            // label, while zoom stays a number.
            mapChange.addProperty("northEast", tracker.latLngToJson(tracker.lastBounds.northeast).toString());
            mapChange.addProperty("southWest", tracker.latLngToJson(tracker.lastBounds.southwest).toString());
            mapChange.addProperty("target", tracker.latLngToJson(tracker.lastCameraPosition.target).toString());
            mapChange.addProperty("zoom", tracker.lastCameraPosition.zoom);
            tracker.sendEvent(AnalyticsConstants.categoryMap, "onMapChange", mapChange.toString());

            // Clearing both means an unmoved map sends nothing on the next tick.
            tracker.lastCameraPosition = null;
            tracker.lastBounds = null;
        }

        // Rescheduled whether or not anything was sent, so the loop never stops by itself.
        tracker.handler.postDelayed(this, 5000);
    }
}
