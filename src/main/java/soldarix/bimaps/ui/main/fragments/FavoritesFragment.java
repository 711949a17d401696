/*
 * Lists the user's favorite stations by giving the ListStationsFragment base its title, toolbar
 * color and station data; the base class handles display and selection. The Realm opened in
 * onCreate is the instance passed to stationService for the favorites query, and it is closed in
 * onDestroyView. onStart logs the fragment to analytics after the base start runs. Selecting a
 * station logs a station-info event with its remote id before the base handling runs.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.BikeStation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import java.util.List;

public class FavoritesFragment extends ListStationsFragment {

    protected Realm realm;

    public FavoritesFragment() {
    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Adds nothing to the base layout; the override only delegates.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    // Releases the Realm instance opened in onCreate.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.ffs_toolbar_title);
    }

    @Override
    public int getToolbarColor() {
        return getResources().getColor(R.color.primaryColor);
    }

    @Override
    public List<BikeStation> getStations() {
        // The query runs against realm, so call this only between onCreate and onDestroyView.
        return stationService.getFavorites(realm);
    }

    @Override
    public void onStationSelected(BikeStation station) {
        AnalyticsTracker.getInstance().trackStationInfo(station.getRemoteId(), this);
        super.onStationSelected(station);
    }
}
