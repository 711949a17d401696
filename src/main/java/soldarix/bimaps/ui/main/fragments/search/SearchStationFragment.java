package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.MapUtils;
import soldarix.bimaps.services.StationService;
import soldarix.bimaps.ui.main.adapters.SearchPagerAdapter;
import soldarix.bimaps.ui.main.adapters.SearchListener;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager page that lists bike stations stored in Realm, either for a query or near a location.
 */
public class SearchStationFragment extends Fragment {
    @Bind(R.id.lv_container) ListView lvStations;

    /**
     * Comes from the activity, which must implement SearchListener.
     */
    SearchListener callback;
    private List<BikeStation> stations;
    private String query = null;
    private Realm realm;

    public static SearchStationFragment newInstance() {
        return new SearchStationFragment();
    }

    public static String getTitle(Context context) {
        return context.getResources().getString(R.string.search_station_fragment_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.callback = (SearchListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = SearchPagerAdapter.emptyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_pager_fragment, container, false);
        ButterKnife.bind(this, view);

        // Opened with the view and closed in onDestroyView; every query below needs it open.
        realm = Realm.getDefaultInstance();

        // A query set before the view existed is run now that the list view is bound.
        if (query != null) {
            loadStations();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (stations != null) {
            // Only station ids are saved, and onActivityCreated reloads the stations from them; an empty list
            // saves an empty array.
            String[] ids = new String[stations.size()];

            for (int i = 0; i < stations.size(); i++) {
                ids[i] = stations.get(i).getRemoteId();
            }

            outState.putStringArray("FoundStations", ids);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Check if we have pending stations from a previous instance.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("FoundStations")) {
            // Runs before super.onActivityCreated and needs the realm already opened in onCreateView.
            StationService service = StationService.getInstance(getActivity());
            stations = service.getStations(
                    savedInstanceState.getStringArray("FoundStations"), realm);
            showStations(stations);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    public void setQuery(String query) {
        this.query = query;
        // Before the view exists, onCreateView runs the query.
        if (getView() != null) {
            loadStations();
        }
    }

    public void findNearbyStations(LatLng location) {
        // The radius comes from an integer resource, in whatever unit MapUtils.isWithinDistance
        // expects.
        int distance = getResources().getInteger(R.integer.dist_search_nearby_stations);
        // Checks every stored station, so the cost grows with the station count.
        List<BikeStation> stations = realm.where(BikeStation.class).findAll();
        List<BikeStation> foundStations = new ArrayList<>();
        for (BikeStation station : stations) {
            if (MapUtils.isWithinDistance(location, BikeStation.toLatLng(station), distance)) {
                foundStations.add(station);
            }
        }
        showStations(foundStations);
    }

    private void loadStations() {
        List<BikeStation> stations = queryStations();
        showStations(stations);
    }

    private void showStations(List<BikeStation> stations) {
        // Kept so that onSaveInstanceState can save the ids of what is on screen.
        this.stations = stations;
        StationAdapter adapter = new StationAdapter(this, getActivity(), R.layout.two_lines_item, stations);
        lvStations.setAdapter(adapter);
    }

    private List<BikeStation> queryStations() {
        return realm.where(BikeStation.class)
                .contains("name", query).or()
                .contains("street", query)
                .findAll();
    }

    public void clearStations() {
        // An empty list rather than null, so a later save writes an empty id array.
        stations = new ArrayList<>();
        showStations(stations);
    }
}
