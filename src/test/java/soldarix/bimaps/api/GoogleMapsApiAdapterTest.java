/*
 * Asks the Directions client for a route from a start point to the fixed point to, then waits
 * until its listener receives either a segment or an error. The first call checks the segment
 * built from the server's answer: its points, bounds and distance text. The second call sends a
 * NaN latitude and expects the error instead.
 */
package soldarix.bimaps.api;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.callbacks.RouteListener;
import soldarix.bimaps.entities.route.RouteSegment;
import soldarix.bimaps.entities.route.RouteSegmentItem;

/** The Directions client against the replacement server. */
public class GoogleMapsApiAdapterTest extends AppTestCase {

    private final LatLng to = new LatLng(41.6567, -0.8786);
    private RouteSegment segment;
    private Throwable error;

    private void route(LatLng from, RouteOptions options) {
        GoogleMapsApiAdapter.getInstance(RuntimeEnvironment.getApplication()).getRoute(from, to, options,
                new RouteListener() {
                    public void onSegment(RouteSegment answer) {
                        segment = answer;
                    }

                    public void onError(Throwable answer) {
                        error = answer;
                    }
                });
        // The wait ends on whichever callback fires first. segment is reset before the second
        // call, so the first answer cannot end that wait.
        Phone.waitFor(() -> segment != null || error != null);
    }

    @Test
    public void theServersRouteBecomesASegmentAndAMalformedPointAnError() {
        LatLng from = new LatLng(41.6509, -0.8802);
        route(from, RouteOptions.BIKING);
        RouteSegmentItem bike = segment.getFirstItem();
        assertEquals(Arrays.asList(from, to), bike.getPoints());
        // from lies south and west of to (41.6509 < 41.6567, -0.8802 < -0.8786), so it becomes the
        // bounds' southwest corner and to becomes the northeast one.
        assertEquals(from, segment.getBounds().southwest);
        assertEquals(to, segment.getBounds().northeast);
        assertEquals("658 m", bike.getDistanceText());

        segment = null;
        route(new LatLng(Double.NaN, -0.8802), RouteOptions.WALKING);
        // The request still fails even though the HTTP status is 200, and the error message
        // carries that code.
        assertEquals("Response error with code 200", error.getMessage());
    }
}
