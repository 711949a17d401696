/*
 * Helpers that work the map screens as a user would, shared by the route tests. startMap,
 * openPlanner, chooseOrigin and startNavigation each build on the one before, so a test can enter
 * the flow at any step. Map points become screen pixels through the map's projection, which mapOf
 * obtains asynchronously. Both press and markersAt rely on marker views being children of the
 * MapView. Because the main looper is paused, every step idles it or polls with Phone.waitFor
 * before the screen is read.
 */
package soldarix.bimaps.ui.main.fragments;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.services.RoutingService;
import soldarix.bimaps.ui.main.MainActivity;

/** The route planner and navigation as a user works them. */
public final class RouteSteps {

    /**
     * The origin the route tests press; the origin label and route info text those tests expect
     * belong to this point.
     */
    public static final LatLng ORIGIN = new LatLng(41.6423, -0.8891);

    private RouteSteps() {
    }

    /** The main screen once the server's stations are on its map. */
    public static MainActivity startMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marker views are children of the map view, so any child means the stations have been
        // drawn.
        Phone.waitFor(() -> mainMapView(main).getChildCount() > 0);
        return main;
    }

    public static MapFragment mapFragment(MainActivity main) {
        return (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    public static MapView mainMapView(MainActivity main) {
        return (MapView) mapFragment(main).getView().findViewById(R.id.map_view);
    }

    public static RoutingService routingService(MainActivity main) {
        return mapFragment(main).routingService;
    }

    /** Taps the stations' marker on the main map and the bike button of its panel. */
    public static RouteFragment openPlanner(MainActivity main) {
        // Child 0 is taken as the stations' marker; the one-second idle lets the station panel
        // open before its bike button is required to be shown.
        mainMapView(main).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Assert.assertTrue(main.findViewById(R.id.ib_route).isShown());
        main.findViewById(R.id.ib_route).performClick();
        // Idling commits the fragment transaction that puts the planner in the container; the
        // destination label fills in later, so it is awaited.
        ShadowLooper.idleMainLooper();
        RouteFragment planner = (RouteFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        Phone.waitFor(() -> planner.tvDestination.length() > 0);
        return planner;
    }

    /** Long-presses the planner's map at the origin and waits for the route. */
    public static RouteFragment chooseOrigin(RouteFragment planner, LatLng origin) {
        press(planner.mapView, origin, true);
        Phone.waitFor(() -> planner.route != null);
        // The extra idle runs the work posted once the route exists, such as drawing its legs and
        // markers.
        ShadowLooper.idleMainLooper();
        return planner;
    }

    /** Opens the planner, chooses the origin and taps the route button. */
    public static Route startNavigation(MainActivity main) {
        return startNavigation(openPlanner(main));
    }

    /** Chooses the origin in the open planner and taps the route button. */
    public static Route startNavigation(RouteFragment planner) {
        chooseOrigin(planner, ORIGIN).getView().findViewById(R.id.route_fab).performClick();
        ShadowLooper.idleMainLooper();
        return planner.route;
    }

    /** A fix at the point, two seconds after the last one. */
    public static void moveTo(LatLng point) {
        // Idling first moves the clock on, so the fix's time and elapsed realtime are later than
        // any earlier fix; the idle at the end delivers it to the listeners.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(point.latitude);
        fix.setLongitude(point.longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    public static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The alarm that the stop action of the navigation deletes, once known and not the previous one. */
    public static int stopActionAlarm(int previous) {
        // A one-element array lets the lambda keep the id it reads. The wait ends when
        // notification 1's first action carries an argIdAlarm extra other than -1 (the default,
        // meaning absent) and other than previous, so -1 as previous accepts any alarm.
        int[] id = new int[1];
        Phone.waitFor(() -> (id[0] = Shadows.shadowOf(notifications().getNotification(1).actions[0].actionIntent)
                .getSavedIntent().getIntExtra("argIdAlarm", -1)) != -1 && id[0] != previous);
        return id[0];
    }

    /** A long press or a tap on the map view at the point. */
    public static void press(MapView view, LatLng point, boolean hold) {
        Point at = mapOf(view).getProjection().toScreenLocation(point);
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share the down time so they form one gesture; holding 1000 ms outlasts the
        // platform's long-press timeout, while 50 ms stays a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        ShadowLooper.idleMainLooper(hold ? 1000 : 50, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The marker views that cover the point. */
    public static int markersAt(MapView view, LatLng point) {
        // Idling first applies pending marker changes. A view counts when it is shown and its
        // bounds, edges included, contain the point's pixel.
        ShadowLooper.idleMainLooper();
        Point at = mapOf(view).getProjection().toScreenLocation(point);
        int count = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View marker = view.getChildAt(i);
            if (marker.isShown() && marker.getLeft() <= at.x && at.x <= marker.getRight()
                    && marker.getTop() <= at.y && at.y <= marker.getBottom()) {
                count++;
            }
        }
        return count;
    }

    private static GoogleMap mapOf(MapView view) {
        // The array receives the map the callback hands over, and waitFor lets the callback run
        // before the map is returned.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        Phone.waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Runs the intent services the app started, as the system would. */
    public static void runStartedServices() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The loop drains the queue of started services. An intent for a class that is not an
        // IntentService is dropped, and a class that cannot be loaded throws out of the method.
        // IntentServices are built and handle their intent synchronously.
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent();
            }
        }
    }
}
