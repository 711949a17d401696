/*
 * Drives the main screen's navigation drawer under Robolectric. start opens MainActivity once the
 * server's stations are in Realm, and can sign a Google account in. tap fires a drawer entry and
 * idles the main looper, so the resulting fragment, dialog or toast is in place. Overlays are the
 * fragments in R.id.container, and their lists are laid out before rows are read. The tests cover
 * the map, favourites and tag entries, the new-tag dialog, the cap of five drawer tags, a guest's
 * login prompts and the toasts for empty lists.
 */
package soldarix.bimaps.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.StationService;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.login.GLoginDialog;
import soldarix.bimaps.ui.main.fragments.FavoritesFragment;
import soldarix.bimaps.ui.main.fragments.ListTagsFragment;
import soldarix.bimaps.ui.main.fragments.RouteFragment;
import soldarix.bimaps.ui.main.fragments.TagStationsFragment;

/** The drawer's map, favourites and tags items. */
public class DrawerTest extends AppTestCase {

    private MainActivity main;
    private Realm realm;

    /** Starts the map screen with the server's stations and signs a Google account in as the dialog does. */
    private void start(boolean signIn) {
        // setup takes the activity through create, start and resume before the test touches it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        realm = Realm.getDefaultInstance();
        // Waits for the station download, so station(index) has rows to pick from.
        Phone.waitFor(() -> !realm.allObjects(BikeStation.class).isEmpty());
        if (signIn) signIn();
    }

    private void signIn() {
        AccountService.getInstance(main).login(main, realm,
                new GoogleSignInAccount("42", "token", "ana@example.org", "Ana", null));
        TextView name = (TextView) main.findViewById(R.id.header_username);
        // The header switching to the account's display name marks the sign-in as finished.
        Phone.waitFor(() -> name.getText().toString().equals("Ana"));
    }

    private BikeStation station(int index) {
        // Indexes into all stored stations; the tests use indices up to 3.
        return realm.allObjects(BikeStation.class).get(index);
    }

    /** A stored tag, as the new-tag dialog stores one, holding the given stations. */
    private void storeTag(String name, BikeStation... stations) {
        // Stations go into the tag fetched back by name after the insert. A tag stored this way
        // after sign-in gets no drawer entry, as the last test shows, so tests that need one store
        // before signIn.
        TagRepository tags = TagRepository.getInstance(main);
        tags.insertTag(new StationGroup(main, name, main.getResources().getColor(R.color.md_blue_500)), realm, () -> { });
        for (BikeStation s : stations) {
            tags.addStationToTag(tags.getTag(name, realm), s, realm);
        }
    }

    private Menu drawer() {
        return ((NavigationView) main.findViewById(R.id.navigation_view_main)).getMenu();
    }

    /** A tap on a drawer entry, as the drawer's item view does it. */
    private void tap(MenuItem item) {
        ((MenuBuilder) drawer()).performItemAction(item, 0);
        // Lets the fragment transaction, dialog or toast posted by the tap run before the test
        // looks.
        ShadowLooper.idleMainLooper();
    }

