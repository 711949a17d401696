/*
 * Walks a navigation through the RouteSteps helpers. The map starts, navigation begins, and
 * simulated position fixes move the user to the start station, the end station and the
 * destination. The tests check the alarm the server holds for each leg, the arrival notification,
 * the 15 m rule for ending a leg, and the notification's stop action.
 */
package soldarix.bimaps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static soldarix.bimaps.ui.main.fragments.RouteSteps.*;

import android.app.Notification;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.entities.route.RouteState;
import soldarix.bimaps.ui.main.MainActivity;

/** Navigation along the route, and its stop from the notification. */
public class RoutingServiceTest extends AppTestCase {

    @Test
    public void fixesSwitchTheAlarmToTheEndStationAndArrivalNotifies() {
        Route route = startNavigation(startMap());
        // origin is the key of the alarm in the server's alarm map, checked below.
        int origin = stopActionAlarm(-1);

        moveTo(BikeStation.toLatLng(route.getStartStation()));
        int destination = stopActionAlarm(origin);
        // Reaching the start station removes the origin alarm from the server and leaves a
        // destination alarm on the end station.
        Phone.waitFor(() -> !Phone.server.alarms().containsKey(origin));
        JsonObject alarm = Phone.server.alarms().get(destination);
        assertEquals(route.getEndStation().getRemoteId(), alarm.get("station_id").getAsString());
        assertEquals("destination", alarm.get("type").getAsString());
        moveTo(BikeStation.toLatLng(route.getEndStation()));
        Phone.waitFor(() -> !Phone.server.alarms().containsKey(destination));
        moveTo(route.getDestination());

        // By arrival, notification 1 is gone and notification 2 carries the arrival title and
        // text.
        assertNull(notifications().getNotification(1));
        Notification arrival = notifications().getNotification(2);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.notif_destination_arrive_title), arrival.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notif_destination_arrive_content), arrival.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachLegEndsOnlyWithin15MetresOfItsOwnTarget() {
        MainActivity main = startMap();
        Route route = startNavigation(main);
        RoutingService service = routingService(main);
        LatLng start = BikeStation.toLatLng(route.getStartStation());

        // A fix at the end station during the first leg does not skip ahead, as the next assertion
        // shows.
        moveTo(BikeStation.toLatLng(route.getEndStation()));
        // 0.0002° of latitude is about 22 m (111 km per degree), outside 15 m. The 0.0001° fix
        // below is about 11 m away, inside, and ends the first leg.
        moveTo(new LatLng(start.latitude + 0.0002, start.longitude));
        assertEquals(RouteState.inFirstSegment, service.route.getState());
        moveTo(new LatLng(start.latitude - 0.0001, start.longitude));
        assertEquals(RouteState.inSecondSegment, service.route.getState());
        // The destination does not end the second leg; only the end station does.
        moveTo(route.getDestination());
        assertEquals(RouteState.inSecondSegment, service.route.getState());
        moveTo(BikeStation.toLatLng(route.getEndStation()));
        assertEquals(RouteState.inThirdSegment, service.route.getState());
    }

    @Test
    public void stopActionDeletesTheAlarmAndTheRoute() throws Exception {
        MainActivity main = startMap();
        Route route = startNavigation(main);
        int origin = stopActionAlarm(-1);

        // Fires the notification's first action as a tap would. The services it starts are then
        // run so that the stop takes effect.
        notifications().getNotification(1).actions[0].actionIntent.send();
        runStartedServices();
        Phone.waitFor(() -> !Phone.server.alarms().containsKey(origin));
        assertNull(notifications().getNotification(1));
        // No marker stays at the route's origin once the route is deleted.
        assertEquals(0, markersAt(mainMapView(main), route.getOrigin()));
        assertEquals(RouteState.finished, routingService(main).route.getState());
    }
}
