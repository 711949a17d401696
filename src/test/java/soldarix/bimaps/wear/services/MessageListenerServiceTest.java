/*
 * Tests the watch side of the phone-to-watch messages. send() passes a message through the
 * Wearable MessageApi to the connected node and idles the looper, so the listener service handles
 * it before the test goes on. A "/startNavigation" message with a route in JSON must start
 * MapActivity showing that route, and a long press must bring up the dismiss overlay. A
 * "/changeNavigation" message must be broadcast again inside the app as ACTION_SEND with its text
 * in "message". The fields map and received are filled by callbacks and read later by the
 * assertions.
 */
package soldarix.bimaps.wear.services;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.R;
import soldarix.bimaps.wear.MapActivity;

/** What the watch does with the phone's messages. */
public class MessageListenerServiceTest extends AppTestCase {

    /**
     * The route runs ORIGIN, START, END, DESTINATION, each point a small step north-east of the
     * one before it.
     */
    private static final LatLng ORIGIN = new LatLng(41.65, -0.883), START = new LatLng(41.6504, -0.8826),
            END = new LatLng(41.6508, -0.8816), DESTINATION = new LatLng(41.651, -0.8812);
    /**
     * Set by the getMapAsync callback in openRouteMap, so it stays null until the looper has run
     * that callback.
     */
    private GoogleMap map;
    /**
     * Set by the local receiver registered in changeNavigationIsBroadcastInTheApp.
     */
    private Intent received;

    /** A message from the phone, as the wearable network hands it to the watch. */
    private static void send(String path, String text) {
        // The client connects blocking and sends to the first connected node; get(0) throws if no
        // node is connected. getBytes() uses the platform's default charset.
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
                .addApi(Wearable.API).build();
        client.blockingConnect();
        String node = Wearable.NodeApi.getConnectedNodes(client).await().getNodes().get(0).getId();
        Wearable.MessageApi.sendMessage(client, node, path, text.getBytes());
        ShadowLooper.idleMainLooper();
    }

    /**
     * For example, ORIGIN gives {"latitude":41.65,"longitude":-0.883}, using Double's toString for
     * each value.
     */
    private static String json(LatLng p) {
        return "{\"latitude\":" + p.latitude + ",\"longitude\":" + p.longitude + "}";
    }

    /**
     * Gives a one-element array holding a single step from from to to.
     */
    private static String steps(LatLng from, LatLng to) {
        return "[{\"start\":" + json(from) + ",\"end\":" + json(to) + "}]";
    }

    /** The phone starts navigation with a route as Route.toJson writes it. */
    private Activity openRouteMap() {
        // The route has origin, destination and the two stations, then three segments: ORIGIN to
        // START, START to END, and END to DESTINATION.
        send("/startNavigation", "{\"origin\":" + json(ORIGIN) + ",\"destination\":" + json(DESTINATION)
                + ",\"startStation\":" + json(START) + ",\"endStation\":" + json(END) + ",\"firstSegment\":"
                + steps(ORIGIN, START) + ",\"secondSegment\":" + steps(START, END) + ",\"thirdSegment\":"
                + steps(END, DESTINATION) + "}");
        // The service starts MapActivity from the application context, so the intent is read from
        // the application's shadow. The activity is then built from that intent, so it sees
        // whatever the service put into it.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity watch = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((MapFragment) watch.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map = ready);
        // Runs the posted getMapAsync callback so map is set before the test returns.
        ShadowLooper.idleMainLooper();
        return watch;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startNavigationShowsTheRouteMapAndALongPressOffersTheExit() {
        Activity watch = openRouteMap();

        // The camera must be centred on ORIGIN at zoom 16.
        assertEquals(ORIGIN, map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        ViewGroup mapView = (ViewGroup) watch.findViewById(R.id.map);
        // The map view's first four children must be the markers, in this order.
        LatLng[] markers = {ORIGIN, DESTINATION, START, END};
        for (int i = 0; i < 4; i++) {
            View marker = mapView.getChildAt(i);
            // Each marker view's centre, left plus half its width and top plus half its height,
            // must fall on the screen point the projection gives for its position.
            assertEquals(map.getProjection().toScreenLocation(markers[i]),
                    new Point(marker.getLeft() + marker.getWidth() / 2, marker.getTop() + marker.getHeight() / 2));
        }
        // The NATIVE graphics mode on this test makes draw() produce real pixels to sample.
        Bitmap screen = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(screen));
        // This point is the midpoint of START (41.6504, -0.8826) and END (41.6508, -0.8816), that
        // is (41.6506, -0.8821). It lies on the straight START to END line, which must be drawn in
        // bike_segment_route_color.
        Point bikeLine = map.getProjection().toScreenLocation(new LatLng(41.6506, -0.8821));
        assertEquals(watch.getResources().getColor(R.color.bike_segment_route_color), screen.getPixel(bikeLine.x, bikeLine.y));

        // A down event at (50, 50) with no up event, followed by one second of looper time, goes
        // past the long-press timeout, so the view sees a long press.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, watch.findViewById(R.id.dismiss_overlay).getVisibility());
    }

    @Test
    public void changeNavigationIsBroadcastInTheApp() {
        // LocalBroadcastManager delivers through the main looper, so the idle at the end of send()
        // lets the receiver run before the assertion.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                received = intent;
            }
        }, new IntentFilter(Intent.ACTION_SEND));

        send("/changeNavigation", "Turn left");

        // The message text must reach the receiver unchanged in the "message" extra.
        assertEquals("Turn left", received.getStringExtra("message"));
    }
}
