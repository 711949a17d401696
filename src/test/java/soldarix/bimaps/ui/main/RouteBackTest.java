/*
 * Checks how an active navigation route ends, using the steps from RouteSteps to start the map,
 * begin navigation and read markers, notifications and started services. Two Back presses must
 * remove the route's markers and its notification and tell the watch service that navigation has
 * ended. Removing the app's task must also drop notification 1.
 */
package soldarix.bimaps.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static soldarix.bimaps.ui.main.fragments.RouteSteps.*;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.services.WearMessageService;

/** The route ends by Back on the map, or by swiping the app away. */
public class RouteBackTest extends AppTestCase {

    @Test
    public void backOnTheMapEndsTheRoute() throws Exception {
        MainActivity main = startMap();
        Route route = startNavigation(main);
        // Runs the services that starting navigation queued, so the next started service read
        // below is the one sent on exit.
        runStartedServices();

        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first Back alone does not end the route; the second one does, after each has had a
        // second of looper time.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, markersAt(mainMapView(main), route.getOrigin()));
        assertEquals(0, markersAt(mainMapView(main), route.getDestination()));
        assertNull(notifications().getNotification(1));
        // The next service the app started has to be the wear message service, with path
        // /endNavigation.
        Intent watch = Shadows.shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(WearMessageService.class.getName(), watch.getComponent().getClassName());
        assertEquals("/endNavigation", watch.getStringExtra("path"));
    }

    @Test
    public void swipingTheAppAwayRemovesTheNotification() {
        MainActivity main = startMap();
        startNavigation(main);

        // Calls the routing service's onTaskRemoved directly, as the system does when the app is
        // swiped away.
        routingService(main).onTaskRemoved(new Intent());
        assertNull(notifications().getNotification(1));
    }
}
