/*
 * Checks the station panel on the main map: the station's state, last update, coordinates,
 * availability, small map and button grid. It also checks what the Favourite, tag and Add tag
 * buttons do for a signed-in user and for a guest. Stations come from the stub backend into Realm.
 * Helpers sign a user in, create tags and find Plaza del Pilar there, while openStation or
 * selectPilar bring up the panel whose views are read. Buttons are found by the title shown in the
 * grid, so the checks depend on those English titles.
 */
package soldarix.bimaps.ui.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.customviews.slidingUpPanel.PanelState;
import soldarix.bimaps.ui.customviews.slidingUpPanel.SlidingUpPanelLayout;
import soldarix.bimaps.ui.login.GLoginDialog;
import soldarix.bimaps.ui.main.MainActivity;
import soldarix.bimaps.ui.main.MainActivityPanelTest;

/** The station panel's details and its Favourite, tag and Add tag buttons. */
public class StationFragmentTest extends AppTestCase {

    /**
     * Realm instance shared by helpers and assertions; JUnit builds a new test object, and so a
     * new field, for every test.
     */
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * Set by openStation or by a test's own startMapAt call; the other helpers read views through
     * it.
     */
    private MainActivity activity;

    private void signIn() {
        User user = new User();
        user.setEmail("ana@example.com");
        user.setDisplayName("Ana");
        // Saving the user through AccountService is what makes a test signed in; without signIn
        // the panel treats the user as a guest.
        user.setNotificationsEnabled(true);
        AccountService.getInstance(RuntimeEnvironment.getApplication()).saveUser(realm, user);
    }

    private StationGroup tag(String name, int number) {
        StationGroup tag = new StationGroup();
        tag.setName(name);
        tag.setNumber(number);
        realm.beginTransaction();
        // copyToRealm returns the managed copy, so callers get the object Realm tracks rather than
        // the detached one built above.
        tag = realm.copyToRealm(tag);
        realm.commitTransaction();
        return tag;
    }

    private BikeStation pilar() {
        // findFirst gives null when no station has that name, so every caller relies on the stub
        // data holding Plaza del Pilar.
        return realm.where(BikeStation.class).equalTo("name", "Plaza del Pilar").findFirst();
    }

