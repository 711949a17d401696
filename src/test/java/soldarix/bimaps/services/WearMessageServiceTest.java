/*
 * Follows a navigation from the phone to the watch. Stations are loaded, RoutingService calculates
 * and starts a route, and the WearMessageService intents this causes are run by hand. The watch
 * screen is built from the activity intent they start. It must finish after the navigation
 * notifications are cancelled.
 */
package soldarix.bimaps.services;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import okhttp3.ResponseBody;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.api.BiMapsApiAdapter;
import soldarix.bimaps.callbacks.StationListListener;
import soldarix.bimaps.wear.MapActivity;

/** Phone -> watch messages. */
public class WearMessageServiceTest extends AppTestCase {

    private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
    private boolean loaded;

    /** Runs the WearMessageService intents the app has started, as the system would. */
    private void runWearMessageService() {
        // Drains the whole started-service queue in order. Intents for other services are consumed
        // and dropped.
        for (Intent sent; (sent = app.getNextStartedService()) != null; ) {
            if (sent.getComponent().getClassName().equals(WearMessageService.class.getName())) {
                Robolectric.buildIntentService(WearMessageService.class, sent).create().handleIntent();
            }
        }
    }

    @Test
    public void navigationStartOpensTheRouteOnTheWatchAndItsEndClosesIt() throws Exception {
        RoutingService routing = Phone.bindRoutingService();
        // Stations must be stored before calculateRoute, so the test waits for the download to
        // deliver its array.
        BiMapsApiAdapter.getInstance(RuntimeEnvironment.getApplication()).getStations(new StationListListener() {
            public void onResponse(int status, ResponseBody response) {
            }

            public void onError(Throwable error) {
            }

            public void onJsonArray(JSONArray array) {
                loaded = true;
            }
        });
        Phone.waitFor(() -> loaded);
        routing.calculateRoute(new LatLng(41.65, -0.883), new LatLng(41.656, -0.877), null);
        // Navigation is started only once every segment of the calculated route is valid.
        Phone.waitFor(() -> routing.route.allSegmentsValid());

        routing.startNavigation();
        runWearMessageService();
        Phone.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent started = app.getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        // The route reaches the watch as its JSON text in the argRoute extra.
        assertEquals(routing.route.toJson().toString(), started.getStringExtra("argRoute"));

        Activity watch = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        // The watch screen counts as drawn once its map view holds four children.
        Phone.waitFor(() -> ((ViewGroup) watch.findViewById(R.id.map)).getChildCount() == 4);
        // Cancelling the notifications queues another WearMessageService intent, and running it
        // makes the watch screen finish.
        routing.cancelNavigationNotifications();
        runWearMessageService();
        Phone.waitFor(watch::isFinishing);
    }
}
