package soldarix.bimaps.ui.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.x;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.clustering.StationClusterItem;
import soldarix.bimaps.services.StationService;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.maps.android.a.a_2;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet list of the stations in one map cluster. Only their IDs travel in the arguments,
 * and the stations are reloaded through this fragment's own Realm.
 */
public class ClusterStationFragment extends x {

    private Realm realm;
    private StationService stationService;

    @Bind(R.id.station_list_view)
    ListView stationListView;

    BottomSheetListener callback;

    public static ClusterStationFragment newInstance(a_2<StationClusterItem> cluster) {
        ClusterStationFragment fragment = new ClusterStationFragment();
        Bundle args = new Bundle();

        // One remote ID per cluster item, in cluster order. The "stationIds" key below must match
        // the one read in a(). An empty cluster still produces a list and an adapter.
        ArrayList<String> stationIds = new ArrayList<>();

        for (StationClusterItem item : cluster.e()) {
            stationIds.add(item.getStation().getRemoteId());
        }

        args.putStringArrayList ("stationIds", stationIds);
        fragment.h(args);
        return fragment;
    }

    public static BottomSheetListener defaultCallback = new EmptyFragmentCallbacks();

    /**
     * Starts with the shared default listener, so callback is never null before a(Context)
     * replaces it.
     */
    public ClusterStationFragment() {
        callback = defaultCallback;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cluster_stations_fragment, container, false);
        stationService = StationService.getInstance(w().getApplicationContext());

        ButterKnife.bind(this, view);

        callback.setScrollableView(stationListView);

        List<BikeStation> stations = new ArrayList<>();

        // Without the key, the list view is left with no adapter.
        if (u() != null && u().containsKey("stationIds")) {
            ArrayList<String> stationIds = u().getStringArrayList("stationIds");

            for (String id : stationIds) {
                stations.add(stationService.getStation(id, realm));
            }

            StationAdapter stationAdapter = new StationAdapter(
                    ClusterStationFragment.this,
                    w().getApplicationContext(),
                    R.layout.two_lines_item,
                    stations);

            stationListView.setAdapter(stationAdapter);
        }
        return view;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        if (!(context instanceof StationSelectionListener))
            throw new RuntimeException("El activity no implementa el callback");
        else
            this.callback = (BottomSheetListener) context;
    }

    @Override
    public void g_() {
        super.g_();
        // The current listener is told first; after the reset, later calls go to the shared
        // default.
        callback.onPanelCollapsed2();
        callback = defaultCallback;
    }

    @Override
    public void a_(Bundle savedInstanceState) {
        super.a_(savedInstanceState);
        // Opened here and closed in k_(). getStation in a() is passed this instance.
        realm = Realm.l();
    }

    @Override
    public void k_() {
        super.k_();
        realm.close();
    }
}
