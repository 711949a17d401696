package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.ui.customviews.searchToolbar.SearchListener;
import soldarix.bimaps.ui.customviews.searchToolbar.SearchToolbar;
import soldarix.bimaps.ui.main.adapters.SearchPagerAdapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;

/**
 * Hosts the search toolbar, a sliding background and the tabbed result pager, and reports search
 * events to the host activity through SearchCallback.
 */
public class SearchFragment extends Fragment implements SearchListener, ViewPager.OnPageChangeListener {
    /**
     * One shared do-nothing callback, so events that arrive while no activity is attached are
     * dropped instead of hitting null.
     */
    private static SearchCallback NO_OP_CALLBACK = new EmptySearchCallback();

    @Bind(R.id.toolbar) SearchToolbar searchToolbar;
    @Bind(R.id.background) CoordinatorLayout background;
    @Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.tab_layout) TabLayout tabLayout;

    private SearchPagerAdapter pagerAdapter;
    /**
     * Holds the no-op callback except while an activity is attached.
     */
    private SearchCallback callback = NO_OP_CALLBACK;
    /**
     * Guards the show and hide animations so each runs only on a real change; it is saved under
     * "ShowBackground".
     */
    private boolean backgroundShown;

    private String query;

    // Lifecycle methods.

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The host activity must implement SearchCallback, or attaching fails here.
        if (!(context instanceof SearchCallback)) {
            throw new RuntimeException("Activity no implementa el callback");
        }

        this.callback = (SearchCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the activity reference and falls back to the no-op callback.
        this.callback = NO_OP_CALLBACK;
    }

    // View configuration methods.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        ButterKnife.bind(this, rootView);
        registerSearchListener();
        setupViewPager(savedInstanceState);
        // Reset before restoring, so a new view starts hidden unless saved state says otherwise.
        backgroundShown = false;

        if (savedInstanceState != null) {
            // Restore the query.
            if (savedInstanceState.containsKey("Query")) {
                query = savedInstanceState.getString("Query");
                searchToolbar.setSearchText(query);
            }

            // Restore the background status.
            if (savedInstanceState.containsKey("ShowBackground")) {
                backgroundShown = savedInstanceState.getBoolean("ShowBackground");
                if (backgroundShown) {
                    // Restored state is applied directly, without the slide animation.
                    background.setVisibility(View.VISIBLE);
                } else {
                    background.setVisibility(View.INVISIBLE);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putString("Query", query);
        outState.putBoolean("ShowBackground", backgroundShown);
        super.onSaveInstanceState(outState);
    }

    private void registerSearchListener() {
        searchToolbar.setOnSearchListener(this);
    }

    public Toolbar getToolbar() {
        return searchToolbar.getToolbar();
    }

    private void setupViewPager(Bundle savedInstanceState) {
        Logger.log("SearchFragment", "setupViewPager. adapter: " + pagerAdapter);
        // The adapter outlives view recreation; only the first call builds it, so the saved state
        // is handed to it only then.
        if (pagerAdapter == null) {
            pagerAdapter = new SearchPagerAdapter(getActivity(), getChildFragmentManager(), viewPager, savedInstanceState);
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    //
    // View pager page listener.
    //

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing.
    }


    @Override
    public void onPageSelected(int position) {
        // Every page change reports that page's fragment to analytics.
        AnalyticsTracker.getInstance().trackFragment(pagerAdapter.getItem(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing.
    }

    //
    // Search listener.
    //

    @Override
    public void onSearchOpened() {
        Logger.log("SearchFragment", "onSearchOpened");

        AnalyticsTracker.getInstance().trackSearchOpen();
        callback.onSearchOpened();

        showBackground();
    }

    private void showBackground() {
        if (!backgroundShown) {
            background.setVisibility(View.VISIBLE);
            // Slides down from one full height above, e.g. a 600 px tall background goes from
            // translationY -600 to 0.
            ObjectAnimator animation = ObjectAnimator.ofFloat(background, "translationY", -background.getHeight(), 0);
            animation.setDuration(400);
            animation.start();
            backgroundShown = true;
        }
    }

    public void hideBackground() {
        if (backgroundShown) {
            // The view stays visible during the slide up; SearchBackgroundHider makes it invisible
            // when the animation ends.
            ObjectAnimator animation = ObjectAnimator.ofFloat(background, "translationY", 0, -background.getHeight());
            animation.addListener(new SearchBackgroundHider(this));
            animation.setDuration(400);
            animation.start();
            // Cleared at once rather than at animation end, so a reopen during the slide up starts
            // a new show animation.
            backgroundShown = false;

            searchToolbar.reset();
            pagerAdapter.refresh();
        }
    }

    public boolean isBackgroundShown() {
        return backgroundShown;
    }

    @Override
    public void onSearch(String query) {
        this.query = query;

        AnalyticsTracker.getInstance().trackSearch(query);
        // The callback gets onQueryChanged and then onSearchDone before the pager runs its own search.
        callback.onQueryChanged(query);
        callback.onSearchDone();

        pagerAdapter.search(query);
    }

    @Override
    public void onSearchClosed() {
        hideBackground();
        callback.onToolbarReady(searchToolbar.getToolbar());
    }

    @Override
    public void onClearPressed() {
        // Do nothing.
    }

    @Override
    public void onSearchShown() {
        // The back arrow stays until the search closes; then the drawer toggle gets the toolbar back.
    }

    @Override
    public void onBackPressed() {
        // Back is handled the same as closing the search.
        onSearchClosed();
    }

    public void showLocation(LatLng location) {
        viewPager.setCurrentItem(1);
        pagerAdapter.showLocation(location);
    }
}
