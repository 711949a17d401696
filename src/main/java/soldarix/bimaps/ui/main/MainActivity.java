/*
 * Hosts the map screen: a map fragment, a search fragment, a navigation drawer, a sliding-up panel
 * for the selected station, cluster or address, and a container for overlay lists and route
 * planning. Fragments and dialogs report back through the listener interfaces, and each report
 * lands in a show method that records the selection with setSelectedItems, fills the panel texts
 * and sets the panel state. Opening an overlay or search saves the panel state in savedPanelState
 * and hides the panel, and back presses and showRoute restore it, so those steps stay paired.
 * Selection, panel and container state is written to the instance-state bundle and read back, with
 * the cluster object passed through a static field.
 */
package soldarix.bimaps.ui.main;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.api.BiMapsApiAdapter;
import soldarix.bimaps.location.ReverseGeocodeTask;
import soldarix.bimaps.modes.MapType;
import soldarix.bimaps.modes.TagColor;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.LoginDialogLauncher;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.helpers.AppUtils;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.clustering.StationClusterItem;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.LocationProvider;
import soldarix.bimaps.services.LoginListener;
import soldarix.bimaps.services.StationService;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.customviews.roundedImageView.RoundedImageView;
import soldarix.bimaps.ui.customviews.slidingUpPanel.PanelSlideListener;
import soldarix.bimaps.ui.customviews.slidingUpPanel.PanelState;
import soldarix.bimaps.ui.customviews.slidingUpPanel.SlidingUpPanelLayout;
import soldarix.bimaps.ui.login.LoginCallback;
import soldarix.bimaps.ui.main.adapters.SearchListener;
import soldarix.bimaps.ui.main.dialogs.AddStationToTagCallback;
import soldarix.bimaps.ui.main.dialogs.NewTagCallback;
import soldarix.bimaps.ui.main.dialogs.NewTagDialog;
import soldarix.bimaps.ui.main.fragments.BottomSheetListener;
import soldarix.bimaps.ui.main.fragments.ClusterStationFragment;
import soldarix.bimaps.ui.main.fragments.FavoritesFragment;
import soldarix.bimaps.ui.main.fragments.ListTagsFragment;
import soldarix.bimaps.ui.main.fragments.MapFragment;
import soldarix.bimaps.ui.main.fragments.MapListener;
import soldarix.bimaps.ui.main.fragments.RouteFragment;
import soldarix.bimaps.ui.main.fragments.RouteFragmentListener;
import soldarix.bimaps.ui.main.fragments.StationFragment;
import soldarix.bimaps.ui.main.fragments.StationSelectionListener;
import soldarix.bimaps.ui.main.fragments.TagSelectionListener;
import soldarix.bimaps.ui.main.fragments.TagStationsFragment;
import soldarix.bimaps.ui.main.fragments.search.SearchCallback;
import soldarix.bimaps.ui.main.fragments.search.SearchFragment;
import soldarix.bimaps.ui.settings.SettingsActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.NavigationView.OnNavigationItemSelectedListener;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.places.Place;
import com.google.maps.android.clustering.Cluster;
import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

