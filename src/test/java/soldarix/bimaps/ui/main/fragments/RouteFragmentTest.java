/*
 * Drives the route planner end to end through RouteSteps. Each test starts the main map against
 * the stub backend and opens the planner from the stations' marker. It then long-presses, taps or
 * clicks buttons and checks toasts, the marker views at map points, the route's info text and what
 * navigation leaves behind. The tests depend on the station data the stub server serves and on the
 * geocoder that Phone feeds. They wait on background work with Phone.waitFor or by idling the main
 * looper.
 */
package soldarix.bimaps.ui.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static soldarix.bimaps.ui.main.fragments.RouteSteps.*;

import android.app.Notification;
import android.location.Address;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.stubserver.BackendServer;
import soldarix.bimaps.ui.main.MainActivity;
import soldarix.bimaps.wear.MapActivity;

/** The route planner and the start of navigation. */
public class RouteFragmentTest extends AppTestCase {

    @Test
    public void bikeButtonOpensThePlannerAtTheDestination() {
        MainActivity main = startMap();
        RouteFragment planner = openPlanner(main);

        LatLng destination = mapFragment(main).getDestination();
        // The label shows the destination as bare coordinates with six decimals, e.g.
        // (41.656700,-0.878600) for a point at 41.6567,-0.8786, and exactly one marker view must
        // cover that point.
        assertEquals(String.format("(%.6f,%.6f)", destination.latitude, destination.longitude),
                planner.tvDestination.getText().toString());
        assertEquals(1, markersAt(planner.mapView, destination));
    }

    @Test
    public void longPressGivesTheOriginAndTheThreeLegRoute() {
        RouteFragment planner = chooseOrigin(openPlanner(startMap()), ORIGIN);
        Route route = planner.route;

        // The long press lands on a whole pixel, so the origin read back through the projection is
        // only near ORIGIN, which is why the label's digits differ from 41.6423,-0.8891.
        assertEquals("(41.642290,-0.889083)", planner.tvOrigin.getText().toString());
        LatLngBounds shown = planner.map.getProjection().getVisibleRegion().latLngBounds;
        // The camera must fit the whole route, so origin, both stations and destination each lie
        // inside the visible bounds and under at least one marker view.
        for (LatLng point : new LatLng[] {route.getOrigin(), BikeStation.toLatLng(route.getStartStation()),
                BikeStation.toLatLng(route.getEndStation()), route.getDestination()}) {
            assertTrue(shown.contains(point) && markersAt(planner.mapView, point) > 0);
        }
        assertEquals("1.2 km · 18 min (5 mins by bike)", route.buildInfoText());
        // An info marker sits at the midpoint of the bike leg's first item; after five idle
        // seconds it is gone, so the count there drops by exactly one.
        LatLng middle = route.getSecondSegment().getFirstItem().getMidpoint();
        int withInfo = markersAt(planner.mapView, middle);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(withInfo - 1, markersAt(planner.mapView, middle));
    }

    @Test
    public void tapOnTheBikeLegShowsTheInfoAgain() {
        RouteFragment planner = chooseOrigin(openPlanner(startMap()), ORIGIN);
        LatLng start = BikeStation.toLatLng(planner.route.getStartStation());
        LatLng middle = planner.route.getSecondSegment().getFirstItem().getMidpoint();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        int withoutInfo = markersAt(planner.mapView, middle);

        // A short tap halfway between the start station and that midpoint lies on the bike leg,
        // and it brings back the info marker that disappeared after five seconds.
        press(planner.mapView, new LatLng((start.latitude + middle.latitude) / 2,
                (start.longitude + middle.longitude) / 2), false);
        assertEquals(withoutInfo + 1, markersAt(planner.mapView, middle));
    }

    @Test
    public void myPositionIsTheOriginOnceThereIsAFix() {
        RouteFragment planner = openPlanner(startMap());
        View myPosition = planner.getView().findViewById(R.id.my_position_layout);
        myPosition.performClick();
        // Without any location fix the button only toasts; once moveTo has given a fix, the same
        // click computes a route whose origin equals the fix exactly.
        assertEquals(planner.getString(R.string.no_current_position_start_routing), ShadowToast.getTextOfLatestToast());

        moveTo(ORIGIN);
        myPosition.performClick();
        Phone.waitFor(() -> planner.route != null);
        assertEquals(ORIGIN, planner.route.getOrigin());
    }

    @Test
    public void navigationNeedsAnOriginAndTheRouteNeedsTheServerAndABike() throws Exception {
        RouteFragment planner = openPlanner(startMap());
        // The route button refuses to start while no origin is set.
        planner.getView().findViewById(R.id.route_fab).performClick();
        assertEquals(planner.getString(R.string.no_set_origin), ShadowToast.getTextOfLatestToast());

        int port = Phone.server.port();
        // The backend is stopped so the route request fails; the finally block restarts it on the
        // same port with the same stations, so later steps still reach it even if the wait fails.
        Phone.server.stop();
        try {
            press(planner.mapView, ORIGIN, true);
            Phone.waitFor(() -> planner.getString(R.string.error_calculate_route).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Phone.server = BackendServer.start(port, Phone.stations);
        }

        // Every station is emptied of bikes in one transaction, after which route calculation is
        // expected to fail as well.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (BikeStation station : realm.allObjects(BikeStation.class)) {
            station.setBikes(0);
        }
        realm.commitTransaction();
        // Clearing the toasts keeps the wait below from matching the error toast left by the first
        // press.
        ShadowToast.reset();
        // The new origin is a little north of ORIGIN, a different point from the one pressed
        // before.
        press(planner.mapView, new LatLng(ORIGIN.latitude + 0.002, ORIGIN.longitude), true);
        Phone.waitFor(() -> planner.getString(R.string.error_calculate_route).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void routeFabStartsTheNavigation() throws Exception {
        MainActivity main = startMap();
        RouteFragment planner = openPlanner(main);
        // Background work, the geocoder's address lookups among it, answers only after the tap.
        List<Runnable> lookups = new ArrayList<>();
        // Tasks handed to the executor are kept in the list instead of run; resetting the executor
        // to null and running the list afterwards answers them only after the route button's
        // click.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Calle Alfonso I, 12");
        Phone.Geocoding.addresses.add(address);
        Route route = startNavigation(planner);
        ShadowPausedAsyncTask.overrideExecutor(null);
        lookups.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();

        // Passing -1 accepts any alarm id; the alarm that the stop action would delete must be on
        // the server for the start station, with type origin.
        JsonObject alarm = Phone.server.alarms().get(stopActionAlarm(-1));
        assertEquals(route.getStartStation().getRemoteId(), alarm.get("station_id").getAsString());
        assertEquals("origin", alarm.get("type").getAsString());
        // Navigation posts notification 1 with the route's info text and a stop action, removes
        // the planner from the container and leaves one marker at the origin on the main map.
        Notification shown = notifications().getNotification(1);
        assertEquals(main.getString(R.string.notif_title_navigation), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(route.buildInfoText(), shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(main.getString(R.string.notif_stop_navigation), shown.actions[0].title);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(1, markersAt(mainMapView(main), route.getOrigin()));

        // Running the started intent services is what leads to MapActivity being started.
        runStartedServices();
        ShadowApplication app = Shadows.shadowOf(main.getApplication());
        Phone.waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(MapActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
