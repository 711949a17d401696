/*
 * Gives every test class that extends it the same setup before each test, with Geocoder calls
 * routed to Phone.Geocoding.
 */
package soldarix.bimaps;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: a fresh process state, the replacement server, RoutingService bound as
 * the system would, the phone's geocoder that a test feeds, and the permissions a user allowed on
 * the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public abstract class AppTestCase {

    @Before
    public void startPhone() throws Exception {
        // startServer comes first, so the system properties holding the server's address are set
        // before reset re-runs Application.onCreate.
        Phone.startServer();
        Phone.reset();
        Phone.bindRoutingService();
        // Granted on the shadow application, so permission checks across the app pass without a
        // dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