    private MenuItem tagEntry(String name) {
        // Searches the tag submenu by title. It returns null when nothing matches, which the cap
        // and duplicate tests rely on.
        Menu tags = drawer().findItem(R.id.nd_tags_menu).getSubMenu();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.getItem(i).getTitle().toString().equals(name)) return tags.getItem(i);
        }
        return null;
    }

    private Fragment overlay() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The overlay list's row at this index, laid out. */
    private View row(int index) {
        RecyclerView list = (RecyclerView) overlay().getView().findViewById(R.id.stations_recycler);
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out at 480 × 800 first. getChildAt gives null for a row that is not on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String name(BikeStation station) {
        // Station names are compared after HTML conversion, which matches the plain text the rows
        // show.
        return Html.fromHtml(station.getName()).toString();
    }

    private String toast() {
        // Idles first, because the toast comes from work posted to the main looper.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private String title() {
        return ((Toolbar) overlay().getView().findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void mapEntryClosesTheOverlayListAndTheRouteForm() {
        start(true);
        // Marking a favourite first keeps the favourites entry from ending in the empty-list
        // toast.
        StationService.getInstance(main).toggleFavorite(null, station(0), () -> { });
        tap(drawer().findItem(R.id.fav_stations_menu));
        assertTrue(overlay() instanceof FavoritesFragment);
        tap(drawer().findItem(R.id.map_menu));
        assertNull(overlay());

        ((ViewGroup) main.findViewById(R.id.map_view)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The route button opens RouteFragment in the overlay container, and the map entry must
        // remove that too.
        main.findViewById(R.id.ib_route).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(overlay() instanceof RouteFragment);
        tap(drawer().findItem(R.id.map_menu));
        assertNull(overlay());
    }

    @Test
    public void favouritesListShowsTheStationsAndOpensOne() {
        start(true);
        BikeStation fav = station(1);
        StationService.getInstance(main).toggleFavorite(null, fav, () -> { });
        tap(drawer().findItem(R.id.fav_stations_menu));

        assertTrue(overlay() instanceof FavoritesFragment);
        assertEquals(main.getString(R.string.ffs_toolbar_title), title());
        View first = row(0);
        assertEquals(name(fav), text(first, R.id.tv_top));
        assertEquals(main.getString(R.string.station_subtitle_data, fav.getBikes(), fav.getSlots()), text(first, R.id.tv_bottom));
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(overlay());
        assertEquals(name(fav), text(main.getWindow().getDecorView(), R.id.sliding_up_text_top));
        main.findViewById(R.id.ib_route).performClick();
        ShadowLooper.idleMainLooper();
        // The route form receives the favourite's position as its argLatLng argument.
        assertEquals(BikeStation.toLatLng(fav), ((RouteFragment) overlay()).getArguments().getParcelable("argLatLng"));
    }

    @Test
    public void tagListOpensTheStationsOfTheTappedTag() {
        start(true);
        storeTag("Work", station(0), station(2));
        tap(drawer().findItem(R.id.show_all_tags));
        assertEquals(main.getString(R.string.ltf_title), title());
        View work = row(0);
        assertEquals("Work", text(work, R.id.tv_title));

        work.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(overlay() instanceof TagStationsFragment);
        assertEquals("Work", title());
        // Row 1 shows station(2), the second station added to Work.
        assertEquals(name(station(2)), text(row(1), R.id.tv_top));
    }

    @Test
    public void newTagGetsItsColourAndADrawerEntry() {
        start(true);
        tap(drawer().findItem(R.id.add_tag));
        View dialog = main.getSupportFragmentManager().findFragmentByTag("add_tag").getView();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Gym");
        View picker = dialog.findViewById(R.id.color_picker);
        // 2.5/7 of the width is the middle of the third of seven equal parts. The picked colour
        // therefore has index 2, which the tag stores as its number and shows as the light blue
        // icon.
        float x = picker.getWidth() * 2.5f / 7;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on the picker.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        dialog.findViewById(R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.insert_tag_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(2, TagRepository.getInstance(main).getTag("Gym", realm).getNumber());
        MenuItem entry = tagEntry("Gym");
        assertEquals(R.drawable.ic_tag_light_blue_24dp, shadowOf(entry.getIcon()).getCreatedFromResId());
        // A successful accept also closes the dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("add_tag"));

        tap(entry);
        // Tapping a tag entry with no stations shows a toast and opens no overlay.
        assertEquals(main.getString(R.string.no_stations_in_tag), toast());
        assertNull(overlay());
    }

    @Test
    public void drawerTagEntryOpensTheStationsOfItsTag() {
        start(false);
        // The tag is stored before signIn, so the drawer lists it.
        storeTag("Work", station(3));
        signIn();
        tap(tagEntry("Work"));

        assertTrue(overlay() instanceof TagStationsFragment);
        assertEquals("Work", title());
        Toolbar toolbar = (Toolbar) overlay().getView().findViewById(R.id.toolbar);
        // The toolbar takes the tag's stored colour, the md_blue_500 that storeTag gives every
        // tag.
        assertEquals(main.getResources().getColor(R.color.md_blue_500), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(name(station(3)), text(row(0), R.id.tv_top));
    }

    @Test
    public void drawerListsNoMoreThanTheMaximumOfTags() {
        start(false);
        // Six tags are stored before sign-in, yet E is listed and F is not, so the drawer shows at
        // most five.
        for (String tag : new String[] {"A", "B", "C", "D", "E", "F"}) storeTag(tag);
        signIn();
        assertNotNull(tagEntry("E"));
        assertNull(tagEntry("F"));
    }

    @Test
    public void guestGetsTheLoginDialogInsteadOfListsAndTags() {
        start(false);
        // Each of the three entries shows a guest the login dialog, which is dismissed before the
        // next tap.
        for (int id : new int[] {R.id.fav_stations_menu, R.id.show_all_tags, R.id.add_tag}) {
            tap(drawer().findItem(id));
            GLoginDialog login = (GLoginDialog) main.getSupportFragmentManager()
                    .findFragmentByTag(GLoginDialog.class.getName());
            assertNotNull(login);
            login.dismiss();
            ShadowLooper.idleMainLooper();
        }
        assertNull(overlay());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("add_tag"));
        // No entry fell through to an empty-list toast either.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyListsAndEmptyTagsShowAToast() {
        start(true);
        tap(drawer().findItem(R.id.fav_stations_menu));
        assertEquals(main.getString(R.string.no_fav_stations), toast());
        tap(drawer().findItem(R.id.show_all_tags));
        assertEquals(main.getString(R.string.no_tags), toast());
        assertNull(overlay());

        storeTag("Empty");
        tap(drawer().findItem(R.id.show_all_tags));
        // No idle follows the click here, because toast() idles before reading.
        row(0).performClick();
        assertEquals(main.getString(R.string.no_stations_in_tag), toast());
        // The tag list stays open behind the toast.
        assertTrue(overlay() instanceof ListTagsFragment);
    }

    @Test
    public void newTagNeedsANameNotTakenYet() {
        start(true);
        storeTag("Work");
        tap(drawer().findItem(R.id.add_tag));
        View dialog = main.getSupportFragmentManager().findFragmentByTag("add_tag").getView();
        // An empty name is rejected with its own message.
        dialog.findViewById(R.id.btn_accept).performClick();
        assertEquals(main.getString(R.string.ntd_error_values), toast());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("Work");
        dialog.findViewById(R.id.btn_accept).performClick();
        assertEquals(main.getString(R.string.ntd_tag_already_exists), toast());
        // Both errors leave only the Work tag stored and the dialog still open.
        assertEquals(1, TagRepository.getInstance(main).getTags(realm).size());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("add_tag"));
        // Work, stored after sign-in, still has no drawer entry, and the refused dialog did not
        // add one.
        assertNull(tagEntry("Work"));
    }
}
