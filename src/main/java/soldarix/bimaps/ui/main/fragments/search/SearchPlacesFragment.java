package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.places.PlaceResult;
import soldarix.bimaps.location.PlaceDetailsTask;
import soldarix.bimaps.location.PlacesSearchTask;
import soldarix.bimaps.location.callbacks.PlacesResultListener;
import soldarix.bimaps.ui.main.adapters.SearchPagerAdapter;
import soldarix.bimaps.ui.main.adapters.SearchListener;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.location.places.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager page that searches places for a query and lists the detailed results.
 */
public class SearchPlacesFragment extends Fragment implements PlacesResultListener {
    /**
     * Static, so the list saved by one instance is picked up by the next one restored from state,
     * then cleared so it is used once.
     */
    private static List<Place> pendingPlaces = null;

    @Bind(R.id.lv_container) ListView lvPlaces;

    private String query = null;
    List<Place> places;
    SearchListener callback = SearchPagerAdapter.emptyListener;

    // Lifecycle methods.

    public static SearchPlacesFragment newInstance() {
        return new SearchPlacesFragment();
    }

    public static String getTitle(Context context) {
        return context.getResources().getString(R.string.search_places_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_pager_fragment, container, false);
        ButterKnife.bind(this, view);

        // Restores only when there is saved state; a fresh start leaves pendingPlaces alone.
        if (savedInstanceState != null && pendingPlaces != null) {
            places = pendingPlaces;
            pendingPlaces = null;
            showPlaces(places);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (places != null) {
            // A null list leaves any earlier pendingPlaces in place.
            pendingPlaces = places;
        }
        super.onSaveInstanceState(outState);
    }

    // Fragment methods.

    public void setQuery(String query) {
        this.query = query;
        // Every new query starts a search task right away.
        searchPlaces();
    }

    // Callback registration.

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement SearchListener or this cast fails.
        this.callback = (SearchListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = SearchPagerAdapter.emptyListener;
    }

    // Internal methods.

    private void searchPlaces() {
        new PlacesSearchTask(getActivity(), query, this).execute();
    }

    // Callback.

    @Override
    public void onPredictions(ArrayList<PlaceResult> results) {
        // An empty or failed (null) result only shows a toast; the current list stays as it is.
        if (results == null || results.isEmpty()) {
            Toast.makeText(getActivity(), R.string.not_found_search, Toast.LENGTH_SHORT).show();
        } else {
            // Results go through a second load; PlacesResultCallback fills places and shows them.
            PlaceDetailsTask task = new PlaceDetailsTask(getActivity().getApplicationContext(), results,
                    new PlacesResultCallback(this));
            task.fetchDetails();
        }
    }

    void showPlaces(List<Place> places) {
        PlacesAdapter adapter = new PlacesAdapter(this, getActivity(), R.layout.two_lines_item_img_options,
                places);
        lvPlaces.setAdapter(adapter);
    }

    public void clearPlaces() {
        // An empty list rather than null, so saving state keeps the cleared result.
        places = new ArrayList<>();
        showPlaces(places);
    }
}
