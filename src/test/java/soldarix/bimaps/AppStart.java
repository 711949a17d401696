package soldarix.bimaps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import soldarix.bimaps.stubserver.BackendServer;
import soldarix.bimaps.ui.splash.SplashActivity;

/**
 * The app's start (README): runs the manifest's launcher activity inside Robolectric as a phone
 * does on a first run, with the replacement server on 127.0.0.1, follows it to each screen it
 * opens, prints the visible texts of each and saves a PNG of each under target/start/.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int LAST_SCREEN = 4;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0,
                Paths.get("stubs/soldarix/bimaps/stubserver/stations.json"));
        String root = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("bimaps.api.root", root);
        System.setProperty("bimaps.directions.root", root);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(),
                            SplashActivity.class);
            Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            for (int screen = 1; activity != null && screen <= LAST_SCREEN; screen++) {
                show(screen, activity);
                activity = next(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the screen run for two seconds, answers a permission dialog as a user who allows, and
     * builds the activity the screen then starts. */
    private static Activity next(Activity activity) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            System.out.println("[permission dialog] " + String.join(", ", request.requestedPermissions) + ": allowed");
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            ShadowLooper.idleMainLooper();
        }
        Intent started = nextScreen(shadow);
        if (started == null) {
            View skip = activity.findViewById(R.id.skip_button);
            if (skip != null && skip.isShown()) {
                System.out.println("[tap] " + ((TextView) skip).getText());
                skip.performClick();
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                started = nextScreen(shadow);
            }
        }
        if (started == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The next started activity of this app; the system's permission screen is answered above. */
    private static Intent nextScreen(ShadowActivity shadow) {
        Intent started = shadow.getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadow.getNextStartedActivity();
        }
        return started;
    }

    private static void show(int screen, Activity activity) throws Exception {
        ShadowLooper.idleMainLooper(Duration.ofMillis(500).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        String name = activity.getClass().getSimpleName();
        System.out.println("=== screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + screen + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[png] " + file.getPath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
