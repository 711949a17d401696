/*
 * Sends Google Analytics screen views and events for map, search, route, station and user actions
 * through one process-wide instance, which initialize creates and getInstance returns. Each public
 * event method builds a label, usually a compact JSON string made with Gson, and passes it with a
 * fixed category and action to trackGoogleAnalyticsEvent, which drops the hit while the service is
 * disabled. Map camera changes are not sent when they happen: onMapChange only stores the latest
 * camera and bounds, and a self-rescheduling Handler task sends them at most once per five
 * seconds. Route start and finish switch the session timeout between three and thirty minutes.
 */
package soldarix.bimaps.analytics;

import soldarix.bimaps.R;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;

import java.util.List;

public class TrackerService {

    private static final String TAG = TrackerService.class.getSimpleName();

    private static final long DEFAULT_SESSION_TIMEOUT = 180; // seconds - 3 minutes
    private static final long ROUTE_SESSION_TIMEOUT = 1800; // seconds - 30 minutes
    /**
     * Milliseconds, as postDelayed expects, so the map-change flush runs every 5 s and several
     * camera moves within one interval yield a single event carrying the last position.
     */
    private static final long DELAY_SEND_ON_MAP_CHANGE = 5000;

    /**
     * Category and action strings become the event's category and action fields verbatim, so
     * renaming one files future events under a new name in reports.
     */
    private static final String CATEGORY_MAP = "map";
    private static final String CATEGORY_SEARCH = "search";
    private static final String CATEGORY_ROUTE = "route";
    private static final String CATEGORY_STATION = "station";
    private static final String CATEGORY_USER = "UX";

    private static final String ACTION_MY_POSITION = "myPosition";
    private static final String ACTION_SHOW_STATIONS = "showStations";
    private static final String ACTION_SHOW_BIKE_PATH = "showBikePath";
    private static final String ACTION_SHOW_INFO_STATION = "showInfoStation";
    private static final String ACTION_SHOW_BIKES_SLOTS = "showBikesSlots";

    private static final String ACTION_REQUEST_NEARBY_STATIONS = "requestNearbyStations";
    private static final String ACTION_REQUEST_ADDRESS = "requestAddress";
    private static final String ACTION_OPEN_SEARCH = "onOpenSearch";
    private static final String ACTION_ON_DO_SEARCH = "onDoSearch";

    private static final String ACTION_ON_REQUEST_ROUTE = "onRequestRoute";
    private static final String ACTION_ON_START_ROUTE = "onStartRoute";
    private static final String ACTION_ON_FINISH_ROUTE = "onFinishRoute";
    private static final String ACTION_SHOW_ROUTE_IN_WEAR = "showRouteInWear";

    private static final String ACTION_CREATE_TAG = "createTag";
    private static final String ACTION_ADD_STATION_TO_TAG = "addStationToTag";
    private static final String ACTION_FAVOURITE_STATION = "favouriteStation";
    private static final String ACTION_REFRESH_STATIONS = "refreshStations";

    private static final String ACTION_USER_SIGN_IN = "userSignIn";

    private static final String ACTION_ON_MAP_CHANGE = "onMapChange";
    private static final String ACTION_ON_CLIC_CLUSTER = "onClickCluster";

    /**
     * Null until initialize runs, and getInstance throws while it is.
     */
    private static TrackerService instance = null;

    private Tracker tracker;
    private Context context;

    private Handler onMapChangeHandler;
    /**
     * Latest camera state waiting to be sent; onMapChange overwrites both values and the flush
     * task clears them after sending, so each position is reported at most once.
     */
    private CameraPosition cameraOnMapChange = null;
    private LatLngBounds boundsOnMapChange = null;

    /**
     * When false, screen views and events are still logged but not sent, while setUserId,
     * startSession and session-timeout changes still reach the tracker.
     */
    private boolean enabled = true;

    /**
     * Throws the unchecked TrackerNoInitialized instead of returning null, so callers fail at once
     * when initialize was skipped.
     */
    public static TrackerService getInstance() {
        if(instance == null) {
            throw new TrackerNoInitialized();
        } else {
            return instance;
        }
    }

