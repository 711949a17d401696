/*
 * Static helpers shared by AppStart and AppTestCase that build a phone-like environment around the
 * app. The server and its station file live in static fields for the whole JVM, while reset, the
 * Geocoding inputs and the RoutingService binding are renewed for each test. waitFor and follow
 * move the app forward: the first runs the main looper until a condition holds, the second turns a
 * started intent into a built activity.
 */
package soldarix.bimaps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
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

    /**
     * Shared by every test in the JVM; null until the first startServer.
     */
    public static BackendServer server;
    /**
     * Temporary file the server keeps its stations in; startServer refills it on each call.
     */
    public static Path stations;

    private Phone() {
    }

    /** Starts the replacement server once per JVM (the base URLs are read once), points the app at it
     * and gives it a fresh copy of the station file. */
    public static BackendServer startServer() throws IOException {
        if (server == null) {
            stations = Files.createTempFile("stations", ".json");
            // Port 0 is passed, and the port actually used is read back from server.port() to
            // build the root URL.
            server = BackendServer.start(0, stations);
            String root = "http://127.0.0.1:" + server.port() + "/";
            // Both API roots point at the same local server.
            System.setProperty("bimaps.api.root", root);
            System.setProperty("bimaps.directions.root", root);
        }
        // Each test starts from the shipped station file, whatever an earlier one wrote.
        Files.copy(Paths.get("stubs/soldarix/bimaps/stubserver/stations.json"), stations,
                StandardCopyOption.REPLACE_EXISTING);
        return server;
    }

    /** Lets bindService reach a real RoutingService, as the system would. */
    public static RoutingService bindRoutingService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RoutingService.class);
        // setupService creates the service and runs its onCreate. Its binder is then registered,
        // so bindService with this intent connects to it.
        RoutingService service = Robolectric.setupService(RoutingService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RoutingService.class), service.onBind(intent));
        return service;
    }

    /** A new process: the app's singletons dropped and the stored data emptied. */
    public static void reset() throws Exception {
        // Each named class must exist; otherwise Class.forName throws ClassNotFoundException and
        // the reset fails.
        for (String name : new String[] {"helpers.MarkerIconCache", "helpers.WizardPreferences",
                "services.LocationProvider", "services.StationService", "services.AccountService",
                "services.TagRepository", "services.BikeLaneLoader", "analytics.TrackerService",
                "analytics2.AnalyticsTracker", "api.BiMapsApiAdapter", "api.GoogleMapsApiAdapter"}) {
            Class<?> type = Class.forName("soldarix.bimaps." + name);
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared, which catches
                // singleton instances and leaves constants and other statics as they are.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // ButterKnife's debounced clicks come back on through a post that an ended test never runs.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // The wear message client is static too, and is cleared so each test starts without one.
        Field wearClient = Class.forName("soldarix.bimaps.services.WearMessageService").getDeclaredField("apiClient");
        wearClient.setAccessible(true);
        wearClient.set(null, null);
        // The fed addresses and the error are cleared, so one test's inputs never reach the next.
        Geocoding.addresses.clear();
        Geocoding.error = null;
        // Application.onCreate runs again after the singletons are gone, as at a new process
        // start.
        RuntimeEnvironment.getApplication().onCreate();
        // All rows of the four models are removed in one transaction, which empties the stored
        // data but keeps the Realm itself.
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
        // Ten-second deadline from the call. The condition is tested before each pass, so one that
        // is already true returns without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Runs the tasks the main looper has due, then sleeps briefly so background threads
            // can post more.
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
        // Intents without a component, such as an implicit view intent, are consumed and skipped,
        // since they name no activity to build.
        while (started != null && started.getComponent() == null) {
            started = shadow.getNextStartedActivity();
        }
        if (started == null) {
            return null;
        }
        // The class comes from the intent and must be on the test classpath; the started intent is
        // passed on so the new activity sees its extras.
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * The phone's geocoding service (a network service on a phone), fed by the tests (AppTestCase
     * names it): a name finds the addresses whose feature name or first line holds it, a point finds
     * all of them, and a set error fails every lookup.
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Tests add addresses here directly; reset empties the list.
         */
        public static final List<Address> addresses = new ArrayList<>();
        /**
         * Non-null makes every lookup fail with this message.
         */
        public static String error;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so code that checks isPresent first goes on to
            // query.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (error != null) {
                throw new IOException(error);
            }
            // Ignores the coordinates and returns a copy of the first max addresses, so a caller
            // cannot change the shared list; max 0 gives an empty list.
            return new ArrayList<>(addresses.subList(0, Math.min(max, addresses.size())));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            if (error != null) {
                // Errors are reported through the listener, not thrown, matching the listener form
                // of the call.
                listener.onError(error);
                return;
            }
            List<Address> found = new ArrayList<>();
            for (Address address : addresses) {
                // Matching is case-insensitive on the feature name and the first address line
                // joined by a space; for example, a search for main finds an address whose feature
                // name is Main Station.
                String text = address.getFeatureName() + " " + address.getAddressLine(0);
                // The loop keeps running after max matches but adds no more.
                if (found.size() < max && text.toLowerCase().contains(name.toLowerCase())) {
                    found.add(address);
                }
            }
            // The listener is called before this method returns.
            listener.onGeocode(found);
        }
    }
}
