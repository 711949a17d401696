/*
 * Robolectric tests that drive the main screen's sliding panel through real touch events and back
 * presses, and read its state and texts. startMapAt writes the saved camera into the Realm user,
 * builds MainActivity and waits for markers to appear as children of the map view. Every test must
 * set the activity field first, because text and panel read their views from it. longPress and
 * dragPanelUp send timed MotionEvent sequences and then run the main looper, so the gesture's
 * delayed work has finished before the asserts.
 */
package soldarix.bimaps.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.ui.customviews.slidingUpPanel.PanelState;
import soldarix.bimaps.ui.customviews.slidingUpPanel.SlidingUpPanelLayout;
import soldarix.bimaps.ui.main.fragments.MapFragment;

/** The main screen's sliding panel from a station, a cluster and an address. */
public class MainActivityPanelTest extends AppTestCase {

    /**
     * Set by startMapAt or startMap at the start of each test and read by every helper below.
     */
    private MainActivity activity;

    /**
     * Starts the map screen where the user left it (target and zoom) and waits until the stations
     * fetched from the server are on it.
     */
    public static MainActivity startMapAt(double latitude, double longitude, float zoom) {
        // The target and zoom go into the stored user before the activity is built, so the map
        // opens there; the zoom is kept in the accuracy field.
        Realm realm = Realm.getDefaultInstance();
        User user = AccountService.getInstance(RuntimeEnvironment.getApplication()).getUser(realm);
        // The three setters run inside one transaction, because Realm objects can only be changed
        // inside one.
        realm.beginTransaction();
        user.setHomeLatitude(latitude);
        user.setHomeLongitude(longitude);
        user.setAccuracy(zoom);
        realm.commitTransaction();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup map = activity.findViewById(R.id.map_view);
        // Markers show up as child views of the map view, so the first child means the station
        // fetch has been drawn.
        Phone.waitFor(() -> map.getChildCount() > 0);
        return activity;
    }

