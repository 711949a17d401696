package soldarix.bimaps.ui.main.fragments;

import okhttp3.ResponseBody;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.api.BiMapsApiAdapter;
import soldarix.bimaps.callbacks.StationListListener;
import soldarix.bimaps.location.ReverseGeocodeTask;
import soldarix.bimaps.location.callbacks.GeocodeListener;
import soldarix.bimaps.modes.MapType;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.clustering.StationClusterItem;
import soldarix.bimaps.clustering.StationClusterRenderer;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.BikeLaneLoader;
import soldarix.bimaps.services.LocationProvider;
import soldarix.bimaps.services.LoginListener;
import soldarix.bimaps.services.LocationChangeListener;
import soldarix.bimaps.services.RoutingService;
import soldarix.bimaps.services.StationService;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

/**
 * Map screen that shows clustered stations, bike lanes, the active route and a single destination
 * marker. The host activity must implement MapListener.
 */
public class MapFragment extends Fragment
        implements StationListListener, GeocodeListener, LocationChangeListener,
        LoginListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnPolylineClickListener, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<StationClusterItem>, ClusterManager.OnClusterItemClickListener<StationClusterItem> {


    @Bind(R.id.map_view) MapView mapView;
    @Bind(R.id.fab_menu) FloatingActionMenu fabActionMenu;
    @Bind(R.id.fab_show_hide_stations) FloatingActionButton fabShowHideStations;
    @Bind(R.id.fab_show_hide_bike_path) FloatingActionButton fabShowHideBikePath;
    @Bind(R.id.fab_bikes_slots) FloatingActionButton fabBikesSlots;
    @Bind(R.id.fab_my_position) FloatingActionButton fabMyPosition;
    @Bind(R.id.fab_refresh) FloatingActionButton fabRefresh;

    private LatLng destination;
    private boolean stationsLoaded;
    private ClusterManager<StationClusterItem> clusterManager;
    private BiMapsApiAdapter apiAdapter;

    private Realm realm;
    private GoogleMap map;

    Route route;

    RoutingService routingService;
    /**
     * Callbacks that arrive while the fragment is detached go to this no-op listener instead of
     * the old activity. onDetach switches back to it.
     */
    private MapListener emptyListener = new NoOpMapListener(this);
    private ServiceConnection routeConnection = new MapServiceConnection(this);
    private MapListener listener = emptyListener;

    private BroadcastReceiver stopNavigationReceiver;

    private Marker destinationMarker;

    private LocationProvider locationService;
    private StationService stationsRepository;
    private AccountService accountService;
    private User preferences;

    /**
     * Only the first location fix moves the camera. Later fixes leave the user's panning alone.
     */
    private boolean hasCenteredOnFirst = false;

    /**
     * Set only when restoring without a saved route. If null, the location service supplies the
     * starting camera.
     */
    private CameraUpdate initialCamera = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than on the first callback.
        if(!(context instanceof MapListener)) {
            throw new RuntimeException("El activity no implementa el callback");
        }
        this.listener = (MapListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = emptyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map_fragment, container, false);
        ButterKnife.bind(this, rootView);
        realm = Realm.getDefaultInstance();
        this.locationService = LocationProvider.getInstance(getActivity().getApplicationContext());
        this.apiAdapter = BiMapsApiAdapter.getInstance(getActivity().getApplicationContext());
        this.accountService = AccountService.getInstance(getActivity().getApplicationContext());
        this.stationsRepository = StationService.getInstance(getActivity().getApplicationContext());

        // Reset so the first loadStations on this view actually fills the cluster manager.
        this.stationsLoaded = false;

        this.locationService.addListener(this);
        this.accountService.addLoginListener(this);
        // Must be loaded before initFabIcons, which reads these flags to pick icons and labels.
        this.preferences = this.accountService.getUser(realm);

        mapView.onCreate(null);
        mapView.getMapAsync(this);


        initFabIcons();
        // Registered here and unregistered in onDestroy.
        registerStopReceiver();

        return rootView;
    }

    private void registerStopReceiver() {
        IntentFilter intentFilter = new IntentFilter(RoutingService.StopNavigationIntent.ACTION_NOTIFICATION);
        this.stopNavigationReceiver = new MapStopNavigationReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stopNavigationReceiver, intentFilter);
    }

    @Override
    public void onUserChanged() {
        this.preferences = AccountService.getInstance(getActivity()).getUser(realm);
    }

    @Override
    public void onDestroy() {
        realm.close();
        accountService.removeLoginListener(this);
        locationService.removeListener(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stopNavigationReceiver);
        // Unbinds only once routingService has been set, and once: a stop and a later start keep
        // the binding.
        if (routingService != null) {
            getActivity().unbindService(routeConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        map.setOnMapClickListener(this);
        map.setOnMapLongClickListener(this);
        // Without either location permission, setup stops here. clusterManager then stays null, so
        // station loading, adding and clearing all do nothing until the next onMapReady.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // The Maps API is initialised before the cluster manager and its renderer are built.
        MapsInitializer.initialize(this.getContext());

        // Re-read because the user may have changed since the view was created.
        preferences = this.accountService.getUser(realm);
        clusterManager = new ClusterManager<>(getActivity(), map);
        clusterManager.setRenderer(new StationClusterRenderer(getActivity(), realm, map, clusterManager));
        clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<StationClusterItem>());

        // Camera changes come to this fragment first. onCameraChange reloads stations and then
        // forwards the event to clusterManager.
        map.setOnCameraChangeListener(this);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        map.setOnMarkerClickListener(clusterManager);

        map.setOnPolylineClickListener(this);

        // This flag is the one toggled by the stations FAB.
        if (preferences.isNotificationsEnabled()) {
            loadStations();
        }

        // This flag is the one toggled by the bike path FAB.
        if (preferences.isGuest()) {
            showBikePath();
        }

        // No zoom, so a restored camera is not overridden. If RoutingService is not bound yet,
        // this only starts binding.
        drawRoute(false);

        // Puts back the marker for a destination restored from saved state.
        if (destination != null) {
            addDestinationMarker(destination);
        }

        if (initialCamera == null) {
            map.animateCamera(locationService.getCameraUpdate(preferences));
        }
        // si hay ruta, se ignora la posición inicial
        else {
            if(route == null)
                map.moveCamera(initialCamera);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taken again on every start, as onStop lets it go.
        realm = Realm.getDefaultInstance();
        mapView.onResume();
        // Requests fresh stations on every start. The result arrives in onJsonArray.
        apiAdapter.getStations(this);
        preferences = accountService.getUser(realm);
        if (preferences.isNotificationsEnabled()) {
            loadStations();
        } else {
            // Removes clusters left from an earlier start while stations are hidden.
            clearStations();
        }
        updateStationsFab();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        realm.close();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(map != null) {
            // Se guarda la posición solo si ya hubo evento onMapReady
            LatLng position = map.getCameraPosition().target;
            float zoom = map.getCameraPosition().zoom;

            // Realm objects may only be changed inside a transaction. The camera target and zoom
            // are kept as the user's home latitude, longitude and accuracy.
            realm.beginTransaction();
            preferences.setHomeLatitude(position.latitude);
            preferences.setHomeLongitude(position.longitude);
            preferences.setAccuracy(zoom);
            realm.commitTransaction();
        }

        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved even when null. onCreate then reads back a null destination.
        outState.putParcelable("saveRouteDestination", destination);
        if (map != null) {
            outState.putParcelable("CameraLatLng", map.getCameraPosition().target);
            // Zoom is stored as a double and cast back to float in onCreate.
            outState.putDouble("CameraZoom", map.getCameraPosition().zoom);
        }
        if (route != null) {
            outState.putParcelable("routeParcelable", route);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // State is read before super.onCreate. getActivity is already available because onAttach
        // runs first.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("saveRouteDestination")) {
                this.destination = savedInstanceState.getParcelable("saveRouteDestination");
            }
            // A saved route takes priority. The saved camera is then skipped and RoutingService is
            // bound again to redraw the route.
            if (savedInstanceState.containsKey("routeParcelable")) {
                this.route = savedInstanceState.getParcelable("routeParcelable");
                Intent intent = new Intent(getActivity(), RoutingService.class);
                getActivity().bindService(intent, routeConnection, Context.BIND_AUTO_CREATE);
            } else if (savedInstanceState.containsKey("CameraLatLng")) {
                LatLng cameraLatLngTarget = savedInstanceState.getParcelable("CameraLatLng");
                float cameraZoom = (float) savedInstanceState.getDouble("CameraZoom");
                this.initialCamera = CameraUpdateFactory.newLatLngZoom(cameraLatLngTarget, cameraZoom);
            }
        }
        super.onCreate(savedInstanceState);
    }

    //region PUBLIC METHODS
    public void addDestinationMarker(LatLng position) {
        // Only one destination marker exists at a time. The map must already be ready.
        if (destinationMarker != null) {
            removeDestinationMarker();
        }

        this.destinationMarker = map.addMarker(
                new MarkerOptions().position(position));
        this.destination = position;
    }

    public void removeDestinationMarker() {
        if (destinationMarker != null) {
            destinationMarker.remove();
            // The destination is cleared together with its marker.
            destination = null;
            destinationMarker = null;
        }
    }

    public void loadStations() {
        // Loads once until clearStations resets the flag, so callers clear first to refresh. Only
        // stations inside the current visible bounds are added.
        if (!stationsLoaded && clusterManager != null && preferences.isNotificationsEnabled() ) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            List<BikeStation> bikeStations = stationsRepository.getStationsInBounds(realm, bounds);
            for (BikeStation station : bikeStations) {
                addClusterItem(station);
            }
            // Reclusters once after all items are added, not once per item.
            clusterManager.cluster();
            stationsLoaded = true;
        }
    }

    public void showBikePath() {
        BikeLaneLoader.getInstance(getActivity()).loadBikeLanes(map);
    }

    public StationClusterItem addClusterItem(BikeStation station) {
        if (clusterManager != null) {
            // Each item captures the current bikes/slots flag when it is created. Toggling that
            // flag therefore needs the items rebuilt.
            StationClusterItem cluster = new StationClusterItem(station, preferences.isLocationEnabled());
            clusterManager.addItem(cluster);
            return cluster;
        }
        return null;
    }

    public void clearStations() {
        // cluster() is needed after clearItems so the removed markers also leave the map.
        if (stationsLoaded && clusterManager != null ) {
            clusterManager.clearItems();
            clusterManager.cluster();
            stationsLoaded = false;
        }
    }

    public void setRoute(Route route){
        this.route = route;
        drawRoute(true);
    }

    /**
     * Returns true only when a route was drawn. While the service is unbound, every call asks to
     * bind again and returns false.
     */
    private boolean drawRoute(boolean shouldZoom) {
        Logger.debug("MapFragment", "drawRoute. route: " + route);
        if(routingService == null) {
            Intent intent = new Intent(getActivity(), RoutingService.class);
            getActivity().bindService(intent, routeConnection, Context.BIND_AUTO_CREATE);
            return false;
        } else if(route != null) {
            // Removes the previous drawing without cancelling navigation notifications, then draws
            // and marks the route's destination.
            clearRoute(false);
            routingService.drawRoute(map, false, true, shouldZoom);
            addDestinationMarker(route.getDestination());
            return true;
        } else {
            return false;
        }
    }

    public void clearRoute(boolean stopNavigation) {
        // Does nothing unless both a route and the service are present. stopNavigation also
        // cancels the navigation notifications.
        if(route != null && routingService != null) {
            routingService.clearMap();
            if(stopNavigation) routingService.cancelNavigationNotifications();
        }
    }

    public void resetRoute(){
        // Must run before route is nulled, because clearRoute does nothing without a route.
        clearRoute(true);
        route = null;
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
    }

    public boolean hasActiveRoute() {
        return (route != null && routingService != null && routingService.isRouteDrawn());
    }

    public Route getRoute() {
        return route;
    }

    public boolean hasDestinationMarker() {
        return destinationMarker != null ;
    }

    /**
     * Returns false and leaves the camera unchanged when there is no known location yet.
     */
    private boolean moveToLastLocation() {
        LatLng location = locationService.getLastLocation();
        if (location != null) {
            moveCamera(location, MapType.STANDARD);
            return true;
        } else
            return false;
    }

    public void moveCamera(LatLng location, MapType mapType) {
        moveCamera(location, mapType.getZoom());
    }

    /**
     * Does nothing until onMapReady has set map.
     */
    public void moveCamera(LatLng location, int zoom) {
        if (map != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, zoom);
            map.animateCamera(cu);
        }
    }

    /**
     * Recentres while keeping the current zoom.
     */
    private void moveCamera(LatLng location) {
        if (map != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLng(location);
            map.animateCamera(cu);
        }
    }

    //endregion

    //region LISTENERS OF GOOGLE MAPS EVENTS
    @Override
    public void onMapClick(LatLng latLng) {
        // Recentres on the given point and keeps the zoom.
        moveCamera(latLng);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Clear comes before load because loadStations skips while stationsLoaded is set. Each
        // move reloads only the stations in the new visible bounds.
        clearStations();
        loadStations();
        locationService.updateCamera(cameraPosition);
        if (clusterManager != null) {
            clusterManager.onCameraChange(cameraPosition);
        }
        // map is non-null here, since this listener is only registered in onMapReady.
        AnalyticsTracker.getInstance().updateMapViewport(cameraPosition, map.getProjection().getVisibleRegion().latLngBounds);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The host is told first, then the marker is placed. The async geocode result replaces
        // destination with the address coordinates.
        listener.hideRouteInfo();
        addDestinationMarker(latLng);
        new ReverseGeocodeTask(getActivity(), latLng, this).execute();
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        // Redraws the info marker only when there is a route and the service is connected.
        if (route != null && routingService != null) {
            routingService.drawInfoMarker(map);
        }
    }
    //endregion

    //region LISTENERS OF CLUSTER MANAGER EVENTS
    @Override
    public boolean onClusterItemClick(StationClusterItem clusterItem) {
        // The tapped station becomes the destination.
        destination = BikeStation.toLatLng(clusterItem.getStation());
        listener.onStationSelected(clusterItem.getStation());
        AnalyticsTracker.getInstance().trackStationInfo(clusterItem.getStation().getRemoteId(), this);
        return false;
    }

    @Override
    public boolean onClusterClick(Cluster<StationClusterItem> cluster) {
        int bikes = 0,
            slots = 0;
        double latitude = 0.0,
               longitude = 0.0;
        // Drops any tapped-point marker, since the destination moves to the cluster centre.
        removeDestinationMarker();
        for (StationClusterItem item : cluster.getItems()) {
            bikes += item.getStation().getBikes();
            slots += item.getStation().getSlots();
            latitude += item.getStation().getLatitude();
            longitude += item.getStation().getLongitude();
        }
        AnalyticsTracker.getInstance().trackClusterClick(cluster);
        // The centre is the plain mean of member coordinates. For example, stations at (-34.60,
        // -58.38) and (-34.62, -58.40) give (-34.61, -58.39).
        destination = new LatLng(latitude / cluster.getSize(), longitude / cluster.getSize());
        listener.onClusterSelected(cluster, bikes, slots);
        return false;
    }

    //endregion

    //region BIMAPS API SERVICE CALLBACKS

    @Override
    public void onSuccess(List<Address> addresses) {
        // Only the first address is used. An empty list is reported as a failure.
        Logger.debug("MapFragment", "onDecodeLatLngFinish: " + ((addresses == null || addresses.isEmpty()) ? "null" : addresses.get(0)));
        if(addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            AnalyticsTracker.getInstance().trackAddressRequest(address);
            Logger.debug("MapFragment", "street: " + address.getAddressLine(0) + "; city: " + address.getLocality());
            // The destination moves from the tapped point to the geocoded address position.
            destination = new LatLng(address.getLatitude(), address.getLongitude());
            listener.refresh();
            listener.onAddressFound(address);
        } else onFailure();
    }

    @Override
    public void onFailure() {
        // Hides the progress shown when the point was selected.
        listener.refresh();
        Toast.makeText(getActivity(), R.string.msg_error_decode_lat_lng, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onJsonArray(JSONArray stations) {
        // Refreshes only when stations are shown. Clearing first makes loadStations read them
        // again.
        if(preferences.isValid() && preferences.isNotificationsEnabled()) {
            clearStations();
            loadStations();
        }
    }

    @Override
    public void onError(Throwable error) {
        Logger.error("StationService", "retrofitError: " + error.getMessage());
    }

    @Override
    public void onResponse(int code, ResponseBody body) {
        try {
            Logger.error("StationService", "retrofitError: " + body.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region LISTENERS OF LOCATION SERVICE EVENTS
    @Override
    public void onLocationChanged(LatLng location) {
        // Se prende el flag que indica si es la primera vez que se obtiene la locación
        if(!hasCenteredOnFirst) {
            hasCenteredOnFirst = true;
            moveCamera(location, MapType.STANDARD);
        }
    }

    //endregion

    //region FAB BUTTONS METHODS
    @OnClick(R.id.fab_show_hide_stations)
    public void onClickFabShowHideStations() {
        realm.beginTransaction();
        // The new value is saved before anything reads it back.
        preferences.setNotificationsEnabled(!preferences.isNotificationsEnabled());
        realm.commitTransaction();
        if (preferences.isNotificationsEnabled()) {
            loadStations();
            // The bikes/slots FAB is usable only while stations are shown.
            fabBikesSlots.setEnabled(true);
        } else {
            clearStations();
            fabBikesSlots.setEnabled(false);
        }
        updateStationsFab();
        fabActionMenu.close(true);
        AnalyticsTracker.getInstance().trackStationsToggle(preferences.isNotificationsEnabled());
    }

    @OnClick(R.id.fab_my_position)
    public void onClickFabMyPosition() {
        LatLng location = locationService.getLastLocation();
        // location may be null, and it is tracked as is.
        AnalyticsTracker.getInstance().trackMyPosition(location);
        moveToLastLocation();
        fabActionMenu.close(true);
    }

    @OnClick(R.id.fab_bikes_slots)
    public void onClickFabBikesSlots () {
        realm.beginTransaction();
        preferences.setLocationEnabled(!preferences.isLocationEnabled());
        realm.commitTransaction();
        updateBikesFab();
        // Items are rebuilt so each one captures the new bikes/slots flag.
        clearStations();
        loadStations();
        fabActionMenu.close(true);
        AnalyticsTracker.getInstance().trackBikesSlotsToggle(preferences.isLocationEnabled());
    }

    @OnClick(R.id.fab_refresh)
    public void onClickFabRefresh() {
        // The response arrives in onJsonArray.
        apiAdapter.getStations(this);
        fabActionMenu.close(true);
        AnalyticsTracker.getInstance().trackRefreshStations();
    }

    @OnClick(R.id.fab_show_hide_bike_path)
    public void onClickFabShowHideBikePath() {
        realm.beginTransaction();
        preferences.setGuest(!preferences.isGuest());
        realm.commitTransaction();
        if (preferences.isGuest()) {
            BikeLaneLoader.getInstance(getActivity()).loadBikeLanes(map);
        } else {
            BikeLaneLoader.getInstance(getActivity()).hideBikeLanes();
        }
        AnalyticsTracker.getInstance().trackBikePathToggle(preferences.isGuest());
        updateBikePathFab();
        fabActionMenu.close(true);
    }
    //endregion

    //region UTILITIES METHODS
    private void initFabIcons() {
        fabActionMenu.getMenuIconView().setColorFilter(getResources().getColor(R.color.md_grey_500));

        Drawable fabBikeSlotsIcon = getResources().getDrawable(R.drawable.ic_local_parking_black_24dp);
        fabBikeSlotsIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabBikesSlots.setImageDrawable(fabBikeSlotsIcon);

        Drawable fabMyPositionIcon = getResources().getDrawable(R.drawable.ic_gps_fixed_black_24dp);
        fabMyPositionIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabMyPosition.setImageDrawable(fabMyPositionIcon);

        Drawable fabRefreshIcon = getResources().getDrawable(R.drawable.ic_refresh_black_24dp);
        fabRefreshIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabRefresh.setImageDrawable(fabRefreshIcon);

        Drawable fabBikePathIcon = getResources().getDrawable(R.drawable.ic_layers_clear_black_24dp);
        fabBikePathIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabShowHideBikePath.setImageDrawable(fabBikePathIcon);

        updateStationsFab();
        updateBikesFab();
        updateBikePathFab();
    }

    private void updateStationsFab() {
        Drawable stationsIcon;
        String stationFabText;
        // The icon and label name what a tap will do. They show "hide" while stations are visible.
        if (preferences.isNotificationsEnabled()) {
            stationsIcon = getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp);
            stationFabText = getResources().getString(R.string.nd_hide_stations);
        } else {
            stationsIcon = getResources().getDrawable(R.drawable.ic_visibility_black_24dp);
            stationFabText = getResources().getString(R.string.nd_show_stations);
            // This only ever disables the bikes/slots FAB. Re-enabling happens in
            // onClickFabShowHideStations.
            fabBikesSlots.setEnabled(false);
        }
        stationsIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabShowHideStations.setImageDrawable(stationsIcon);
        fabShowHideStations.setLabelText(stationFabText);
    }

    private void updateBikesFab() {
        Drawable bikesSlotsIcon;
        String bikesSlotsFabText;
        if (preferences.isLocationEnabled()) {
            bikesSlotsIcon = getResources().getDrawable(R.drawable.ic_local_parking_black_24dp);
            bikesSlotsFabText = getResources().getString(R.string.fab_show_slots);
        } else {
            bikesSlotsIcon = getResources().getDrawable(R.drawable.ic_directions_bike_black_24dp);
            bikesSlotsFabText = getResources().getString(R.string.fab_show_bikes);
        }
        bikesSlotsIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabBikesSlots.setImageDrawable(bikesSlotsIcon);
        fabBikesSlots.setLabelText(bikesSlotsFabText);
    }

    private void updateBikePathFab() {
        Drawable bikePathIcon;
        String bikePathFabText;
        // As with stations, the label names the action a tap performs.
        if (preferences.isGuest()) {
            bikePathIcon = getResources().getDrawable(R.drawable.ic_layers_clear_black_24dp);
            bikePathFabText = getResources().getString(R.string.fab_hide_bike_path);
        } else {
            bikePathIcon = getResources().getDrawable(R.drawable.ic_layers_black_24dp);
            bikePathFabText = getResources().getString(R.string.fab_show_bike_path);
        }
        bikePathIcon.setColorFilter(getResources().getColor(R.color.md_grey_500), PorterDuff.Mode.SRC_IN);
        fabShowHideBikePath.setImageDrawable(bikePathIcon);
        fabShowHideBikePath.setLabelText(bikePathFabText);
    }

    public boolean isFabMenuOpen() {
        return fabActionMenu.isOpened();
    }

    public void closeFabMenu(boolean animate) {
        fabActionMenu.close(animate);
    }

    public void hideFabMenu() {
        // Lifts the menu by the sliding panel height so it stays above the panel. showFabMenu
        // brings it back to 0.
        float slidingUpHeight = getResources().getDimension(R.dimen.sliding_up_panel_height);
        Logger.debug("MapFragment", "slidingUpPanelHeight: " + slidingUpHeight);
        fabActionMenu.animate().translationY(-slidingUpHeight);
    }

    public void showFabMenu() {
        fabActionMenu.animate().translationY(0f);
    }

    //endregion

    //region GETTERS
    public CameraPosition getCameraPosition() {
        // Requires onMapReady to have run.
        return map.getCameraPosition();
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }
    //endregion
}
