/*
 * Drives the backend client's sign-up, station download and alarm calls and checks both the
 * listener's answer and what the server then holds. Every call gets the same Listener, which
 * writes whatever callback fires into the shared heard field. answer clears that field, runs the
 * call and waits until it is filled, so calls must run one after another. The second test checks
 * that a refused request arrives as its HTTP status, not as an error.
 */
package soldarix.bimaps.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import okhttp3.ResponseBody;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.callbacks.AlarmListener;
import soldarix.bimaps.callbacks.ApiListener;
import soldarix.bimaps.callbacks.StationListListener;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationItem;
import soldarix.bimaps.entities.SyncState;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.location.callbacks.TaskCallback;
import soldarix.bimaps.modes.AlarmState;

/** The backend client against the replacement server. */
public class BiMapsApiAdapterTest extends AppTestCase {

    /**
     * The last value any callback delivered: an Integer status or station count, the string
     * "complete", or a Throwable. Null means nothing has arrived yet.
     */
    private Object heard;
    /**
     * One object implements all four callback interfaces, so every API call in both tests can
     * report through it.
     */
    private final Listener listener = new Listener();

    /** Hears the HTTP status, "complete", the error or the stations' count. */
    private class Listener implements ApiListener, AlarmListener, TaskCallback, StationListListener {
        public void onResponse(int status, ResponseBody response) {
            heard = status;
        }

        public void onComplete() {
            heard = "complete";
        }

        public void onError(Throwable error) {
            heard = error;
        }

        /**
         * Keeps only the array's length, so station downloads are compared by count.
         */
        public void onJsonArray(JSONArray array) {
            heard = array.length();
        }
    }

    private Object answer(Runnable call) {
        // Cleared first so that a value left by the previous call cannot satisfy the wait below.
        heard = null;
        call.run();
        Phone.waitFor(() -> heard != null);
        return heard;
    }

    private static User rider(String email) {
        User user = new User();
        user.setEmail(email);
        // The sign-up check below reads this token back from the user's gcm field on the server.
        user.setSubscription(new SyncState("gcm-" + email, 1, 0));
        return user;
    }

    @Test
    public void signUpStationsAndAlarmsReachTheServer() {
        BiMapsApiAdapter api = BiMapsApiAdapter.getInstance(RuntimeEnvironment.getApplication());
        User rider = rider("rider@example.org");
        assertEquals("complete", answer(() -> api.login(rider, listener)));
        assertEquals("gcm-rider@example.org", Phone.server.users().get("rider@example.org").get("gcm").getAsString());

        assertEquals(6, answer(() -> api.getStations(listener)));
        // getStations has stored the downloaded stations in Realm, so one can be looked up here by
        // its remote id.
        BikeStation station = Realm.getDefaultInstance().where(BikeStation.class).equalTo("remoteId", "ZGZ-002").findFirst();
        StationItem alarm = new StationItem(station, AlarmState.DESTINATION);
        assertEquals("complete", answer(() -> api.addAlarm(alarm, rider, listener)));
        // The item's index after addAlarm keys the server's alarm map, so the same index is used
        // to delete the alarm.
        assertEquals("ZGZ-002", Phone.server.alarms().get(alarm.getIndex()).get("station_id").getAsString());
        assertEquals("complete", answer(() -> api.deleteAlarm(alarm.getIndex(), alarm.getAvailability(), listener)));
        assertFalse(Phone.server.alarms().containsKey(alarm.getIndex()));
    }

    @Test
    public void theServersRefusalsReachTheListenerAsTheirStatus() {
        BiMapsApiAdapter api = BiMapsApiAdapter.getInstance(RuntimeEnvironment.getApplication());
        BikeStation unknown = new BikeStation();
        unknown.setRemoteId("ZGZ-999");
        StationItem alarm = new StationItem(unknown, AlarmState.ORIGIN);
        assertEquals(404, answer(() -> api.addAlarm(alarm, rider("rider@example.org"), listener)));
        // A refused alarm keeps the index -1, and deleting that index is refused with 404 as well.
        assertEquals(-1, alarm.getIndex());
        assertEquals(404, answer(() -> api.deleteAlarm(alarm.getIndex(), AlarmState.ORIGIN, listener)));
    }
}
