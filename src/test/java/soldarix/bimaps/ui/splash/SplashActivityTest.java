/*
 * Tests SplashActivity's routing under Robolectric. Without the wizard flag the splash leads to
 * WizardActivity. With WizardPreferences marked as shown it leads to MainActivity. When location
 * permissions are denied it shows one toast per denial and still moves on. Each test idles the
 * main looper for a second after setup so the splash's delayed work runs, and then reads the
 * activity it started through Phone.follow.
 */
package soldarix.bimaps.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.helpers.WizardPreferences;
import soldarix.bimaps.ui.main.MainActivity;
import soldarix.bimaps.ui.wizard.WizardActivity;

/** Launch and permissions. */
public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstRunOpensTheWizard() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by one second runs the callbacks posted with a delay of up to
        // one second; without this the splash would not have started anything yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Activity wizard = Phone.follow(splash);
        assertEquals(WizardActivity.class, wizard.getClass());
    }

    @Test
    public void laterRunsOpenTheMap() throws Exception {
        // The flag is written before the activity is built, so it is already stored by the time
        // the splash chooses where to go.
        WizardPreferences.getInstance(RuntimeEnvironment.getApplication()).setWizardShown(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(MainActivity.class, Phone.follow(splash).getClass());
    }

    @Test
    public void eachDeniedPermissionShowsAToastAndTheAppGoesOn() throws Exception {
        // With both location permissions denied, the splash has to ask for them, and the test
        // checks that exactly two were requested.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String[] asked = Shadows.shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);

        // Robolectric does not answer a permission request by itself, so the test calls the result
        // callback directly. It passes the same request code, the names that were asked for and a
        // denial for each.
        splash.onRequestPermissionsResult(SplashActivity.RQ_CODE_PERMISSION, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Two denials give two toasts, and the latest carries the cannot_accept_all_permissions
        // text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(splash.getString(R.string.cannot_accept_all_permissions), ShadowToast.getTextOfLatestToast());
        // A non-null next activity shows the splash carried on despite the denials.
        assertNotNull(Phone.follow(splash));
    }
}
