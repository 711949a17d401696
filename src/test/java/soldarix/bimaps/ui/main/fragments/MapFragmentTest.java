/*
 * Robolectric tests of the station map in MapFragment, reading its markers as child views of the
 * MapView and its lanes and icons as rendered pixels. startMap builds MainActivity, gets the
 * GoogleMap through getMapAsync and waits for markers. redraw runs an action and waits until every
 * old marker view is replaced, which the camera moves, taps and refreshes rely on. The
 * ActivityController is kept so tests can pause, restart and destroy the screen to check saved
 * state and service binding, and location fixes and taps are fed in with looper runs.
 */
package soldarix.bimaps.ui.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.DateFormatHelper;
import soldarix.bimaps.helpers.MarkerIconCache;
import soldarix.bimaps.ui.main.MainActivity;

/** The station map, its refresh, its buttons and its camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest extends AppTestCase {

    /** Plaza España, the first station of the station file. */
    private static final LatLng ESPANA = new LatLng(41.6509, -0.8802);

    /**
     * Kept so tests can run the activity through its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapFragment fragment;
    private MapView mapView;
    private GoogleMap map;

    /** Starts the main screen and waits until the stations fetched at start are on the map. */
    private void startMap() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = activity.findViewById(R.id.map_view);
        // The map arrives through a callback, so map stays null until it runs; the wait below
        // covers that.
        mapView.getMapAsync(ready -> map = ready);
        Phone.waitFor(() -> map != null && !markers().isEmpty());
    }

    private List<View> markers() {
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // Hidden children are skipped, so an empty list means no marker is drawn.
            if (mapView.getChildAt(i).isShown()) {
                markers.add(mapView.getChildAt(i));
            }
        }
        return markers;
    }

    /** Runs the action and waits until the map has redrawn its markers: all old ones gone, new ones shown. */
    private void redraw(Runnable action) {
        // Captured before the action, so old markers that stay on screen still fail the check
        // below.
        List<View> old = markers();
        action.run();
        // The list must be non-empty and share no view with the old one; a blank map between the
        // two draws therefore does not count as finished.
        Phone.waitFor(() -> !markers().isEmpty() && Collections.disjoint(old, markers()));
    }

    private void moveCamera(LatLng target, int zoom) {
        redraw(() -> fragment.moveCamera(target, zoom));
    }

    /** The marker drawn at the position (its anchor, the middle of its bottom edge, on the point). */
    private View markerAt(LatLng position) {
        // Projects the coordinate to screen pixels with the map's current camera.
        Point point = map.getProjection().toScreenLocation(position);
        for (View marker : markers()) {
            // The bottom edge counts and the top does not, because the anchor puts the point on
            // the marker's bottom row; returns null when no marker covers it.
            if (marker.getLeft() <= point.x && point.x < marker.getRight()
                    && marker.getTop() < point.y && point.y <= marker.getBottom()) {
                return marker;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String lineText(int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_title)).getText().toString();
    }

    private void click(int fab) {
        activity.findViewById(fab).performClick();
        ShadowLooper.idleMainLooper();
    }

    private BikeStation station(Realm realm, String id) {
        // Looks the station up by the id from the station file; null if it is absent.
        return realm.where(BikeStation.class).equalTo("remoteId", id).findFirst();
    }

    @Test
    public void stationsShowAsClustersAndAloneAndTapsReachTheirHandlers() {
        startMap();
        // At the saved start camera the six stations make one cluster.
        assertEquals(1, markers().size());
        // Tapping the cluster also redraws the markers, so the test waits for that before reading
        // the panel.
        redraw(() -> markers().get(0).performClick());
        assertEquals("6 stations", text(R.id.sliding_up_text_top));
        assertEquals("26 bikes · 42 free slots", text(R.id.sliding_up_text_bottom));

        moveCamera(ESPANA, 14);
        // At zoom 14 three markers show, and the one at ESPANA is a single station.
        assertEquals(3, markers().size());
        redraw(() -> markerAt(ESPANA).performClick());
        assertEquals("Plaza España", text(R.id.sliding_up_text_top));
        assertEquals("7 bikes · 9 free slots", text(R.id.sliding_up_text_bottom));
    }

    @Test
    public void aTappedStationShowsTheFileAndARefreshUpdatesItInPlace() throws Exception {
        startMap();
        moveCamera(ESPANA, 17);
        redraw(() -> markerAt(ESPANA).performClick());
        assertEquals("Plaza España", text(R.id.sliding_up_text_top));
        assertEquals("7 bikes", text(R.id.tv_disponibles));
        assertEquals("9 free slots", text(R.id.tv_lliures));
        assertEquals("Open", lineText(R.id.state_sli));
        // The update time comes from the station file and is formatted with the app's
        // DateFormatHelper.
        assertEquals("Last update: " + DateFormatHelper.format(activity,
                Date.from(Instant.parse("2016-05-12T09:41:00Z"))), lineText(R.id.last_update_sli));
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Plaza de España", station(realm, "ZGZ-001").getAddress());
        // The station file marks ZGZ-005 as disabled.
        assertFalse(station(realm, "ZGZ-005").isEnabled());
        realm.beginTransaction();
        // A local-only favourite flag, used below to show that a refresh keeps user data.
        station(realm, "ZGZ-001").setFavorite(true);
        realm.commitTransaction();

        String file = new String(Files.readAllBytes(Phone.stations), StandardCharsets.UTF_8);
        // Rewrites the served counts by replacing the exact JSON text, spacing included, so the
        // file's format must not change.
        Files.write(Phone.stations, file.replace("\"bikes\": 7,", "\"bikes\": 2,")
                .replace("\"slots\": 9,", "\"slots\": 14,").getBytes(StandardCharsets.UTF_8));
        redraw(() -> click(R.id.fab_refresh));
        markerAt(ESPANA).performClick();
        assertEquals("2 bikes · 14 free slots", text(R.id.sliding_up_text_bottom));
        // Still six stations after the refresh, so it updated them in place and added no copies.
        assertEquals(6, realm.where(BikeStation.class).findAll().size());
        assertTrue(station(realm, "ZGZ-001").isFavorite());
    }

    @Test
    public void theStationsFabHidesAndShowsTheMarkersAndLocksTheBikesSlotsFab() {
        startMap();
        FloatingActionButton stations = activity.findViewById(R.id.fab_show_hide_stations);
        assertEquals("Hide stations", stations.getLabelText());
        // The icon is measured as a count of grey pixels, because its drawable is not easy to
        // compare directly.
        int hideIcon = iconPixels(R.id.fab_show_hide_stations);
        click(R.id.fab_show_hide_stations);
        Phone.waitFor(() -> markers().isEmpty());
        assertEquals("Show stations", stations.getLabelText());
        // After the switch the icon has over twice as many grey pixels, which tells the two icons
        // apart.
        assertTrue(hideIcon * 2 < iconPixels(R.id.fab_show_hide_stations));
        // While stations are hidden the bikes/slots button is disabled.
        assertFalse(activity.findViewById(R.id.fab_bikes_slots).isEnabled());

        click(R.id.fab_show_hide_stations);
        Phone.waitFor(() -> markers().size() == 1);
        assertEquals("Hide stations", stations.getLabelText());
        assertTrue(activity.findViewById(R.id.fab_bikes_slots).isEnabled());
    }

    @Test
    public void hiddenStationsStayHiddenOnTheNextStart() {
        startMap();
        click(R.id.fab_show_hide_stations);
        // Fully destroys the first screen, so the second build must read the setting from storage.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FloatingActionButton stations = activity.findViewById(R.id.fab_show_hide_stations);
        assertEquals("Show stations", stations.getLabelText());
        assertFalse(activity.findViewById(R.id.fab_bikes_slots).isEnabled());
    }

    @Test
    public void leavingAndComingBackOftenKeepsTheButtonsWorkingAndTheServiceBoundOnce() {
        startMap();
        for (int i = 0; i < 12; i++) {
            // Twelve full leave-and-return cycles.
            controller.pause().stop().restart().start().resume();
        }
        click(R.id.fab_show_hide_stations);
        Phone.waitFor(() -> markers().isEmpty());

        controller.pause().stop().destroy();
        // Exactly one MapServiceConnection is unbound when the screen is destroyed, so the
        // repeated resumes did not bind it again.
        assertEquals(1, Shadows.shadowOf(activity.getApplication()).getUnboundServiceConnections().stream()
                .filter(connection -> connection instanceof MapServiceConnection).count());
    }

    @Test
    public void untickingShowStationsInSettingsHidesThemAndTurnsTheFab() throws Exception {
        startMap();
        NavigationView drawer = activity.findViewById(R.id.navigation_view_main);
        drawer.getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        // The main screen is paused and stopped as it would be under Settings, and restarted after
        // it.
        controller.pause().stop();
        Activity settings = Phone.follow(activity);
        // Clicks the checkbox row's root layout, which unticks show stations.
        settings.findViewById(R.id.cbl_show_stations).findViewById(R.id.cbl_root_layout).performClick();
        settings.finish();
        controller.restart().start().resume();

        Phone.waitFor(() -> markers().isEmpty());
        assertEquals("Show stations", ((FloatingActionButton) activity.findViewById(R.id.fab_show_hide_stations)).getLabelText());
        assertFalse(activity.findViewById(R.id.fab_bikes_slots).isEnabled());
    }

    @Test
    public void theBikesSlotsFabSwitchesTheMarkersToFreeSlots() {
        startMap();
        moveCamera(ESPANA, 17);
        Context context = activity.getApplicationContext();
        BikeStation espana = station(Realm.getDefaultInstance(), "ZGZ-001");
        // The marker's tag is the cached icon; true selects the bikes icon and false, below, the
        // free-slots icon.
        assertEquals(MarkerIconCache.getInstance(context).getMarker(espana, true), markerAt(ESPANA).getTag());

        redraw(() -> click(R.id.fab_bikes_slots));
        assertEquals(MarkerIconCache.getInstance(context).getMarker(espana, false), markerAt(ESPANA).getTag());
        assertEquals("Show bikes", ((FloatingActionButton) activity.findViewById(R.id.fab_bikes_slots)).getLabelText());
    }

    @Test
    public void theBikeLaneFabDrawsAndRemovesTheLanes() {
        startMap();
        moveCamera(ESPANA, 14);
        assertEquals(0, lanePixels());
        int showIcon = iconPixels(R.id.fab_show_hide_bike_path);
        click(R.id.fab_show_hide_bike_path);
        // With lanes drawn, over 100 pixels have the exact lane colour.
        assertTrue(lanePixels() > 100);
        // The grey icon pixels drop to less than half once the button shows its hide icon.
        assertTrue(iconPixels(R.id.fab_show_hide_bike_path) * 2 < showIcon);
        assertEquals("Hide bike lanes", ((FloatingActionButton) activity.findViewById(R.id.fab_show_hide_bike_path)).getLabelText());
        click(R.id.fab_show_hide_bike_path);
        assertEquals(0, lanePixels());
    }

    /** Pixels of the map drawn in the colour of the bike lanes of the KML files. */
    private int lanePixels() {
        // The exact colour is compared, so antialiased edges are not counted.
        return pixels(mapView, Color.rgb(0x32, 0x7d, 0x2e));
    }

    /** Pixels of the view drawn in the colour. */
    static int pixels(View view, int colour) {
        // Needs a laid-out view: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into an ARGB_8888 bitmap gives real pixels only because the class runs in native
        // graphics mode.
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** Pixels of the FAB's icon, which the app tints grey. */
    private int iconPixels(int fab) {
        // Grey pixels in the button stand for its icon.
        return pixels(activity.findViewById(fab), activity.getResources().getColor(R.color.md_grey_500));
    }

    @Test
    public void theFirstFixCentresTheMapATapRecentresItAndMyPositionReturns() {
        startMap();
        // The first fix moves the camera onto it at zoom 14.
        fix(41.6509, -0.8802);
        assertEquals(ESPANA, fragment.getCameraPosition().target);
        assertEquals(14f, fragment.getCameraPosition().zoom, 0f);
        // A later fix must not move the camera again.
        fix(41.6600, -0.9000);
        assertEquals(ESPANA, fragment.getCameraPosition().target);

        tap(mapView.getWidth() / 2 + 100, mapView.getHeight() / 2);
        CameraPosition tapped = fragment.getCameraPosition();
        // At zoom 14 the world is 256 × 2^14 = 4,194,304 pixels wide over 360°, so a tap 100 px
        // right of centre moves the target about 0.00858° east while the zoom stays the same.
        assertEquals(ESPANA.longitude + 100 * 360 / (256 * Math.pow(2, 14)), tapped.target.longitude, 1e-6);
        assertEquals(14f, tapped.zoom, 0f);

        click(R.id.fab_my_position);
        // My position goes back to the latest fix, not the first one.
        assertEquals(new LatLng(41.6600, -0.9000), fragment.getCameraPosition().target);
    }

    @Test
    public void theNextStartOpensWhereTheMapWasLeft() {
        startMap();
        moveCamera(ESPANA, 12);
        // The camera is saved when the screen is destroyed and read by the next startMap.
        controller.pause().stop().destroy();

        startMap();
        assertEquals(ESPANA.latitude, fragment.getCameraPosition().target.latitude, 1e-9);
        assertEquals(ESPANA.longitude, fragment.getCameraPosition().target.longitude, 1e-9);
        assertEquals(12f, fragment.getCameraPosition().zoom, 0f);
    }

    /** A fix ten seconds after the last one (the app asks for one every five to ten seconds). */
    private void fix(double latitude, double longitude) {
        // Runs ten seconds of the looper first, so the app's next location request is due.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Real-time and elapsed stamps make the fix look current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart make a tap, not a long press or drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
