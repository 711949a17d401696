/*
 * Checks that the GCM receive intent resolves to GcmPushService. It also checks that starting the
 * service with that intent logs first the sender and then the data under the GcmPushService tag.
 */
package soldarix.bimaps.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;

/** GCM push listener. */
public class GcmPushServiceTest extends AppTestCase {

    @Test
    public void aPushReachesTheListenerThatLogsItsSenderAndData() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "1234567890").putExtra("station", "ZGZ-001");
        // Resolution goes through the package manager, so this checks that the service is declared
        // to handle the receive action.
        assertEquals(GcmPushService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);

        Robolectric.buildService(GcmPushService.class, push).create().startCommand(0, 1);

        // The two log lines may come after startCommand returns, so the test waits for both before
        // reading them.
        Phone.waitFor(() -> ShadowLog.getLogsForTag("GcmPushService").size() == 2);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("GcmPushService");
        assertEquals("messageReceived. from: 1234567890", logged.get(0).msg);
        // The data line lists only the station extra; from appears only in the first line.
        assertEquals("messageReceived. data: Bundle[{station=ZGZ-001}]", logged.get(1).msg);
    }
}
