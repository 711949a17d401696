package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.ui.main.fragments.search.SearchPlacesFragment;
import soldarix.bimaps.ui.main.fragments.search.SearchStationFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.model.LatLng;

/**
 * Pager adapter for search, it is composed of two fragments: One for searching stations and one
 * for searching Places from the GooglePlaces API.
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final SearchPlacesFragment placesFragment;
    private final SearchStationFragment stationFragment;
    private final ViewPager viewPager;
    private Context context;
    /**
     * Shared listener whose callbacks all do nothing, for wherever a SearchListener is required
     * but no reaction is wanted.
     */
    public static SearchListener emptyListener = new EmptySearchListener();


    /**
     * Creates a new instance of the adapter.
     *
     * @param context         The current context.
     * @param fragmentManager FragmentManager used
     * @param viewPager       View pager on which the adapter is bound
     * @param savedState      Saved bundle.
     */
    public SearchPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager viewPager,
                              Bundle savedState) {
        super(fragmentManager);

        this.context = context;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;

        // With a saved state the pager has already restored both pages in the fragment manager, so
        // they are looked up instead of recreated. New instances here would not be the fragments
        // on screen, and search() would update pages nobody sees.
        if (savedState == null) {
            // Create the pages anew
            placesFragment = SearchPlacesFragment.newInstance();
            stationFragment = SearchStationFragment.newInstance();
        } else {
            // Restore the pages from the saved state
            placesFragment = (SearchPlacesFragment) findFragment(0);
            // findFragment returns null for a page the manager does not hold, and that null is
            // stored as is.
            stationFragment = (SearchStationFragment) findFragment(1);
        }
    }

    /**
     * Returns a fragment from the fragment manager, using the view pager's container ID and the
     * current page position.
     *
     * @param index Page position which we need to obtain the fragment for.
     * @return The fragment at the specified position. Null if no fragment has been created.
     */
    public Fragment findFragment(int index) {
        // This matches the tag FragmentPagerAdapter gives its pages, with getItemId defaulting to
        // the position. A pager with id 7 and index 1 gives "android:switcher:7:1". Changing the
        // format stops restored pages from being found.
        String tag = "android:switcher:" + viewPager.getId() + ":" + getItemId(index);
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Returns the fragment at the requested position.
     *
     * @param position Index to return fragment for.
     * @return The fragment at the specified position, or null for any position other than 0 and 1.
     */
    @Override
    public Fragment getItem(int position) {
        // Page order must stay the same here, in findFragment indices and in getPageTitle.
        switch (position) {
            case 0:
                return placesFragment;
            case 1:
                return stationFragment;
            default:
                return null;
        }
    }

    // This adapter has two pages: Google Places search and Station search.
    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Titles follow the same order as getItem; any other position has no title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return SearchPlacesFragment.getTitle(context);
            case 1:
                return SearchStationFragment.getTitle(context);
        }

        return null;
    }

    /**
     * Updates the status of both fragments to search for the given query.
     *
     * @param query The query to search for. Partial strings allowed.
     */
    public void search(String query) {
        // Both pages receive the query, including the one not currently shown.
        placesFragment.setQuery(query);
        stationFragment.setQuery(query);
    }

    /**
     * Updates the location to determine the nearby stations. Calls on the SearchStationsFragment
     * ONLY to update it.
     *
     * @param location New location to update with.
     */
    public void showLocation(LatLng location) {
        stationFragment.findNearbyStations(location);
    }

    /**
     * Clears the results of both pages without changing their query.
     */
    public void refresh() {
        placesFragment.clearPlaces();
        stationFragment.clearStations();

    }
}
