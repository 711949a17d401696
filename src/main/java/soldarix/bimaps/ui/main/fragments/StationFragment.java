/*
 * Shows one bike station's details: a progress bar of bikes over total capacity, its open or
 * closed state, last update time, coordinates, a button grid for favourite and tags, and a map
 * centred on it. onCreateView loads the station by id from the realm opened in onCreate, and
 * showStation fills every field. onMapReady then reads the same station to place the camera and
 * marker. Button actions return through StationButtonsCallback. A favourite toggle rebuilds the
 * grid through StationRefreshCallback. A tag action opens AddStationToTagDialog, shows a warning,
 * or passes the tag to the activity.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.modes.MapType;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.helpers.DateFormatHelper;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.StationService;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.customviews.expandableGridView.ExpandableGridView;
import soldarix.bimaps.ui.customviews.singleLineItem.SingleLineItem;
import soldarix.bimaps.ui.main.adapters.StationButtonsAdapter;
import soldarix.bimaps.ui.main.adapters.StationButtonsCallback;
import soldarix.bimaps.ui.main.dialogs.AddStationToTagDialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.Realm;

public class StationFragment extends Fragment implements StationButtonsCallback,
        OnMapReadyCallback {

    /**
     * Holds the station's remote id; newInstance passes only this id and onCreateView reloads the
     * station from the realm.
     */
    private static final String ARG_IDSTATION = "argIdStation";
    @Bind(R.id.tv_disponibles)
    TextView tvDisponibles;
    @Bind(R.id.tv_lliures)
    TextView tvLliure;
    @Bind(R.id.progress_station)
    ProgressBar progressStation;
    @Bind(R.id.state_sli)
    SingleLineItem stateSli;
    @Bind(R.id.last_update_sli)
    SingleLineItem lastUpdateSli;
    @Bind(R.id.latitude_sli)
    SingleLineItem latitudeSli;
    @Bind(R.id.longitude_sli)
    SingleLineItem longitudeSli;
    @Bind(R.id.gv_buttons)
    ExpandableGridView buttonsGridView;
    @Bind(R.id.map_view)
    MapView mapView;

    /**
     * Null until showStation runs; onMapReady, onAddTag, onFavouriteChanged and refreshButtons all
     * need it set.
     */
    private BikeStation station;
    private Realm realm;
    private StationService stationRepository;
    private AccountService accountService;
    private GoogleMap map;
    private TagRepository tagRepository;

    public static StationFragment newInstance(BikeStation station) {
        StationFragment fragment = new StationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IDSTATION, station.getRemoteId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_station, container, false);

        ButterKnife.bind(this, view);
        Logger.debug("StationFragment", "onCreateView");
        // MapView lifecycle events are forwarded by hand here and in the lifecycle methods below.
        mapView.onCreate(null);

        mapView.getMapAsync(this);

        accountService = AccountService.getInstance(getActivity().getApplicationContext());
        buttonsGridView.setExpanded(true);
        this.stationRepository = StationService.getInstance(getActivity().getApplicationContext());
        this.tagRepository = TagRepository.getInstance(getActivity().getApplicationContext());
        // Depends on the realm from onCreate(Bundle) already being open. Without an id argument, station
        // stays null until showStation is called.
        if (getArguments() != null && getArguments().containsKey(ARG_IDSTATION)) {
            BikeStation station = stationRepository.getStation(getArguments().getString(ARG_IDSTATION), realm);
            this.showStation(station);
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Zoom buttons and compass are hidden whether or not location permission is granted.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                || PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            googleMap.setMyLocationEnabled(true);
        }
        MapsInitializer.initialize(getContext());

        // station must already be set by showStation. Only the my-location layer needs location
        // permission.
        LatLng stationLatLng = BikeStation.toLatLng(station);
        // Centres the camera on the station at the standard map zoom without animation and adds a
        // marker there.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(stationLatLng,
                MapType.STANDARD.getZoom());
        this.map.moveCamera(cameraUpdate);
        this.map.addMarker(new MarkerOptions().position(stationLatLng));
    }

    /**
     * Opens the realm that onDestroy closes. It must exist before the view-creation method reads
     * stations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        // Closes the realm shared by every repository call in this fragment, so none of them may
        // run afterwards.
        super.onDestroy();
        realm.close();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void showStation(BikeStation station) {
        // Writes into the bound views, so it needs the view bound. It ends by rebuilding the
        // button grid from the new station.
        this.station = station;
        this.updateProgress(station.isEnabled(), station.getBikes(), station.getSlots());
        String state = station.isEnabled() ? getResources().getString(R.string.station_info_state_opened)
                : getResources().getString(R.string.station_info_state_closed);

        String updated = DateFormatHelper.format(getActivity(), station.getLastUpdate());

        String lastUpdate = getResources().getString(R.string.station_info_last_update, updated);
        // The station's coordinate is the format argument of each string resource.
        String latitude = getResources().getString(R.string.station_info_latitude, station.getLatitude());
        String longitude = getResources().getString(R.string.station_info_longitude, station.getLongitude());

        stateSli.setTitleText(state);
        lastUpdateSli.setTitleText(lastUpdate);
        latitudeSli.setTitleText(latitude);
        longitudeSli.setTitleText(longitude);
        this.refreshButtons();
    }

    private void updateProgress(boolean enabled, int bikes, int slots) {
        // Integer percentage of bikes over total capacity, truncated: 3 bikes and 9 slots give 25.
        // A closed station, or one with neither bikes nor slots, always shows 0.
        int progress = enabled && bikes + slots > 0 ? (bikes * 100) / (bikes + slots) : 0;
        progressStation.setProgress(progress);
        String disponibles = getResources().getString(R.string.info_station_progress_disponibles, bikes);
        String lliures = getResources().getString(R.string.info_station_progress_lliures, slots);
        tvDisponibles.setText(disponibles);
        tvLliure.setText(lliures);
    }


    @Override
    public void onFavouriteChanged() {
        // The toggle completes through StationRefreshCallback, which rebuilds the button grid from
        // the station.
        User currentUser = accountService.getUser(realm);
        this.stationRepository.toggleFavorite(currentUser, station, new StationRefreshCallback(this));
    }

    @Override
    public void onTagSelected(StationGroup stationGroup) {
        // The activity must implement TagSelectionListener, or the cast below throws
        // ClassCastException.
        Logger.debug("stationFragment", "onClicTag: " + stationGroup.getName());
        ((TagSelectionListener) getActivity()).onTagSelected(stationGroup);
    }

    @Override
    public void onAddTag() {
        // Three cases from the tag counts. With 3 tags and the station in 1 group, the dialog
        // opens. With the station in 3 groups, the all-tags warning shows. With 0 tags, the
        // no-tags warning shows, even though 0 groups also makes hasAllTags true.
        boolean hasAllTags = station.getGroups().size() == tagRepository.getTags(realm).size();
        if (!tagRepository.getTags(realm).isEmpty() && !hasAllTags) {
            AddStationToTagDialog.newInstance(station).show(getActivity().getSupportFragmentManager(), "add_station_to_tag");
        } else if (hasAllTags && !tagRepository.getTags(realm).isEmpty()) {
            String warningMsg = getResources().getString(R.string.station_in_all_tags);
            Toast.makeText(getActivity().getApplicationContext(), warningMsg, Toast.LENGTH_SHORT).show();
        } else {
            String warningMsg = getResources().getString(R.string.no_have_tags);
            Toast.makeText(getActivity().getApplicationContext(), warningMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshButtons() {
        User current = this.accountService.getUser(this.realm);
        // A new adapter is built on each call from the station's groups, its favourite flag and
        // whether the current user is fake, with this fragment receiving the button actions.
        StationButtonsAdapter buttonsAdapter = new StationButtonsAdapter(getActivity().getApplicationContext(), getChildFragmentManager(), station.getGroups(), User.isFakeUser(current), station.isFavorite(), this);
        this.buttonsGridView.setAdapter(buttonsAdapter);
    }

}
