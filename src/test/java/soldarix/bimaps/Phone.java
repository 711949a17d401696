package soldarix.bimaps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.entities.SyncState;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.services.RoutingService;
import soldarix.bimaps.stubserver.BackendServer;

/**
 * What a phone does around the app under Robolectric, for the start and the tests: the replacement
 * server on 127.0.0.1 with a copy of the shipped station file, the system's binding of RoutingService,
 * the main looper run until a condition holds, and a fresh process state before each test.
 */
public final class Phone {

    public static BackendServer server;
    public static Path stations;

    private Phone() {
    }

    /** Starts the replacement server once per JVM (the base URLs are read once) and points the app at it. */
    public static BackendServer startServer() throws IOException {
        if (server == null) {
            stations = Files.createTempFile("stations", ".json");
            Files.copy(Paths.get("stubs/soldarix/bimaps/stubserver/stations.json"), stations,
                    StandardCopyOption.REPLACE_EXISTING);
            server = BackendServer.start(0, stations);
            String root = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("bimaps.api.root", root);
            System.setProperty("bimaps.directions.root", root);
        }
        return server;
    }

    /** Lets bindService reach a real RoutingService, as the system would. */
    public static RoutingService bindRoutingService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RoutingService.class);
        RoutingService service = Robolectric.setupService(RoutingService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RoutingService.class), service.onBind(intent));
        return service;
    }

    /** A new process: the app's singletons dropped and the stored data emptied. */
    public static void reset() throws Exception {
        for (String name : new String[] {"helpers.MarkerIconCache", "helpers.WizardPreferences",
                "services.LocationProvider", "services.StationService", "services.AccountService",
                "services.TagRepository", "services.BikeLaneLoader", "analytics.TrackerService",
                "analytics2.AnalyticsTracker"}) {
            Class<?> type = Class.forName("soldarix.bimaps." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        RuntimeEnvironment.getApplication().onCreate();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Class<?> model : new Class<?>[] {BikeStation.class, StationGroup.class, User.class, SyncState.class}) {
            realm.clear(model.asSubclass(io.realm.RealmObject.class));
        }
        realm.commitTransaction();
        realm.close();
        // The support library's local broadcasts keep one instance (and its receivers) per process.
        Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Runs the main looper (and lets background work post to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the next activity of this app that the given one started, or null. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadow.getNextStartedActivity();
        }
        if (started == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
