/*
 * Exercises the map screen's search. A query fills a Places tab from the geocoder that Phone feeds
 * and a Stations tab from the stations in Realm. Picking, clearing, backing out or asking for
 * nearby stations then changes the field, the search background, the map's destination and the
 * station panel. start queues geocoder answers before the activity exists and waits for the
 * stations, and submit performs the user's steps. list and row read a tab's ListView once its rows
 * are laid out, and failures come from setting Phone.Geocoding.error.
 */
package soldarix.bimaps.ui.main.fragments.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.ui.customviews.slidingUpPanel.PanelState;
import soldarix.bimaps.ui.customviews.slidingUpPanel.SlidingUpPanelLayout;
import soldarix.bimaps.ui.main.MainActivity;
import soldarix.bimaps.ui.main.fragments.MapFragment;

/** The search on the map screen, with the phone's geocoder fed by the test. */
public class SearchFragmentTest extends AppTestCase {

    /**
     * All three are set by start, which every test calls first.
     */
    private MainActivity main;
    private SearchFragment search;
    private EditText field;

    private void start(Address... places) {
        for (Address place : places) {
            // Addresses are queued before the activity is built, so its first lookup already sees
            // them.
            Phone.Geocoding.addresses.add(place);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Realm realm = Realm.getDefaultInstance();
        // Six is the whole stub station set; searching before all are stored could leave the
        // Stations tab short.
        Phone.waitFor(() -> realm.allObjects(BikeStation.class).size() == 6);
        search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        field = main.findViewById(R.id.searchEditText);
    }

    private static Address place(String name, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        // Feature name and address line together make a row's second line, e.g. "Plaza del Pilar,
        // Zaragoza, Spain".
        address.setFeatureName(name);
        address.setAddressLine(0, "Zaragoza, Spain");
        address.setLocality("Zaragoza");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Taps the field (the search opens), types the query and presses the keyboard's search key. */
    private void submit(String query) {
        field.requestFocus();
        // Focus opens the search, and the idle lets it finish opening before the text is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private ListView list(int page) {
        // Page 0 is Places and page 1 Stations; the adapter's fragment for the page owns the list.
        return ((FragmentPagerAdapter) search.viewPager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.lv_container);
    }

    /** The row on screen at that position of the page's list, once it is there. */
    private View row(int page, int position) {
        ListView list = list(page);
        // Results arrive asynchronously and rows are laid out after them, so the wait covers both.
        Phone.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private PanelState panel() {
        return ((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).getPanelState();
    }

    @Test
    public void searchListsPlacesWithNameAddressAndTypeIcon() {
        start(place("Plaza del Pilar", 41.6567, -0.8786));
        submit("pilar");

        // A visible background means the search is open.
        assertEquals(View.VISIBLE, search.background.getVisibility());
        assertEquals("Places", search.tabLayout.getTabAt(0).getText());
        assertEquals("Stations", search.tabLayout.getTabAt(1).getText());
        View row = row(0, 0);
        assertEquals("Plaza del Pilar", text(row, R.id.tv_top));
        assertEquals("Plaza del Pilar, Zaragoza, Spain", text(row, R.id.tv_bottom));
        assertEquals(R.drawable.ic_star_black_24dp, Shadows.shadowOf(
                ((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSearchThatFindsNoPlaceOrFailsSaysNothingWasFound() {
        start(place("Plaza del Pilar", 41.6567, -0.8786));
        submit("Atlantis");
        // Waiting for a count of 1 and then 2 keeps the second check from reading the first toast.
        // A search that finds nothing and a geocoder failure both give the same message.
        Phone.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(main.getString(R.string.not_found_search), ShadowToast.getTextOfLatestToast());

        Phone.Geocoding.error = "no network";
        submit("Pilar");
        Phone.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(main.getString(R.string.not_found_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stationsTabListsStationsWhoseNameOrStreetHoldsTheQuery() {
        start();
        // The query matches only Estación Delicias, whose subtitle is formatted from 0 and 0.
        submit("Navarra");

        View row = row(1, 0);
        assertEquals(1, list(1).getAdapter().getCount());
        assertEquals("Estación Delicias", text(row, R.id.tv_top));
        assertEquals(main.getString(R.string.station_subtitle_data, 0, 0), text(row, R.id.tv_bottom));
    }

    @Test
    public void pickingAPlaceClosesTheSearchAndPinsItWithItsAddress() {
        start(place("Plaza del Pilar", 41.6567, -0.8786));
        submit("Pilar");
        row(0, 0).findViewById(R.id.root_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.INVISIBLE, search.background.getVisibility());
        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map);
        LatLng pilar = new LatLng(41.6567, -0.8786);
        // The picked place becomes the destination marker and the camera centres on it at zoom 14.
        // The panel collapses with the place's address line on top.
        assertTrue(map.hasDestinationMarker());
        assertEquals(pilar, map.getDestination());
        assertEquals(pilar, map.getCameraPosition().target);
        assertEquals(14f, map.getCameraPosition().zoom, 0f);
        Phone.waitFor(() -> panel() == PanelState.COLLAPSED);
        assertEquals("Zaragoza, Spain", ((TextView) main.findViewById(R.id.sliding_up_text_top)).getText().toString());
    }

    @Test
    public void aPlaceWhoseAddressCannotBeFoundShowsAToast() {
        start(place("Plaza del Pilar", 41.6567, -0.8786));
        submit("Pilar");
        View row = row(0, 0);
        // The error is set only after the results are listed, so the lookup made when the row is
        // picked is the one that fails, leaving a toast and a hidden panel.
        Phone.Geocoding.error = "no network";
        row.findViewById(R.id.root_layout).performClick();

        Phone.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(main.getString(R.string.msg_error_decode_lat_lng), ShadowToast.getTextOfLatestToast());
        assertEquals(PanelState.HIDDEN, panel());
    }

    @Test
    public void nearbyStationsListsTheStationsWithin500mOfThePlace() {
        // Plaza España is 84 m away, Plaza Aragón 443 m, Plaza Paraíso 518 m, the others further.
        start(place("Paseo de la Independencia", 41.6508, -0.8812));
        submit("Independencia");
        // The row's options menu opens in a popup, and item 0 is taken as the nearby-stations
        // action.
        row(0, 0).findViewById(R.id.options).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 0, 0);

        // The search switches to the Stations page, listing only the two stations within 500 m,
        // nearest first.
        assertEquals(1, search.viewPager.getCurrentItem());
        assertEquals(2, list(1).getAdapter().getCount());
        assertEquals("Plaza España", text(row(1, 0), R.id.tv_top));
        assertEquals("Plaza Aragón", text(row(1, 1), R.id.tv_top));
    }

    @Test
    public void pickingAStationClosesTheSearchAndShowsItsPanel() {
        start();
        submit("Pilar");
        row(1, 0).findViewById(R.id.root_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Picking a station closes the search and collapses the panel on that station.
        assertFalse(search.isBackgroundShown());
        assertEquals(PanelState.COLLAPSED, panel());
        assertEquals("Plaza del Pilar", ((TextView) main.findViewById(R.id.sliding_up_text_top)).getText().toString());
    }

    @Test
    public void clearButtonAndBackArrowEmptyTheFieldAndSlideTheResultsUp() {
        start();
        submit("Pilar");
        View clear = main.findViewById(R.id.closeButton);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The clear button empties both the field and the station results and closes the search.
        clear.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", field.getText().toString());
        assertEquals(0, list(1).getAdapter().getCount());
        assertEquals(View.INVISIBLE, search.background.getVisibility());

        submit("Pilar");
        // Toolbar child 2 is taken as the navigation button, so this relies on the toolbar's child
        // order.
        View navigation = search.getToolbar().getChildAt(2);
        navigation.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, search.background.getVisibility());
        // Closed, the navigation button is the drawer's toggle again.
        assertTrue(search.getToolbar().getNavigationIcon() instanceof DrawerArrowDrawable);

        // Opened again while the results still slide up, the search stays open.
        submit("Pilar");
        navigation.performClick();
        field.requestFocus();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, search.background.getVisibility());
    }

    @Test
    public void systemBackClosesTheSearchAndBringsBackThePanelItHid() {
        start();
        submit("Pilar");
        row(1, 0).findViewById(R.id.root_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Focusing the field reopens the search over the station panel, which it hides.
        field.requestFocus();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(PanelState.HIDDEN, panel());

        // Back closes the search first and restores the panel to collapsed.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, search.background.getVisibility());
        assertEquals(PanelState.COLLAPSED, panel());
    }
}