public class MainActivity extends AppCompatActivity implements LoginListener, PanelSlideListener, LoginCallback,
        SearchListener, AddStationToTagCallback, NewTagCallback, RouteFragmentListener,
        BottomSheetListener, StationSelectionListener, TagSelectionListener, SearchCallback, MapListener,
        OnNavigationItemSelectedListener, MenuItem.OnMenuItemClickListener {

    private RoundedImageView headerIcon;
    private TextView headerUsername;
    private RelativeLayout headerRootLayout;
    private Menu tagsMenu;
    private User currentUser;
    private MapFragment mapFragment;
    private RouteFragment routeFragment;
    private SearchFragment searchFragment;
    private BiMapsApiAdapter syncService;
    private StationService favoritesService;
    private AccountService sessionService;
    private TagRepository tagService;
    private Realm realm;
    private LocationProvider locationTracker;
    /**
     * Set by showContainer and cleared by hideContainer; onBackPressed and the saved state read it
     * to know whether an overlay is open.
     */
    private boolean containerVisible = false;
    /**
     * Panel state remembered when an overlay or search hides the panel; it is set to null once
     * restored so a later back press does not restore it again.
     */
    private PanelState savedPanelState;
    private Address selectedAddress;
    private BikeStation selectedStation;
    /**
     * Carries the selected cluster across a save and restore in the same process, since only the
     * cluster's size, bikes and slots go into the bundle; being static, it outlives the activity
     * instance.
     */
    private static Cluster<StationClusterItem> stashedCluster = null;
    private Cluster<StationClusterItem> selectedCluster;
    /**
     * Bike and slot totals of the selected cluster, kept only so onSaveInstanceState can write
     * them.
     */
    private int clusterBikes;
    private int clusterSlots;
    @Bind(R.id.sliding_up_text_bottom) TextView slidingUpTextBotoom;
    @Bind(R.id.sliding_up_text_top) TextView slidingUpTextTop;
    @Bind(R.id.ib_route) ImageButton ibRoute;
    @Bind(R.id.sliding_up_container) FrameLayout slidingUpContainer;
    @Bind(R.id.sliding_layout) SlidingUpPanelLayout slidingLayout;
    @Bind(R.id.navigation_view) NavigationView navigationView;
    @Bind(R.id.navigation_view_main) NavigationView navigationViewMain;
    @Bind(R.id.drawer) DrawerLayout drawer;
    @Bind(R.id.container) FrameLayout container;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.info_layout) RelativeLayout slidingUpInfoLayout;


    public static void start(final Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Logger.log("MainActivity", "onCreate");
        // The realm is opened before getUser because the user and every later lookup read through
        // it; onDestroy closes it.
        realm = Realm.getDefaultInstance();
        tagService = TagRepository.getInstance(this);
        sessionService = AccountService.getInstance(this);
        locationTracker = LocationProvider.getInstance(this);
        favoritesService = StationService.getInstance(this);
        syncService = BiMapsApiAdapter.getInstance(this);
        currentUser = sessionService.getUser(realm);
        // Views must be bound before slidingLayout gets its listener and before
        // setupNavigationViews runs.
        ButterKnife.bind(this);
        slidingLayout.setPanelSlideListener(this);
        sessionService.addLoginListener(this);
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        // setupNavigationViews needs searchFragment for the toolbar and sets headerRootLayout,
        // which setupMainMenuItems then uses, so these two calls cannot be swapped.
        setupNavigationViews();
        if (User.isFakeUser(currentUser)) setupMainMenuItems();
        else initUserSession();
    }

    // For a user that is not logged in, these drawer items are greyed out and their clicks
    // are handled by a LoginDialogLauncher.
    private void setupMainMenuItems() {
        final MenuItem favItem = navigationViewMain.getMenu().findItem(R.id.fav_stations_menu);
        final SpannableString favTitle = new SpannableString(favItem.getTitle());
        favTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fake_user_menu_item_text_color)), 0, favTitle.length(), 0);
        favItem.setTitle(favTitle);
        favItem.setOnMenuItemClickListener(new LoginDialogLauncher(this, getSupportFragmentManager()));

        final MenuItem showAllTagsItem = navigationViewMain.getMenu().findItem(R.id.show_all_tags);
        final SpannableString showAllTagsTitle = new SpannableString(showAllTagsItem.getTitle());
        showAllTagsTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fake_user_menu_item_text_color)), 0, showAllTagsTitle.length(), 0);
        showAllTagsItem.setTitle(showAllTagsTitle);
        showAllTagsItem.setOnMenuItemClickListener(new LoginDialogLauncher(this, getSupportFragmentManager()));

        final MenuItem addTagItem = navigationViewMain.getMenu().findItem(R.id.add_tag);
        final SpannableString addTagTitle = new SpannableString(addTagItem.getTitle());
        addTagTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fake_user_menu_item_text_color)), 0, addTagTitle.length(), 0);
        addTagItem.setTitle(addTagTitle);
        addTagItem.setOnMenuItemClickListener(new LoginDialogLauncher(this, getSupportFragmentManager()));

        headerRootLayout.setOnClickListener(new LoginButtonClickListener(this));
    }

    private void initUserSession() {
        // Only a real user reaches this: the email becomes the analytics user id, and crash
        // reporting then gets the same identity.
        AnalyticsTracker.getInstance().setUserId(currentUser.getEmail());
        configureCrashReporting();
    }

    private void configureCrashReporting() {
        // Crash reports carry the user's email and name only in non-debug builds.
        if (!AppUtils.isDebugMode(this)) {
            Crashlytics.setUserIdentifier(currentUser.getEmail());
            Crashlytics.setUserEmail(currentUser.getEmail());
            Crashlytics.setUserName(currentUser.getDisplayName());
        }
    }

    @Override
    public void onLoginSuccess() {
        // Rereads the user from the realm, because the login replaced the one read in onCreate.
        currentUser = AccountService.getInstance(this).getUser(realm);
        configureCrashReporting();
        // Clearing and re-inflating the menu drops the greyed titles and LoginDialogLauncher
        // listeners. setupNavigationViews then re-fetches tagsMenu, appends the stored tags again
        // and re-reads the header views.
        navigationViewMain.getMenu().clear();
        navigationViewMain.inflateMenu(R.menu.drawer_menu);
        setupNavigationViews();
        // Replaces the LoginButtonClickListener that setupMainMenuItems put on the header.
        headerRootLayout.setOnClickListener(new EmptyClickListener(this));
    }

    @Override
    public void onLoginError(Throwable e) {
        // An error is reported the same way as a plain failure, with a short toast.
        onLoginFailed();
    }

    @Override
    public void onLoginFailed() {
        Toast.makeText(this, R.string.login_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.log("MainActivity", "onSaveInstanceState");
        // Every key written here is read back in onRestoreInstanceState. The optional keys are
        // written only when their value exists, and restore tests each one with containsKey.
        outState.putBoolean("saveContainerVisibility", containerVisible);
        // Sliding panels
        outState.putParcelable("saveSlidingUp", slidingLayout.onSaveInstanceState());
        if (savedPanelState != null)
            outState.putInt("saveSlidingUpPanelSavedState", savedPanelState.getValue());
        // setSelectedItems nulls the other two selections whenever it sets one, so at most one of
        // the station, address and cluster groups is written.
        if (selectedStation != null)
            outState.putString("saveSlidingUpStationId", selectedStation.getRemoteId());
        if (selectedAddress != null)
            outState.putParcelable("saveSlidingUpAddress", selectedAddress);
        if (selectedCluster != null) {
            // The cluster object goes into the static stashedCluster; only its size and its bike
            // and slot totals go into the bundle.
            stashedCluster = selectedCluster;
            outState.putInt("saveSlidingUpClusterSize", selectedCluster.getSize());
            outState.putInt("saveSlidingUpClusterBikes", clusterBikes);
            outState.putInt("saveSlidingUpClusterSlots", clusterSlots);
        }
        // The route fragment is saved only while the fragment manager still finds it and it is
        // added.
        if (routeFragment != null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment fragment = fragmentManager.findFragmentById(routeFragment.getId());
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(outState, "saveRouteFragment", routeFragment);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // showContainer and hideContainer both reset containerVisible; hideContainer also pops the
        // whole back stack.
        if (savedInstanceState.containsKey("saveContainerVisibility")) {
            if (savedInstanceState.getBoolean("saveContainerVisibility")) {
                showContainer();
            } else {
                hideContainer();
            }
        }
        // Sliding panels
        if (savedInstanceState.containsKey("saveSlidingUp")) {
            slidingLayout.onRestoreInstanceState(savedInstanceState.getParcelable("saveSlidingUp"));
            // After the layout's own state is restored, the expanded or collapsed styling is
            // applied by calling the matching callback directly.
            if (slidingLayout.getPanelState().equals(PanelState.EXPANDED)) onPanelExpanded(slidingLayout);
            else if (slidingLayout.getPanelState().equals(PanelState.COLLAPSED)) onPanelCollapsed(slidingLayout);
        }
        if (savedInstanceState.containsKey("saveSlidingUpPanelSavedState")) {
            savedPanelState = PanelState.fromValue(savedInstanceState.getInt("saveSlidingUpPanelSavedState"));
        }
        // The three selection keys are checked with else-if, so station wins over address and
        // address over cluster. The station is read again from the realm by its remote id, not
        // from a saved copy.
        if (savedInstanceState.containsKey("saveSlidingUpStationId")) {
            final String savedStationId = savedInstanceState.getString("saveSlidingUpStationId");
            final BikeStation station = favoritesService.getStation(savedStationId, realm);
            showStationCollapsed(station);
        } else if (savedInstanceState.containsKey("saveSlidingUpAddress")) {
            final Address address = savedInstanceState.getParcelable("saveSlidingUpAddress");
            showAddressPanel(address);
        } else if (savedInstanceState.containsKey("saveSlidingUpClusterSize")) {
            // stashedCluster is cleared right after the hand-over. After a process restart it is
            // null, and only the size and totals from the bundle are shown.
            selectedCluster = stashedCluster;
            stashedCluster = null;
            final int size = savedInstanceState.getInt("saveSlidingUpClusterSize");
            clusterBikes = savedInstanceState.getInt("saveSlidingUpClusterBikes");
            clusterSlots = savedInstanceState.getInt("saveSlidingUpClusterSlots");
            showClusterInfo(size, clusterBikes, clusterSlots);
        }
        // When nothing was saved under this key the result is null, which clears routeFragment.
        routeFragment = (RouteFragment) getSupportFragmentManager().getFragment(savedInstanceState, "saveRouteFragment");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // What onCreate took is let go here, so no realm lookup from this activity may run after
        // close.
        locationTracker.release();
        sessionService.removeLoginListener(this);
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only between onResume and onPause: connect comes before
        // startUpdates here, and stopUpdates before disconnect in onPause.
        locationTracker.connect();
        locationTracker.startUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationTracker.stopUpdates();
        locationTracker.disconnect();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Each press undoes one layer, checked in this order: entries counted by getBackStackEntryCount(), the container,
     * the search background, the FAB menu, an expanded panel (to collapsed), a collapsed panel (to
     * hidden), then an active route (tracked and cleared). Only after all of these does it finish
     * the activity.
     */
    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Logger.log("MainAcitivty", "onBackPressed. fm size: " + fragmentManager.getBackStackEntryCount());
        // With two or more entries, one press pops only the top entry.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            Logger.log("MainActivity", "backPressed -> fragmentManager.getBackStackEntryCount()>1");
            super.onBackPressed();
        } else if (fragmentManager.getBackStackEntryCount() == 1) {
            Logger.log("MainActivity", "backPressed -> fragmentManager.getBackStackEntryCount()==1");
            super.onBackPressed();
            // After the default handling this method runs again, so the same press goes on to the
            // next layer once getBackStackEntryCount() has dropped to 0. If it still returns 1, it recurses again.
            onBackPressed();
        } else if (isContainerVisible()) {
            Logger.log("MainActivity", "backPressed -> container.getVisibility()==View.VISIBLE");
            // Restores the panel state saved when the overlay opened; dismissSubpanels then pops
            // every back stack entry and clears containerVisible.
            if (savedPanelState != null) {
                slidingLayout.setPanelState(savedPanelState);
                savedPanelState = null;
            }
            dismissSubpanels();
        } else if (searchFragment.isBackgroundShown()) {
            Logger.log("MainActivity", "hide fragment show");
            searchFragment.hideBackground();
            if (savedPanelState != null) {
                slidingLayout.setPanelState(savedPanelState);
                savedPanelState = null;
            }
        } else if (mapFragment.isFabMenuOpen()) {
            mapFragment.closeFabMenu(true);
        } else if (slidingLayout.getPanelState().equals(PanelState.EXPANDED)) {
            Logger.log("MainActivity", "collapse sliging up panel");
            slidingLayout.setPanelState(PanelState.COLLAPSED);
        } else if (slidingLayout.getPanelState().equals(PanelState.COLLAPSED)) {
            Logger.log("MainActivity", "hide collapsed sliding up panel");
            slidingLayout.setPanelState(PanelState.HIDDEN);
            // Going from collapsed to hidden removes the destination marker only when a route is
            // also active.
            if (mapFragment.hasDestinationMarker() && mapFragment.hasActiveRoute())
                mapFragment.removeDestinationMarker();
        } else if (mapFragment.hasActiveRoute()) {
            Logger.log("MainActivity", "clean route");
            final Route route = mapFragment.getRoute();
            // The route is read and tracked before clearRoute and resetRoute run.
            AnalyticsTracker.getInstance().trackRouteFinish(route.toJson(), route.getWaypoints(), this);
            mapFragment.clearRoute(true);
            mapFragment.resetRoute();
            slidingLayout.setPanelState(PanelState.HIDDEN);
        } else {
            Logger.log("MainActivity", "finish activity");
            finish();
        }
    }

    @Override
    public void onToolbarReady(final Toolbar toolbar) {
        // syncState makes the toggle's indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }

    private void setupNavigationViews() {
        // The search fragment's toolbar serves as the action bar. This method runs from onCreate
        // and again from onLoginSuccess after the menu is re-inflated.
        final Toolbar toolbar = searchFragment.getToolbar();
        setSupportActionBar(toolbar);
        onToolbarReady(toolbar);

        navigationView.setNavigationItemSelectedListener(this);
        navigationViewMain.setNavigationItemSelectedListener(this);
        navigationViewMain.setItemIconTintList(null); // to show icons in original colors
        // tagsMenu is re-read on every call because onLoginSuccess replaces the menu it belongs
        // to.
        tagsMenu = navigationViewMain.getMenu().findItem(R.id.nd_tags_menu).getSubMenu();
        appendTagsToNavigationDrawer();
        setupDrawerHeader();
    }

    // Tints the drawer icons programmatically and appends the stored tags
    private void appendTagsToNavigationDrawer() {
        final Menu menu = navigationViewMain.getMenu();
        final int drawerTint = getResources().getColor(R.color.navigation_drawer_tint);
        // Only one level of submenus is walked: an item with a submenu has its children tinted,
        // and any other item is tinted itself.
        for (int i = 0; i < menu.size(); i++) {
            final SubMenu subMenu = menu.getItem(i).getSubMenu();
            if (subMenu != null) {
                for (int j = 0; j < subMenu.size(); j++) {
                    final MenuItem subMenuItem = subMenu.getItem(j);
                    subMenuItem.getIcon().setColorFilter(drawerTint, PorterDuff.Mode.SRC_IN);
                }
            } else {
                final MenuItem menuItem = menu.getItem(i);
                menuItem.getIcon().setColorFilter(drawerTint, PorterDuff.Mode.SRC_IN);
            }
        }

        // Append all stored tags
        for (final StationGroup tag : tagService.getTags(realm)) {
            onTagCreated(tag);
        }
    }

    private void setupDrawerHeader() {
        // headerRootLayout must be set here before setupMainMenuItems or onLoginSuccess gives it a
        // click listener.
        final View header = navigationViewMain.getHeaderView(0);
        headerUsername = (TextView) header.findViewById(R.id.header_username);
        headerIcon = (RoundedImageView) header.findViewById(R.id.iv_header_icon);
        headerRootLayout = (RelativeLayout) header.findViewById(R.id.root_header);
        headerUsername.setText(currentUser.getDisplayName());
        // The photo is loaded only for a registered user with a photo; otherwise headerIcon is
        // left unchanged.
        if (User.isRegisteredUserWithPhoto(currentUser)) {
            Picasso.with(this).load(Uri.parse(currentUser.getPhotoUrl())).into(headerIcon);
        }
    }

    /**
     * The fragment is added on top of R.id.container rather than swapped in. Every caller passes
     * true, so each added fragment becomes a back stack entry that onBackPressed counts.
     */
    private void replaceFragment(final Fragment fragment, final boolean allowStateLoss) {
        replaceFragmentWithAnimation(fragment, R.anim.enter_anim, R.anim.exit_anim, allowStateLoss);
    }

    private void replaceFragmentWithAnimation(final Fragment fragment, final int enterAnim,
                                             final int exitAnim, final boolean allowStateLoss) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The flag only decides whether addToBackStack(null) is called. An IllegalArgumentException
        // from it is printed and the transaction still goes ahead.
        if (allowStateLoss) {
            try {
                transaction.addToBackStack(null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Passing -1 for either animation skips both. Otherwise enterAnim serves as the enter and
        // exit animation, and exitAnim as the popEnter and popExit animation.
        if (enterAnim != -1 && exitAnim != -1) {
            transaction.setCustomAnimations(enterAnim, enterAnim, exitAnim, exitAnim);
        }

        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onQueryChanged(final String query) {
    }

    @Override
    public void onSearchDone() {
    }

    @Override
    public void onSearchOpened() {
        // Saves the panel state before hiding the panel, so the back press that closes search can
        // restore it.
        savedPanelState = slidingLayout.getPanelState();
        slidingLayout.setPanelState(PanelState.HIDDEN);
    }

    @Override
    public void onPlaceSelected(final Place place) {
        // Hides the panel and marks the place on the map, then starts a reverse geocode of the
        // same point with a LatLngDecodeCallback.
        searchFragment.hideBackground();
        slidingLayout.setPanelState(PanelState.HIDDEN);
        mapFragment.addDestinationMarker(place.getLatLng());
        mapFragment.moveCamera(place.getLatLng(), MapType.STANDARD);
        new ReverseGeocodeTask(this, place.getLatLng(), new LatLngDecodeCallback(this)).execute();
    }

    @Override
    public void onLocationChanged(final LatLng currentLocation) {
        searchFragment.showLocation(currentLocation);
    }

    @Override
    public void onStationFiltered(final BikeStation station) {
        searchFragment.hideBackground();
        showStationCollapsed(station);
    }

    private void showStationCollapsed(final BikeStation station) {
        showStationPanel(station, PanelState.COLLAPSED);
    }

    private void setSelectedItems(final BikeStation station, final Address address,
                                  final Cluster<StationClusterItem> cluster) {
        // Every show method sets all three fields, so at most one selection is non-null at a time;
        // onSaveInstanceState relies on this.
        selectedStation = station;
        selectedAddress = address;
        selectedCluster = cluster;
    }

    private void showStationPanel(final BikeStation station, final PanelState state) {
        // Clears any address or cluster selection, turns touch back on, and makes the station both
        // the camera target and the map destination.
        setSelectedItems(station, null, null);
        slidingLayout.setTouchEnabled(true);
        mapFragment.moveCamera(BikeStation.toLatLng(station), MapType.NEAR);
        mapFragment.setDestination(BikeStation.toLatLng(station));

        final int bikesNumber = station.getBikes();
        final int slotsNumber = station.getSlots();
        // The resource is formatted with bikes first and slots second; a station with 4 bikes and
        // 10 slots formats station_subtitle_data with 4 and 10.
        final String subtitle = getResources()
                .getString(R.string.station_subtitle_data, bikesNumber, slotsNumber);
        setSlidingTexts(station.getName(), subtitle);
        slidingLayout.setPanelState(state);
        // A new StationFragment replaces whatever fragment was in the panel's container.
        final StationFragment fragment = StationFragment.newInstance(station);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_up_container, fragment);
        transaction.commit();
    }

    private void showClusterPanel(final Cluster<StationClusterItem> cluster,
                                  final int bikes, final int slots) {
        // The panel texts come from showClusterInfo, which also collapses the panel.
        setSelectedItems(null, null, cluster);
        clusterBikes = bikes;
        clusterSlots = slots;
        final ClusterStationFragment fragment = ClusterStationFragment.newInstance(cluster);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_up_container, fragment);
        transaction.commit();
        showClusterInfo(cluster.getSize(), bikes, slots);
        slidingLayout.setTouchEnabled(true);
    }

    private void setSlidingTexts(final String title, final String subTitle) {
        // A null title or subtitle becomes empty text. Both are parsed as HTML, so markup in a
        // name is rendered, not shown as text.
        final String titleFormatted = (title != null) ? title : "";
        final String subtitleFormatted = (subTitle != null) ? subTitle : "";
        slidingUpTextTop.setText(Html.fromHtml(titleFormatted));
        slidingUpTextBotoom.setText(Html.fromHtml(subtitleFormatted));
    }

    private void showClusterInfo(final int clusterSize, final int bikesPerCluster, final int slotsPerCluster) {
        // Bikes and slots are turned into strings before formatting. A cluster of 3 stations with
        // 12 bikes and 20 slots formats the title with 3 and the subtitle with "12" and "20".
        final String title = getResources().getString(R.string.show_info_cluster_title, clusterSize);
        final String subtitle =
                getResources().getString(R.string.show_info_cluster_subtitle, String.valueOf(bikesPerCluster),
                        String.valueOf(slotsPerCluster));
        slidingLayout.setPanelState(PanelState.COLLAPSED);
        setSlidingTexts(title, subtitle);
    }

    private void showAddressPanel(final Address address) {
        // Shows the first address line and the locality and places no fragment. Touch is turned
        // off here, and the station and cluster panels turn it back on.
        setSelectedItems(null, address, null);
        slidingLayout.setPanelState(PanelState.COLLAPSED);
        setSlidingTexts(address.getAddressLine(0), address.getLocality());
        slidingLayout.setTouchEnabled(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Handles taps on tag items added by onTagCreated, where the item title is the tag name.
        // Returning false lets normal selection go on, which reaches onNavigationItemSelected and
        // closes the drawer.
        if (User.isFakeUser(currentUser)) return false;
        final String menuItemTitle = menuItem.getTitle().toString();
        if (tagService.tagExists(menuItemTitle, realm)) {
            showTagStations(menuItemTitle);
        }
        return false;
    }

    /**
     * Every drawer item returns true; ids not in the switch do nothing beyond drawer.closeDrawers().
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        drawer.closeDrawers();
        // The return values of the open methods are ignored here.
        switch (item.getItemId()) {
            case R.id.map_menu:
                dismissSubpanels();
                break;
            case R.id.fav_stations_menu:
                openFavoritesList();
                break;
            case R.id.show_all_tags:
                openTagList();
                break;
            case R.id.add_tag:
                openAddTagDialog();
                break;
            case R.id.drawer_settings:
                openSettings();
                break;
        }
        return true;
    }

    private boolean openAddTagDialog() {
        // A fake user gets false and no dialog.
        if (User.isFakeUser(currentUser)) return false;
        final NewTagDialog dialog = new NewTagDialog();
        dialog.show(getSupportFragmentManager(), "add_tag");
        return true;
    }

    @Override
    public void onStationSelected(BikeStation station) {
        showStationCollapsed(station);
    }

    @Override
    public void onClusterSelected(Cluster<StationClusterItem> cluster,
                                  int bikes, int slots) {
        showClusterPanel(cluster, bikes, slots);
    }

    @Override
    public void onAddressFound(Address address) {
        showAddressPanel(address);
    }

    public void dismissSubpanels() {
        hideContainer();
    }

    private boolean openFavoritesList() {
        if (User.isFakeUser(currentUser)) return false;
        // An empty favorites list only produces a toast and leaves the panel and container
        // untouched.
        if (favoritesService.getFavorites(realm).isEmpty()) {
            String message = getResources().getString(R.string.no_fav_stations);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Every overlay opener uses the same order: save the panel state, hide the panel, show the
        // container, then add the fragment to the back stack.
        savedPanelState = slidingLayout.getPanelState();
        slidingLayout.setPanelState(PanelState.HIDDEN);
        showContainer();
        replaceFragment(FavoritesFragment.newInstance(), true);
        return true;
    }

    private void showTagStations(final String tagName) {
        // The tag is looked up by name; a tag with no stations only produces a toast.
        if (tagService.getTag(tagName, realm).getStations().isEmpty()) {
            String message = getResources().getString(R.string.no_stations_in_tag);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            savedPanelState = slidingLayout.getPanelState();
            slidingLayout.setPanelState(PanelState.HIDDEN);
            showContainer();
            replaceFragment(TagStationsFragment.newInstance(tagName), true);
        }
    }

    private boolean openTagList() {
        if (User.isFakeUser(currentUser)) return false;
        if (tagService.getTags(realm).isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.no_tags, Toast.LENGTH_SHORT).show();
            return false;
        }

        savedPanelState = slidingLayout.getPanelState();
        slidingLayout.setPanelState(PanelState.HIDDEN);
        showContainer();
        replaceFragment(ListTagsFragment.newInstance(), true);
        return true;
    }

    private boolean openSettings() {
        // Starts the settings screen; onNavigationItemSelected ignores the false result.
        startActivity(new Intent(this, SettingsActivity.class));
        return false;
    }

    @Override
    public void setScrollableView(View view) {
        // A panel fragment names the view that scrolls inside the panel; clearScrollableView sets
        // it back to null.
        slidingLayout.setScrollableView(view);
    }

    @Override
    public void clearScrollableView() {
        slidingLayout.setScrollableView(null);
    }

    @Override
    public void onTagSelected(StationGroup tag) {
        showTagStations(tag.getName());
    }

    @Override
    public void onTagCreated(StationGroup tag) {
        // Items are added while the submenu holds fewer than maxTags + 2 items; with a limit of 5
        // the submenu grows to at most 7 items, and later tags are left out of the drawer. Each
        // new item uses this activity as its click listener, so taps go to onMenuItemClick.
        final int maxTags = getResources().getInteger(R.integer.nd_max_tag_list_size);
        if (tagsMenu.size() < maxTags + 2) {
            final MenuItem newItem = tagsMenu.add(tag.getName());
            newItem.setIcon(TagColor.fromId(tag.getNumber()).getDrawableRes());
            newItem.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public void onTagAddedToStation(BikeStation station, final StationGroup tag) {
        Logger.log("MainActivity", "addStationToTag-> stationId: " + station.getLocalId() + "; tagName: " + tag.getName());
        // After a tag is added, the station's panel is shown again, this time expanded.
        showStationPanel(station, PanelState.EXPANDED);
    }

    @OnClick(R.id.ib_route)
    public void onIbRouteClick(final View view) {
        Logger.log("MainActivity", "onClickRouteButton");
        showContainer();
        savedPanelState = slidingLayout.getPanelState();
        slidingLayout.setPanelState(PanelState.HIDDEN);
        // The camera position is read before resetRoute runs and is passed with the current
        // destination to the new RouteFragment. The fragment is kept in routeFragment so showRoute
        // can remove it and onSaveInstanceState can save it.
        final CameraPosition position = mapFragment.getCameraPosition();
        mapFragment.resetRoute();
        routeFragment = RouteFragment.newInstance(mapFragment.getDestination(), position);
        replaceFragment(routeFragment, true);
    }

    @Override
    public void onPanelSlide(View view, float v) {

    }

    @Override
    public void onPanelCollapsed(View view) {
        // Collapsed styling is a white bar with grey text and icon, and the map's FAB menu is
        // hidden. onPanelHidden shows the FAB menu again, and onPanelExpanded switches to the
        // primary color with white text.
        slidingUpInfoLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        slidingUpTextTop.setTextColor(getResources().getColor(R.color.md_grey_700));
        slidingUpTextBotoom.setTextColor(getResources().getColor(R.color.md_grey_700));
        ibRoute.setImageResource(R.drawable.ic_directions_bike_black_36dp);
        ibRoute.setColorFilter(getResources().getColor(R.color.md_grey_500));
        mapFragment.hideFabMenu();
    }

    @Override
    public void onPanelHidden(View view) {
        Logger.log("MainActivity", "onPanelHidden");
        mapFragment.showFabMenu();
    }

    @Override
    public void onPanelExpanded(View view) {
        Logger.log("MainActivity", "onShowAll");
        slidingUpInfoLayout.setBackgroundColor(getResources().getColor(R.color.primaryColor));
        slidingUpTextTop.setTextColor(getResources().getColor(R.color.md_white_1000));
        slidingUpTextBotoom.setTextColor(getResources().getColor(R.color.md_white_1000));
        ibRoute.setImageResource(R.drawable.ic_directions_bike_black_36dp);
        ibRoute.setColorFilter(getResources().getColor(R.color.md_white_1000));
    }

    @Override
    public void onPanelAnchored(View view) {

    }


    @Override
    public void showRoute(Route route) {
        // routeFragment must be set here, as it is after onIbRouteClick. The route fragment is
        // removed and forgotten, the panel state saved by onIbRouteClick is restored, the overlay
        // is closed, and only then is the route handed to the map.
        getSupportFragmentManager().beginTransaction()
                .remove(routeFragment).commit();
        routeFragment = null;
        if (savedPanelState != null) {
            slidingLayout.setPanelState(savedPanelState);
            savedPanelState = null;
        }
        hideContainer();
        mapFragment.setRoute(route);
    }

    private void showContainer() {
        container.setVisibility(View.VISIBLE);
        containerVisible = true;
    }

    private boolean isContainerVisible() {
        return containerVisible;
    }

    private void hideContainer() {
        // Pops every back stack entry, including the first, and clears the flag. The container
        // view's visibility is not changed, so containerVisible is what onBackPressed reads.
        getSupportFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        containerVisible = false;
    }

    @Override
    public void onListStationSelected(BikeStation station) {
        // Closes the list overlay before showing the station; savedPanelState is not restored
        // here, because showStationCollapsed sets the panel state itself.
        dismissSubpanels();
        showStationCollapsed(station);
    }

    @Override
    public void hideRouteInfo() {
        // The progress bar shown here is hidden again by refresh.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void refresh() {
        progressBar.setVisibility(View.INVISIBLE);

    }
}
