/*
 * Sends screen views and events to Google Analytics through one Tracker built from the
 * global_tracker configuration. init must run once before getInstance, which otherwise throws
 * NotInitializedException. Each track method builds a label, often a Gson object turned into a
 * string, and hands it to sendEvent or sendScreenView, which drop the hit once disable has been
 * called. Map viewport updates are only stored here; MapChangeReporter, run on the tracker's
 * Handler, reads and clears them every five seconds. Starting and finishing a route stretch and
 * then restore the session timeout.
 */
package soldarix.bimaps.analytics2;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;

import java.util.List;

public class AnalyticsTracker {
    private static final String logTag = AnalyticsTracker.class.getSimpleName();

    private static AnalyticsTracker instance;

    /**
     * Returns the shared tracker; throws until init has created it.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            throw new NotInitializedException();
        } else {
            return instance;
        }
    }

    /**
     * Creates the tracker once; later calls, whatever context they pass, keep the first instance
     * and its Handler.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
    }

    private Context appContext;

    private Tracker tracker;

    Handler handler;
    /**
     * Latest viewport from updateMapViewport, shared with MapChangeReporter, which sends only when
     * both values are non-null and then resets both to null.
     */
    CameraPosition lastCameraPosition = null;
    LatLngBounds lastBounds = null;
    /**
     * Starts true and only disable changes it; nothing in this class turns it back on.
     */
    private boolean enabled = true;

    /**
     * The session timeout is in seconds, so 180 s without hits ends a session. new Handler() binds
     * to the calling thread's Looper, so the constructor must run on a thread that has one, and
     * MapChangeReporter then runs on that thread, first 5 s after construction.
     */
    public AnalyticsTracker(Context context) {
        this.appContext = context.getApplicationContext();
        tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(AnalyticsResources.global_tracker);
        tracker.setSessionTimeout(180L);

        handler = new Handler();
        handler.postDelayed(new MapChangeReporter(this), 5000);
    }

    public void disable() {
        this.enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The "&uid" value is set on the tracker and goes with every later hit; this runs whether or
     * not tracking is enabled.
     */
    public void setUserId(String userId) {
        Log.d(logTag, "setUserId: " + userId);
        tracker.set("&uid", userId);
    }

    /**
     * Sends a screen view that starts a new session; it does not check enabled.
     */
    public void sendSessionStart() {
        tracker.send((new ScreenViewBuilder()).setNewSession().build());
    }

    public void trackFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        sendScreenView(name, null);
    }

    /**
     * The label is appended straight after the class name: a fragment class "x.MapFragment" with
     * label "Detail" is reported as "x.MapFragmentDetail".
     */
    public void trackFragment(Fragment fragment, String label) {
        String name = fragment.getClass().getName();
        sendScreenView(name, label);
    }

    public void trackScreen(String screenName) {
        sendScreenView(screenName, null);
    }

    /**
     * Logs every call, enabled or not, and sets the screen name and sends only when enabled. The
     * screen name stays set on the tracker for later hits.
     */
    private void sendScreenView(String screenName, String label) {
        Log.i(logTag, "(" + enabled + ") trackScreen: " + screenName + ", label: " + label);

        if (isEnabled()) {
            tracker.setScreenName(screenName + (label != null ? label : ""));
            tracker.send(new ScreenViewBuilder().build());
        }
    }

    /**
     * Package-private so MapChangeReporter sends through the same enabled check. A null label is
     * passed on as null, as trackSearchOpen does.
     */
    void sendEvent(String category, String action, String label) {
        Log.i(logTag, "(" + enabled + ") trackGoogleAnalyticsEvent. category: " + category + ", action: " + action + ", label: " + label);
        if (isEnabled()) {
            tracker.send(new EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build()
            );
        }
    }

    public void trackAddressRequest(Address address) {
        sendEvent(AnalyticsConstants.categorySearch, "requestAddress", address.toString());
    }

    /**
     * Only items implementing ClusterItemLabel add a label; other items are skipped, so a cluster
     * with none reports "[]".
     */
    public void trackClusterClick(Cluster cluster) {
        JsonArray items = new JsonArray();
        for (Object item : cluster.getItems()) {
            if (item instanceof ClusterItemLabel) {
                ClusterItemLabel markerItem = (ClusterItemLabel) item;
                items.add(markerItem.getLabel());
            }
        }

        sendEvent(AnalyticsConstants.categoryMap, "onClickCluster", items.toString());
    }

    public void trackRouteRequest(JsonObject routeParams) {
        sendEvent(AnalyticsConstants.categoryRoute, AnalyticsConstants.actionRequestRoute, routeParams.toString());
    }

    /**
     * Raises the session timeout to 1800 s (30 × 60) so a ride with long gaps between hits stays
     * one session; trackRouteFinish sets it back to 180 s.
     */
    public void trackRouteStart(JsonObject routeParams) {
        sendEvent(AnalyticsConstants.categoryRoute, AnalyticsConstants.actionStartRoute, routeParams.toString());
        tracker.setSessionTimeout(30 * 60L);
    }

