/*
 * Checks the two reporting channels through Robolectric's captured log. The analytics test starts
 * the main screen and looks for a screen-view hit and a map-change event under the GAv4 tag. The
 * crash-report test signs a user in, breaks the stub station data and starts the screen twice,
 * once as a debuggable app and once not. It expects a Crashlytics entry only in the second run,
 * carrying the user's identity and the API error.
 */
package soldarix.bimaps.ui.main;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.services.AccountService;

/** Analytics and crash reporting. */
public class ReportingTest extends AppTestCase {

    @Test
    public void theMapScreenAndItsViewportReachTheTracker() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main looper's tasks queued for the next five seconds, so hits waiting to be
        // sent get logged.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        // A hit is a string of URL parameters: the screen view must name the MapFragment class as
        // its screen.
        assertTrue(hits.stream().anyMatch(hit -> hit.msg.contains("&t=screenview")
                && hit.msg.contains("&cd=soldarix.bimaps.ui.main.fragments.MapFragment")));
        // The map-change event must carry the camera zoom as a JSON field.
        assertTrue(hits.stream().anyMatch(hit -> hit.msg.contains("&ea=onMapChange")
                && hit.msg.contains("\"zoom\":")));
    }

    @Test
    public void apiErrorsAreReportedWithTheSignedInUserOutsideDebugBuilds() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // A signed-in user is stored first, so the report can carry that user's identity.
        AccountService.getInstance(RuntimeEnvironment.getApplication()).saveUser(realm,
                new User(new GoogleSignInAccount("42", "token", "ana@example.org", "Ana", null)));
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The station stub now serves content that cannot be parsed, so the station fetch at start
        // fails.
        Files.write(Phone.stations, "not json".getBytes());
        try {
            // The debuggable flag is set on the shared ApplicationInfo, so the activity built next
            // runs as a debug build.
            app.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            Robolectric.buildActivity(MainActivity.class).setup();
            // Waits for the StationService log line, which shows the failure has been handled
            // before the test checks that no report was made.
            Phone.waitFor(() -> !ShadowLog.getLogsForTag("StationService").isEmpty());
            assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

            // Clears the flag, so the second start runs as a release build and must report.
            app.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            Robolectric.buildActivity(MainActivity.class).setup();
            Phone.waitFor(() -> !ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        } finally {
            // The finally block restores the stub station file even if an assertion fails, so
            // later tests get the usual six stations.
            Files.copy(Paths.get("stubs/soldarix/bimaps/stubserver/stations.json"), Phone.stations,
                    StandardCopyOption.REPLACE_EXISTING);
        }
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("Crashlytics").get(0);
        assertTrue(report.msg.contains("user id=ana@example.org, name=Ana"));
        // The reported throwable's message has to begin with the server's 500 status.
        assertTrue(report.throwable.getMessage().startsWith("code: 500"));
    }
}
