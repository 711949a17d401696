package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.data.models.PlaceResult;
import soldarix.bimaps.data.tasks.PlaceDetailsTask;
import soldarix.bimaps.data.tasks.PlacesSearchTask;
import soldarix.bimaps.data.tasks.listeners.PlacesResultListener;
import soldarix.bimaps.ui.main.adapters.SearchPagerAdapter;
import soldarix.bimaps.ui.main.adapters.SearchResultListener;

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
    SearchResultListener callback = SearchPagerAdapter.EMPTY_LISTENER;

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
    public void b_(Bundle outState) {
        if (places != null) {
            // A null list leaves any earlier pendingPlaces in place.
            pendingPlaces = places;
        }
        super.b_(outState);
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
        // The activity must implement SearchResultListener or this cast fails.
        this.callback = (SearchResultListener) context;
    }

    @Override
    public void g_() {
        super.g_();
        this.callback = SearchPagerAdapter.EMPTY_LISTENER;
    }

    // Internal methods.

    private void searchPlaces() {
        PlacesSearchTask searchTask = new PlacesSearchTask(w(), query, this);
        searchTask.execute(new Void[0]);
    }

    // Callback.

    @Override
    public void onPlacesFound(ArrayList<PlaceResult> results) {
        // An empty result only shows a toast; the current list stays as it is.
        if (results.isEmpty()) {
            Toast.makeText(w(), R.string.not_found_search, Toast.LENGTH_SHORT).show();
        } else {
            // Results go through a second load; PlacesResultCallback fills places and shows them.
            PlaceDetailsTask task = new PlaceDetailsTask(w().getApplicationContext(), results,
                    new PlacesResultCallback(this));
            task.load();
        }
    }

    void showPlaces(List<Place> places) {
        PlacesAdapter adapter = new PlacesAdapter(this, w(), R.layout.two_lines_item_img_options,
                places);
        lvPlaces.setAdapter(adapter);
    }

    public void clearPlaces() {
        // An empty list rather than null, so saving state keeps the cleared result.
        places = new ArrayList<>();
        showPlaces(places);
    }
}
