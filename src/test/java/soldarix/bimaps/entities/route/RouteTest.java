/*
 * Builds routes the way the app does. Two stations are written to Realm, RoutingService calculates
 * a route between two points, and the Route is caught from the local broadcast sent when the
 * calculation finishes. The tests check the info text for a short and a long walk. They also check
 * that a Route survives a Parcel round trip with its ends, state, segments, JSON form and
 * waypoints.
 */
package soldarix.bimaps.entities.route;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.services.RoutingService;

/** The route model. */
public class RouteTest extends AppTestCase {

    private Route route;

    /** The route RoutingService calculates between two stations, as the route screen receives it. */
    private Route calculate(LatLng origin, LatLng destination) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Realm writes need the open transaction. A and B give the service stations to route
        // through.
        realm.beginTransaction();
        realm.createOrUpdateAllFromJson(BikeStation.class, new JSONArray("[{remoteId:'A',latitude:41.65,"
                + "longitude:-0.88,bikes:5,slots:5},{remoteId:'B',latitude:41.66,longitude:-0.87,bikes:5,slots:5}]"));
        realm.commitTransaction();
        // A new receiver is registered on every call. It keeps the Route carried in the finishing
        // broadcast.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                route = intent.getParcelableExtra(RoutingService.EXTRA_ROUTE);
            }
        }, new IntentFilter(RoutingService.ACTION_ROUTE_CALCULATE_FINISH));
        // Reset after registering, so only this calculation's broadcast can end the wait.
        route = null;
        Phone.bindRoutingService().calculateRoute(origin, destination, null);
        Phone.waitFor(() -> route != null);
        return route;
    }

    @Test
    public void infoTextGivesTheBikeLegAndTheWholeTrip() throws Exception {
        assertEquals("1.4 km · 8 min (6 mins by bike)",
                calculate(new LatLng(41.649, -0.881), new LatLng(41.661, -0.869)).buildInfoText());
        // The origin lies 0.049° further south, about 5.4 km at roughly 111 km per degree. The
        // walk grows the whole trip to 1 h 13 min, while the 1.4 km and the 6 minutes by bike stay
        // the same.
        assertEquals("1.4 km · 1 h 13 min (6 mins by bike)",
                calculate(new LatLng(41.60, -0.88), new LatLng(41.661, -0.869)).buildInfoText());
    }

    @Test
    public void aParcelKeepsTheEndsTimesStateStationsAndTrack() throws Exception {
        Route sent = calculate(new LatLng(41.649, -0.881), new LatLng(41.661, -0.869));
        sent.setState(RouteState.inSecondSegment);
        sent.addWaypoint(new LatLng(41.6501, -0.8799));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        // Writing leaves the position at the end of the data, so it is rewound before reading.
        parcel.setDataPosition(0);
        Route back = parcel.readParcelable(Route.class.getClassLoader());

        assertEquals(sent.getOrigin(), back.getOrigin());
        assertEquals(sent.getDestination(), back.getDestination());
        assertEquals(RouteState.inSecondSegment, back.getState());
        RouteSegmentItem bike = back.getSecondSegment().getFirstItem();
        assertEquals(sent.getSecondSegment().getFirstItem().getDistanceText(), bike.getDistanceText());
        assertEquals(sent.getSecondSegment().getFirstItem().getDurationSeconds(), bike.getDurationSeconds());
        assertEquals(sent.getSecondSegment().getFirstItem().getMidpoint(), bike.getMidpoint());
        // Comparing the JSON forms covers the parts not checked field by field above.
        assertEquals(sent.toJson(), back.toJson());
        assertEquals(sent.getWaypoints(), back.getWaypoints());
        // The service that draws the rebuilt route gives it the context for its info text.
        Phone.bindRoutingService().setRoute(back);
        assertEquals(sent.buildInfoText(), back.buildInfoText());
    }
}