    /** The map zoomed out over Zaragoza, where its six stations make one cluster. */
    private ViewGroup startMap() {
        // Zoom 10 over the city centre gives a single child view, the cluster marker.
        activity = startMapAt(41.65, -0.89, 10f);
        return activity.findViewById(R.id.map_view);
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView; it needs activity to be set.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PanelState panel() {
        return ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState();
    }

    private void longPress(View view) {
        // Both events share the same down time, so the view sees them as one gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Running the looper for a second while the finger is still down lets the long-press
        // timeout fire before the UP arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Drags the panel up by its bar, as a finger does. */
    private void dragPanelUp() {
        View layout = activity.findViewById(R.id.sliding_layout);
        // Twenty pixels above the layout's bottom edge, where the collapsed panel's bar lies; for
        // an 800 px layout the drag starts at y 780.
        float y = layout.getHeight() - 20;
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Ten moves of 30 px, 10 ms apart, take the finger 300 px up (780 to 480 in the example),
        // enough to count as a drag and not a tap.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, y - i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 50, y - 300, 0));
        // Lets the panel's settle animation finish, so panel() then reports the resting state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void tappingAStationMarkerShowsItsNameAndCountsCollapsed() {
        // The user left the map zoomed in on the Plaza del Pilar, where one station is in view.
        activity = startMapAt(41.6567, -0.8786, 17f);
        ViewGroup map = activity.findViewById(R.id.map_view);
        // At zoom 17 only the one station is in view, so the only child is its marker.
        assertEquals(1, map.getChildCount());

        map.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(PanelState.COLLAPSED, panel());
        assertEquals("Plaza del Pilar", text(R.id.sliding_up_text_top));
        // The subtitle is the app's own format string filled with the station's two counts, so the
        // test does not depend on the wording.
        assertEquals(activity.getString(R.string.station_subtitle_data, 3, 12), text(R.id.sliding_up_text_bottom));
        MapFragment mapFragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // The tapped station also becomes the map fragment's destination.
        assertEquals(41.6567, mapFragment.getDestination().latitude, 1e-9);
    }

    @Test
    public void tappingAClusterListsItsStationsAndARowOpensTheStation() {
        ViewGroup map = startMap();
        map.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(PanelState.COLLAPSED, panel());
        // The title and subtitle carry the cluster's size and the totals of its six stations'
        // counts, which MapFragmentTest shows as bikes and free slots.
        assertEquals(activity.getString(R.string.show_info_cluster_title, 6), text(R.id.sliding_up_text_top));
        assertEquals(activity.getString(R.string.show_info_cluster_subtitle, "26", "42"), text(R.id.sliding_up_text_bottom));
        ListView list = activity.findViewById(R.id.station_list_view);
        assertEquals(6, list.getCount());
        // The list is dragged into view before a row is clicked.
        dragPanelUp();
        assertEquals(PanelState.EXPANDED, panel());

        // The click goes to the second row's root layout; choosing a row closes the list and
        // brings the panel back to collapsed with that station's data.
        list.getChildAt(1).findViewById(R.id.root_layout).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(PanelState.COLLAPSED, panel());
        assertEquals("Plaza del Pilar", text(R.id.sliding_up_text_top));
        // The station's status line shows only when the panel shows one station, not a cluster.
        assertTrue(activity.findViewById(R.id.state_sli).isShown());
    }

    @Test
    public void longPressingAPointPinsItAndShowsItsAddress() {
        // The geocoder double hands back the queued addresses, so this one must be in
        // Phone.Geocoding.addresses before the long press.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Calle Alfonso I, 12");
        address.setLocality("Zaragoza");
        address.setLatitude(41.6541);
        address.setLongitude(-0.8792);
        Phone.Geocoding.addresses.add(address);
        ViewGroup map = startMap();
        // Counted before the press, so the dropped pin shows as exactly one extra child.
        int markers = map.getChildCount();

        longPress(map);
        // Geocoding does not finish within the press, so the test waits for the panel to appear.
        Phone.waitFor(() -> panel() == PanelState.COLLAPSED);

        assertEquals("Calle Alfonso I, 12", text(R.id.sliding_up_text_top));
        assertEquals("Zaragoza", text(R.id.sliding_up_text_bottom));
        assertEquals(markers + 1, map.getChildCount());
        // The progress bar shown during the lookup has to be gone again after it ends.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        dragPanelUp();
        // A dragged address panel stays collapsed, unlike the cluster panel, which expands.
        assertEquals(PanelState.COLLAPSED, panel());
    }

    @Test
    public void aPointWithNoAddressShowsAToastAndNoPanel() {
        // No address is queued, so the lookup at the pressed point finds nothing.
        ViewGroup map = startMap();

        longPress(map);
        Phone.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.msg_error_decode_lat_lng), ShadowToast.getTextOfLatestToast());
        // With no result the panel is never opened and stays hidden.
        assertEquals(PanelState.HIDDEN, panel());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backClosesTheFabMenuThenCollapsesThenHidesThePanelThenLeaves() {
        // Tapping the cluster opens the panel, so the back chain has a panel to collapse and hide.
        startMap().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        FloatingActionMenu fabMenu = activity.findViewById(R.id.fab_menu);
        for (int i = 0; i < fabMenu.getChildCount(); i++) {
            View child = fabMenu.getChildAt(i);
            // The menu's own toggle button is the only child button without an id; the action
            // buttons all have ids.
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick(); // the menu's own button
            }
        }
        // Both the FAB menu and the expanded panel are open now, so each Back press closes one
        // level.
        dragPanelUp();
        assertTrue(fabMenu.isOpened());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!fabMenu.isOpened() && panel() == PanelState.EXPANDED);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(PanelState.COLLAPSED, panel());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Hiding the panel must use up one Back without finishing the activity.
        assertTrue(panel() == PanelState.HIDDEN && !activity.isFinishing());
        activity.onBackPressed();
        // No looper run is needed here: finish() marks the activity as finishing at once.
        assertTrue(activity.isFinishing());
    }
}