    /** Starts the map zoomed out, taps the cluster of all stations and then the given row of its list. */
    private View openStation(int row, StationGroup withTag) {
        // Zoom 10 at this centre keeps every station in one cluster, which is child 0 of the map
        // view.
        activity = MainActivityPanelTest.startMapAt(41.65, -0.89, 10f);
        ViewGroup map = activity.findViewById(R.id.map_view);
        // The tag is added before the tap so the panel built for the station already has that
        // tag's button.
        if (withTag != null) {
            TagRepository.getInstance(activity).addStationToTag(withTag, pilar(), realm);
        }
        map.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.station_list_view);
        // Going by the coordinates asserted later, row 1 of the cluster's list is Plaza del Pilar
        // and row 4 a closed station.
        list.getChildAt(row).findViewById(R.id.root_layout).performClick();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.sliding_up_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The button of the station's grid with this title. */
    private View button(String title) {
        GridView grid = activity.findViewById(R.id.gv_buttons);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tv_title).equals(title)) {
                // Returns the clickable layout inside the cell rather than the cell; null means no
                // button has that title.
                return grid.getChildAt(i).findViewById(R.id.main_layout);
            }
        }
        return null;
    }

    private void tap(String title) {
        button(title).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int favouriteIcon() {
        ImageView icon = button("Favourite").findViewById(R.id.iv_icon);
        // Robolectric records the resource a drawable was created from, which tells the filled
        // heart from the outline.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private PanelState panel() {
        return ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState();
    }

    @Test
    public void showsStateUpdateCoordinatesAvailabilityMapAndButtons() {
        signIn();
        View panel = openStation(1, tag("Work", 1));

        assertEquals("Open", text(panel.findViewById(R.id.state_sli), R.id.tv_title));
        assertTrue(text(panel.findViewById(R.id.last_update_sli), R.id.tv_title).startsWith("Last update: 5/12/16"));
        assertEquals("Latitude: 41.656700", text(panel.findViewById(R.id.latitude_sli), R.id.tv_title));
        assertEquals("Longitude: -0.878600", text(panel.findViewById(R.id.longitude_sli), R.id.tv_title));
        // 20 is 3 bikes out of 3 + 12 = 15 places: 3 / 15 = 20%.
        assertEquals(20, ((ProgressBar) panel.findViewById(R.id.progress_station)).getProgress());
        assertEquals("3 bikes", text(panel, R.id.tv_disponibles));
        assertEquals("12 free slots", text(panel, R.id.tv_lliures));
        // The small map holds one marker view, the station's own.
        assertEquals(1, ((ViewGroup) panel.findViewById(R.id.map_view)).getChildCount());
        // Three cells: Favourite, one per tag the station belongs to (here Work), and Add tag.
        assertEquals(3, ((GridView) activity.findViewById(R.id.gv_buttons)).getChildCount());
        assertNotNull(button("Favourite"));
        assertNotNull(button("Work"));
        assertNotNull(button("Add tag"));
    }

    @Test
    public void aClosedStationOrAnOpenOneWithNeitherBikesNorSlotsShowsAnEmptyBar() {
        View panel = openStation(4, null);

        assertEquals("Closed", text(panel.findViewById(R.id.state_sli), R.id.tv_title));
        // A closed station shows an empty bar whatever its counts.
        assertEquals(0, ((ProgressBar) panel.findViewById(R.id.progress_station)).getProgress());

        // Bikes and slots are zeroed in a transaction and the panel is opened again, so it is
        // rebuilt from the changed station; with no places at all the bar stays at 0.
        realm.beginTransaction();
        pilar().setBikes(0);
        pilar().setSlots(0);
        realm.commitTransaction();
        panel = selectPilar();
        assertEquals("Open", text(panel.findViewById(R.id.state_sli), R.id.tv_title));
        assertEquals(0, ((ProgressBar) panel.findViewById(R.id.progress_station)).getProgress());
    }

    /** Opens Plaza del Pilar's panel as a row of a station list does. */
    private View selectPilar() {
        // Calls the activity's list callback directly, skipping the cluster and list taps that
        // openStation makes.
        activity.onListStationSelected(pilar());
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.sliding_up_container);
    }

    @Test
    public void withoutLocationPermissionTheSmallMapStillShowsTheStation() {
        activity = MainActivityPanelTest.startMapAt(41.65, -0.89, 10f);
        // Permissions are denied only after the map is up, so only the panel's small map runs
        // without them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        View panel = selectPilar();
        assertEquals(1, ((ViewGroup) panel.findViewById(R.id.map_view)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favouriteIsStoredAndItsIconFollows() {
        signIn();
        openStation(1, null);
        int outline = favouritePixels();

        tap("Favourite");
        assertTrue(pilar().isFavorite());
        assertEquals(R.drawable.ic_favorite_black_48dp, favouriteIcon());
        // The filled heart must cover more than twice the outline's primary-coloured pixels, and
        // tapping again must restore exactly the outline's count.
        assertTrue(outline * 2 < favouritePixels());
        tap("Favourite");
        assertTrue(!pilar().isFavorite());
        assertEquals(R.drawable.ic_favorite_border_black_48dp, favouriteIcon());
        assertEquals(outline, favouritePixels());
    }

    /** Pixels of the Favourite icon, which the app tints in the primary colour. */
    private int favouritePixels() {
        // Only pixels of the primary colour are counted, via MapFragmentTest.pixels.
        return MapFragmentTest.pixels(button("Favourite").findViewById(R.id.iv_icon),
                activity.getResources().getColor(R.color.primaryColor));
    }

    @Test
    public void addTagOffersTheOtherTagsAndAcceptShowsTheNewTagButton() {
        signIn();
        // Home exists but holds no station while Work already holds Plaza del Pilar, so the dialog
        // offers only Home.
        tag("Home", 2);
        openStation(1, tag("Work", 1));

        tap("Add tag");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_station_to_tag");
        ListView tags = dialog.getDialog().findViewById(R.id.lv_tags);
        assertEquals(1, tags.getCount());
        // Accepting with no tag selected toasts instead of closing the dialog.
        dialog.getDialog().findViewById(R.id.btn_accept).performClick();
        assertEquals(activity.getString(R.string.no_selected_add_tag_to_station), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        tags.getChildAt(0).findViewById(R.id.root_layout).performClick();
        dialog.getDialog().findViewById(R.id.btn_accept).performClick();
        // The one-second idle lets the panel settle after the dialog closes. It then ends expanded
        // with a Home button, with Plaza del Pilar in two groups and as Home's first station.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(PanelState.EXPANDED, panel());
        assertNotNull(button("Home"));
        assertEquals(2, pilar().getGroups().size());
        assertEquals("Plaza del Pilar", TagRepository.getInstance(activity).getTag("Home", realm).getStations().get(0).getName());
    }

    @Test
    public void aTagButtonOpensThatTagsStationsAndBackBringsThePanelBack() {
        signIn();
        openStation(1, tag("Work", 1));

        // A tag button hides the panel and puts the list of that tag's stations into the
        // container.
        tap("Work");
        View list = activity.findViewById(R.id.container);
        assertEquals(PanelState.HIDDEN, panel());
        assertTrue(list.findViewById(R.id.tv_top).isShown());
        assertEquals("Plaza del Pilar", text(list, R.id.tv_top));

        // Back pops that list, leaving an empty back stack and the panel collapsed rather than
        // hidden.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(PanelState.COLLAPSED, panel());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void forAGuestFavouriteAndAddTagOpenTheLoginDialog() {
        // No signIn, so the user is a guest.
        openStation(1, null);
        Fragment stationPanel = activity.getSupportFragmentManager().findFragmentById(R.id.sliding_up_container);

        tap("Favourite");
        // The login dialog is added to the station panel's child fragment manager under its class
        // name, and the station stays unfavourited.
        DialogFragment login = (DialogFragment) stationPanel.getChildFragmentManager().findFragmentByTag(GLoginDialog.class.getName());
        assertTrue(login.isAdded() && !pilar().isFavorite());
        login.dismiss();
        ShadowLooper.idleMainLooper();
        tap("Add tag");
        // Add tag also asks for login, and the add-tag dialog never reaches the activity.
        assertNotNull(stationPanel.getChildFragmentManager().findFragmentByTag(GLoginDialog.class.getName()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("add_station_to_tag"));
    }

    @Test
    public void addTagWithNothingToAddSaysWhy() {
        signIn();
        openStation(1, null);
        // With no tags there is nothing to offer; once the station is in Work, the only tag, it is
        // in every tag, and a different toast says so.
        tap("Add tag");
        assertEquals(activity.getString(R.string.no_have_tags), ShadowToast.getTextOfLatestToast());

        TagRepository.getInstance(activity).addStationToTag(tag("Work", 1), pilar(), realm);
        tap("Add tag");
        assertEquals(activity.getString(R.string.station_in_all_tags), ShadowToast.getTextOfLatestToast());
    }
}