    /**
     * Only the first call builds the instance, and later calls, even with another context, leave
     * it unchanged.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new TrackerService(context);
        }
    }

    /**
     * Keeps the application context so the long-lived instance does not reference the Activity
     * that was passed; the constructor is public, and instances made directly are not the one
     * getInstance returns.
     */
    public TrackerService(Context context) {
        this.context = context.getApplicationContext();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
        // The tracker is configured from the global_tracker XML resource, and its session timeout
        // is then set to 180 s.
        this.tracker = analytics.newTracker(R.xml.global_tracker);
        this.tracker.setSessionTimeout(DEFAULT_SESSION_TIMEOUT);

        // new Handler() binds to the calling thread's Looper, so the constructor, and thus
        // initialize, must run on a thread that has one, such as the main thread; the flush task
        // runs on that same thread.
        this.onMapChangeHandler = new Handler();
        this.onMapChangeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both fields must be set; onMapChange sets them together, so nothing is sent when
                // the map has not moved since the last flush.
                if (cameraOnMapChange != null && boundsOnMapChange != null) {
                    JsonObject trackerJson = new JsonObject();
                    trackerJson.addProperty("northEast", getJsonFromLatLng(boundsOnMapChange.northeast).toString());
                    trackerJson.addProperty("southWest", getJsonFromLatLng(boundsOnMapChange.southwest).toString());
                    trackerJson.addProperty("target", getJsonFromLatLng(cameraOnMapChange.target).toString());
                    // Corners and target are nested as JSON strings inside the label, e.g.
                    // {"northEast":"{\"latitude\":1.0,\"longitude\":2.0}",...,"zoom":14.0}.
                    trackerJson.addProperty("zoom", cameraOnMapChange.zoom);
                    trackGoogleAnalyticsEvent(CATEGORY_MAP, ACTION_ON_MAP_CHANGE, trackerJson.toString());
                    // Clearing after sending keeps an unchanged map from being reported again on
                    // the next tick.
                    cameraOnMapChange = null;
                    boundsOnMapChange = null;
                }
                // Reschedules itself whether or not anything was sent, so the check repeats every
                // 5 s for as long as the Handler's thread runs.
                onMapChangeHandler.postDelayed(this, DELAY_SEND_ON_MAP_CHANGE);
            }
        }, DELAY_SEND_ON_MAP_CHANGE);
    }

    public void disable() {
        this.enabled = false;
    }

    public void enable() { this.enabled = true; }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the Analytics user-ID field on the tracker so every later hit carries it; unlike
     * events, this is applied even when the service is disabled.
     */
    public void setUserId(String userId) {
        Log.d(TAG, "setUserId: " + userId);
        this.tracker.set("&uid", userId);
    }

    /**
     * Sends a screen view flagged to start a new session, without checking the enabled flag;
     * finishRoute uses it to open a fresh session after a route.
     */
    public void startSession() {
        this.tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }

    /**
     * The Activity, AppCompatActivity and Fragment overloads report the fully qualified class
     * name, package included, as the screen name.
     */
    public void trackScreen(final Activity activity) {
        trackScreen(activity.getClass().getName(), null);
    }

    /**
     * Gives the same result as the Activity overload; Java picks this one for AppCompatActivity
     * arguments because it is more specific.
     */
    public void trackScreen(final AppCompatActivity activity) {
        trackScreen(activity.getClass().getName(), null);
    }

    public void trackScreen(final Fragment fragment) {
        trackScreen(fragment.getClass().getName(), null);
    }

    /**
     * The label is appended with no separator: a fragment class a.b.StationFragment with label
     * "Info" is reported as screen a.b.StationFragmentInfo.
     */
    public void trackScreen(final Fragment fragment, final String label) {
        trackScreen(fragment.getClass().getName(), label);
    }

    public void trackScreen(final String screenName) {
        trackScreen(screenName, null);
    }

    /**
     * The screen name stays set on the tracker after the view is sent, so later event hits from
     * this tracker carry it as well.
     */
    private void trackScreen(final String screenName, final String label) {
        Log.i(TAG, "(" + this.enabled + ") trackScreen: " + screenName + ", label: " + label);
        if (this.isEnabled()) {
            this.tracker.setScreenName(screenName + (label != null ? label : ""));
            this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Central send path for events: it always logs and sends only while enabled; openSearch,
     * refreshStations and login pass a null label.
     */
    private void trackGoogleAnalyticsEvent(String category, String action, String label) {
        Log.i(TAG, "(" + this.enabled + ") " + "trackGoogleAnalyticsEvent. category: " + category + ", action: " + action + ", label: " + label);
        if (this.isEnabled()) {
            this.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build()
            );
        }
    }

    public void requestAddress(final Address address) {
        // Uses Address.toString(), so the label is Android's text rendering of the address rather
        // than JSON.
        this.trackGoogleAnalyticsEvent(CATEGORY_SEARCH, ACTION_REQUEST_ADDRESS, address.toString());
    }

    /**
     * Builds a JSON array of the getTrackerInfo strings of the items that implement
     * TrackerCluster; other items are skipped, so a cluster with none of them reports "[]".
     */
    public void onClickCluster(Cluster cluster) {
        JsonArray clusterJson = new JsonArray();
        for (Object clusterItem: cluster.getItems()) {
            if (clusterItem instanceof TrackerCluster) {
                clusterJson.add(((TrackerCluster) clusterItem).getTrackerInfo());
            }
        }
        this.trackGoogleAnalyticsEvent(CATEGORY_MAP, ACTION_ON_CLIC_CLUSTER, clusterJson.toString());
    }

    /* ROUTE ANALYTICS */

    public void requestRoute(JsonObject jsonRouteOptions) {
        // The route options object is sent as it is, so its keys alone define the label.
        this.trackGoogleAnalyticsEvent(CATEGORY_ROUTE, ACTION_ON_REQUEST_ROUTE, jsonRouteOptions.toString());
    }

    public void startRoute(JsonObject jsonRoute) {
        this.trackGoogleAnalyticsEvent(CATEGORY_ROUTE, ACTION_ON_START_ROUTE, jsonRoute.toString());
        // The timeout is raised to 1800 s after the start event is sent and stays there until
        // finishRoute sets it back.
        this.tracker.setSessionTimeout(ROUTE_SESSION_TIMEOUT);
    }

    /**
     * waypoints and finishClass must not be null, and only finishClass's class name is recorded,
     * e.g. {"route":{...},"points":[{"latitude":..,"longitude":..}],"finishClass":"..."}.
     */
    public void finishRoute(JsonObject jsonRoute, List<LatLng> waypoints, Object finishClass) {
        JsonObject finishRouteJson = new JsonObject();
        finishRouteJson.add("route", jsonRoute);
        JsonArray waypointsJson = new JsonArray();
        for (LatLng waypoint: waypoints) {
            // A null waypoint becomes {} through getJsonFromLatLng rather than failing.
            waypointsJson.add(getJsonFromLatLng(waypoint));
        }
        finishRouteJson.add("points", waypointsJson);
        finishRouteJson.addProperty("finishClass", finishClass.getClass().getName());
        this.trackGoogleAnalyticsEvent(CATEGORY_ROUTE, ACTION_ON_FINISH_ROUTE, finishRouteJson.toString());
        // Order matters: the finish event goes out first, then a new-session screen view opens the
        // next session, then the timeout returns to 180 s.
        this.startSession();
        this.tracker.setSessionTimeout(DEFAULT_SESSION_TIMEOUT);
    }

    /* SEARCH ANALYTICS */

    public void doSearch(String input) {
        // The raw search text is the label.
        this.trackGoogleAnalyticsEvent(CATEGORY_SEARCH, ACTION_ON_DO_SEARCH, input);
    }

    public void openSearch() {
        this.trackGoogleAnalyticsEvent(CATEGORY_SEARCH, ACTION_OPEN_SEARCH, null);
    }

    /* MAP ANALYTICS */

    public void showHideStations(boolean mapSelected) {
        // Booleans become "true" or "false" labels.
        this.trackGoogleAnalyticsEvent(CATEGORY_MAP, ACTION_SHOW_STATIONS, String.valueOf(mapSelected));
    }

    public void showHideBikePath(boolean showBikePath) {
        this.trackGoogleAnalyticsEvent(CATEGORY_MAP, ACTION_SHOW_BIKE_PATH, String.valueOf(showBikePath));
    }

    public void myPosition(LatLng position) {
        this.trackGoogleAnalyticsEvent(CATEGORY_MAP, ACTION_MY_POSITION, getJsonFromLatLng(position).toString());
    }

    public void refreshStations() {
        this.trackGoogleAnalyticsEvent(CATEGORY_STATION, ACTION_REFRESH_STATIONS, null);
    }

    public void showBikesSlots(boolean bikes) {
        // true gives the label "bikes" and false gives "slots".
        String showMode = bikes ? "bikes" : "slots";
        this.trackGoogleAnalyticsEvent(CATEGORY_MAP, ACTION_SHOW_BIKES_SLOTS, showMode);
    }

    /* STATION ANALYTICS */

    public void favouriteStation(String stationId, boolean favourite) {
        // e.g. station "12" marked as favourite gives {"idStation":"12","favourite":true}.
        JsonObject favouriteJson = new JsonObject();
        favouriteJson.addProperty("idStation", stationId);
        favouriteJson.addProperty("favourite", favourite);
        this.trackGoogleAnalyticsEvent(CATEGORY_STATION, ACTION_FAVOURITE_STATION, favouriteJson.toString());
    }

    public void createTag(String tagName, int colorId) {
        JsonObject createTagJson = new JsonObject();
        createTagJson.addProperty("name", tagName);
        // colorId is sent as a JSON number holding the raw int passed in.
        createTagJson.addProperty("colorId", colorId);
        this.trackGoogleAnalyticsEvent(CATEGORY_STATION, ACTION_CREATE_TAG, createTagJson.toString());
    }

    public void requestNearbyStations(Place place) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("placeId", place.getId());
        // Position is nested here as an object, unlike the map-change label, where coordinates are
        // nested as strings; a place without coordinates yields {}.
        requestJson.add("position", getJsonFromLatLng(place.getLatLng()));
        this.trackGoogleAnalyticsEvent(CATEGORY_SEARCH, ACTION_REQUEST_NEARBY_STATIONS, requestJson.toString());
    }

    public void showInfoStation(String stationId, Fragment from) {
        JsonObject showInfoJson = new JsonObject();
        showInfoJson.addProperty("stationId", stationId);
        // Records the calling fragment's fully qualified class name, so the label shows which
        // screen opened the station.
        showInfoJson.addProperty("from", from.getClass().getName());
        this.trackGoogleAnalyticsEvent(CATEGORY_STATION, ACTION_SHOW_INFO_STATION, showInfoJson.toString());
    }

    public void addStationToTag(String tagName, int colorId, String stationId) {
        JsonObject addStationJson = new JsonObject();
        addStationJson.addProperty("tagName", tagName);
        addStationJson.addProperty("tagColorId", colorId);
        addStationJson.addProperty("stationId", stationId);
        this.trackGoogleAnalyticsEvent(CATEGORY_STATION, ACTION_ADD_STATION_TO_TAG, addStationJson.toString());
    }

    /* USER ANALYTICS */

    public void login() {
        this.trackGoogleAnalyticsEvent(CATEGORY_USER, ACTION_USER_SIGN_IN, null);
    }

    /**
     * Only records the latest values for the Handler task started in the constructor to send, so
     * rapid calls within one 5 s interval produce a single event.
     */
    public void onMapChange(CameraPosition cameraPosition, LatLngBounds bounds) {
        cameraOnMapChange = cameraPosition;
        boundsOnMapChange = bounds;
    }

    /**
     * Returns {} for null; (41.38, 2.17) becomes {"latitude":41.38,"longitude":2.17}.
     */
    private JsonObject getJsonFromLatLng(LatLng latLng) {
        JsonObject jsonObject = new JsonObject();
        if (latLng != null) {
            jsonObject.addProperty("latitude", latLng.latitude);
            jsonObject.addProperty("longitude", latLng.longitude);
        }
        return jsonObject;
    }

    public void showRouteInWear(String route) {
        // The route string is used unchanged as the label.
        this.trackGoogleAnalyticsEvent(CATEGORY_ROUTE, ACTION_SHOW_ROUTE_IN_WEAR, route);
    }
}