    /**
     * The label is one JSON object: the route parameters, every overview point as latitude and
     * longitude (a null point becomes {}), and the class name of finishedObject. Afterwards it
     * forces a new session and restores the 180 s timeout, ending the longer session
     * trackRouteStart began.
     */
    public void trackRouteFinish(JsonObject routeParams, List<LatLng> overviewPath, Object finishedObject) {
        JsonObject eventValue = new JsonObject();
        eventValue.add("route", routeParams);

        JsonArray points = new JsonArray();
        for (LatLng latLng : overviewPath) {
            points.add(latLngToJson(latLng));
        }

        eventValue.add("points", points);
        eventValue.addProperty("finishClass", finishedObject.getClass().getName());

        sendEvent(AnalyticsConstants.categoryRoute, AnalyticsConstants.actionFinishRoute, eventValue.toString());

        sendSessionStart();
        tracker.setSessionTimeout(180L);
    }

    public void trackSearch(String query) {
        sendEvent(AnalyticsConstants.categorySearch, AnalyticsConstants.actionSearch, query);
    }

    public void trackSearchOpen() {
        sendEvent(AnalyticsConstants.categorySearch, AnalyticsConstants.actionOpenSearch, null);
    }

    public void trackStationsToggle(boolean visible) {
        sendEvent(AnalyticsConstants.categoryMap, AnalyticsConstants.actionStations, String.valueOf(visible));
    }

    public void trackBikePathToggle(boolean visible) {
        sendEvent(AnalyticsConstants.categoryMap, AnalyticsConstants.actionBikePath, String.valueOf(visible));
    }

    public void trackMyPosition(LatLng latLng) {
        sendEvent(AnalyticsConstants.categoryMap, AnalyticsConstants.actionMyPosition, latLngToJson(latLng).toString());
    }

    public void trackRefreshStations() {
        sendEvent(AnalyticsConstants.categoryStation, "refreshStations", null);
    }

    public void trackBikesSlotsToggle(boolean showBikes) {
        // true reports "bikes", false reports "slots".
        sendEvent(AnalyticsConstants.categoryMap, AnalyticsConstants.actionBikesSlots, showBikes ? "bikes" : "slots");
    }

    public void trackFavouriteStation(String idStation, boolean favorite) {
        JsonObject eventData = new JsonObject();
        eventData.addProperty("idStation", idStation);
        eventData.addProperty("favourite", favorite);
        sendEvent(AnalyticsConstants.categoryStation, AnalyticsConstants.actionFavourite, eventData.toString());
    }

    public void trackCreateTag(String name, int color) {
        JsonObject tagObject = new JsonObject();
        tagObject.addProperty("name", name);
        tagObject.addProperty("colorId", color);
        sendEvent(AnalyticsConstants.categoryStation, "createTag", tagObject.toString());
    }

    public void trackNearbyStationsRequest(Place item) {
        JsonObject itemObject = new JsonObject();
        itemObject.addProperty("placeId", item.getId());
        itemObject.add("position", latLngToJson(item.getLatLng()));
        sendEvent(AnalyticsConstants.categorySearch, "requestNearbyStations", itemObject.toString());
    }

    public void trackStationInfo(String stationId, Fragment fragment) {
        JsonObject itemObject = new JsonObject();
        itemObject.addProperty("stationId", stationId);
        itemObject.addProperty("from", fragment.getClass().getName());
        sendEvent(AnalyticsConstants.categoryStation, "showInfoStation", itemObject.toString());
    }

    public void trackAddStationToTag(String tagName, int colorId, String stationId) {
        JsonObject item = new JsonObject();
        item.addProperty("tagName", tagName);
        item.addProperty("tagColorId", colorId);
        item.addProperty("stationId", stationId);
        sendEvent(AnalyticsConstants.categoryStation, "addStationToTag", item.toString());
    }

    /**
     * Only records the viewport; nothing is sent until MapChangeReporter's next five-second run,
     * and repeated calls within that window keep just the last pair.
     */
    public void updateMapViewport(CameraPosition cameraPosition, LatLngBounds bounds) {
        this.lastCameraPosition = cameraPosition;
        this.lastBounds = bounds;
    }

    /**
     * Package-private helper shared with MapChangeReporter. A null point yields an empty object {}
     * instead of an exception; (40.4, -3.7) yields {"latitude":40.4,"longitude":-3.7}.
     */
    JsonObject latLngToJson(LatLng latLng) {
        JsonObject result = new JsonObject();
        if (latLng != null) {
            result.addProperty("latitude", latLng.latitude);
            result.addProperty("longitude", latLng.longitude);
        }
        return result;
    }

    public void trackUserSignIn() {
        sendEvent(AnalyticsConstants.categoryUX, "userSignIn", null);
    }
}
