/*
 * Walks the app from its launcher activity through at most LAST_SCREEN screens and records each
 * one. Each pass shows the current activity, waiting for it and then printing its texts and toast
 * and saving a PNG, then asks next for the activity it leads to. The walk stops early when a
 * screen starts nothing of this app. The server and the RoutingService binding are set up first,
 * so they are in place before the first activity is built.
 */
package soldarix.bimaps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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

    /**
     * An upper bound on the screens visited, so a chain of screens that keep starting activities
     * cannot run the walk forever.
     */
    private static final int LAST_SCREEN = 4;

    @Test
    public void start() throws Exception {
        Phone.startServer();
        Phone.bindRoutingService();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup() takes the activity through create, start, resume and visible, with the same
        // action and category a launcher sends.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int screen = 1; activity != null && screen <= LAST_SCREEN; screen++) {
            show(screen, activity);
            activity = next(activity);
        }
    }

    /** Lets the screen run for two seconds, answers a permission dialog as a user who allows,
     * taps Skip where the screen has it, and builds the activity the screen then starts. */
    private static Activity next(Activity activity) throws Exception {
        // Advances the main looper's clock by two seconds, running any delayed posts that fall
        // due.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("[permission dialog] " + String.join(", ", request.requestedPermissions) + ": allowed");
            // The grant is recorded first, so permission checks agree with the result the activity
            // is then given.
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // Runs whatever the activity posted while handling the result.
            ShadowLooper.idleMainLooper();
        }
        Activity next = Phone.follow(activity);
        View skip = activity.findViewById(R.id.skip_button);
        // Skip is tapped only when the screen started nothing on its own; isShown rules out a
        // button that is present but hidden.
        if (next == null && skip != null && skip.isShown()) {
            System.out.println("[tap] " + ((TextView) skip).getText());
            skip.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            next = Phone.follow(activity);
        }
        return next;
    }

    private static void show(int screen, Activity activity) throws Exception {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settle();
        String name = activity.getClass().getSimpleName();
        System.out.println("=== screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        // An unmeasured root has zero size, which Bitmap.createBitmap rejects, so a 1080 × 1920
        // canvas is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by order and class, e.g. target/start/1-SplashActivity.png, so the files sort in
        // visit order.
        File file = new File("target/start/" + screen + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[png] " + file.getPath());
    }

    /** Runs the main looper while background work (server answers, the map's clustering threads)
     * posts to it, until nothing has come for half a second (five seconds at most). */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // Example: work arriving at 0, 300 and 700 ms ends the wait about 500 ms after the last,
        // near 1200 ms; steady traffic is cut off at five seconds.
        long now = System.currentTimeMillis();
        long quietSince = now;
        long end = now + 5000;
        while (now - quietSince < 500 && now < end) {
            if (!looper.isIdle()) {
                looper.idle();
                quietSince = System.currentTimeMillis();
            }
            // The short sleep gives background threads time to post before the next check.
            Thread.sleep(10);
            now = System.currentTimeMillis();
        }
    }

    private static void printTexts(View view) {
        // A hidden or fully clipped view is skipped along with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, so texts print in the tree's depth-first order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
