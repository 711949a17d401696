/*
 * Shows the stations of one map cluster as a list. newInstance stores the remote ID of each
 * cluster item in the arguments. onCreateView reads them back, looks each station up through
 * StationService with the Realm opened in onCreate, and hands the list to a StationAdapter. The
 * host activity must implement BottomSheetListener. It gets the list view as its scrollable view
 * when the view is built and is asked to clear it on detach, when the shared default listener
 * takes over again.
 */
package soldarix.bimaps.ui.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.google.maps.android.clustering.Cluster;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ClusterStationFragment extends Fragment {

    private Realm realm;
    private StationService stationService;

    @Bind(R.id.station_list_view)
    ListView stationListView;

    BottomSheetListener callback;

    public static ClusterStationFragment newInstance(Cluster<StationClusterItem> cluster) {
        ClusterStationFragment fragment = new ClusterStationFragment();
        Bundle args = new Bundle();

        // One remote ID per cluster item, in cluster order. The "stationIds" key below must match
        // the one read in onCreateView(). An empty cluster still produces a list and an adapter.
        ArrayList<String> stationIds = new ArrayList<>();

        for (StationClusterItem item : cluster.getItems()) {
            stationIds.add(item.getStation().getRemoteId());
        }

        args.putStringArrayList ("stationIds", stationIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so one fallback listener object is shared by all instances; it is used before attach
     * and after detach.
     */
    public static BottomSheetListener defaultCallback = new EmptyFragmentCallbacks();

    /**
     * Starts with the shared default listener, so callback is never null before onAttach(Context)
     * replaces it.
     */
    public ClusterStationFragment() {
        callback = defaultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cluster_stations_fragment, container, false);
        stationService = StationService.getInstance(getActivity().getApplicationContext());

        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind, as stationListView is null until then.
        callback.setScrollableView(stationListView);

        List<BikeStation> stations = new ArrayList<>();

        // Without the IDs set by newInstance, the list gets no adapter.
        if (getArguments() != null && getArguments().containsKey("stationIds")) {
            ArrayList<String> stationIds = getArguments().getStringArrayList("stationIds");

            for (String id : stationIds) {
                // Lookups run in ID order, so the list keeps the cluster's order.
                stations.add(stationService.getStation(id, realm));
            }

            StationAdapter stationAdapter = new StationAdapter(
                    this,
                    getActivity().getApplicationContext(),
                    R.layout.two_lines_item,
                    stations);

            stationListView.setAdapter(stationAdapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot take the callbacks, rather than later on first
        // use.
        if (!(context instanceof BottomSheetListener))
            throw new RuntimeException("El activity no implementa el callback");
        else
            this.callback = (BottomSheetListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on the host listener before it is swapped out, so the host is told while it is
        // still the callback.
        callback.clearScrollableView();
        callback = defaultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroyView(). getStation in onCreateView() is passed this instance.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
