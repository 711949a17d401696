/*
 * Shows a map where the user picks a route origin toward a destination point passed in the
 * arguments, and asks a bound RoutingService to calculate the route between them. The origin comes
 * from a long press or the last known location. Reverse-geocode lookups fill the origin and
 * destination text views through GeocodeResultCallback, which reads and writes this fragment's
 * package-private fields. routeReceiver is registered for the service's finish and error
 * broadcasts. onRouteCalculated draws a finished route and showRouteError reports a failure. The
 * routing button then starts navigation and hands the route to the activity's
 * RouteFragmentListener. The GoogleMap arrives asynchronously in onMapReady, so every marker and
 * camera call depends on it being set first.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.location.ReverseGeocodeTask;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.helpers.MapUtils;
import soldarix.bimaps.modes.MapType;
import soldarix.bimaps.services.LocationProvider;
import soldarix.bimaps.services.RoutingService;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment ruta
 */
public class RouteFragment extends Fragment implements
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnPolylineClickListener, OnMapReadyCallback {

    /**
     * Argument keys written by newInstance and read in onMapReady: the destination point and the
     * starting camera zoom.
     */
    private static final String ARG_LATLNG = "argLatLng";
    private static final String ARG_ZOOM = "argZoom";
    @Bind(R.id.tv_destination)
    TextView tvDestination;
    @Bind(R.id.et_origin)
    TextView tvOrigin;
    @Bind(R.id.map_view)
    MapView mapView;

    private BroadcastReceiver routeReceiver;
    // No-op listener used while the fragment is not attached
    private RouteFragmentListener defaultListener = new NoOpRouteListener(this);
    /**
     * Holds the activity from onAttach until onDetach and defaultListener otherwise, so refresh,
     * hideRouteInfo and showRoute never go through a null reference.
     */
    RouteFragmentListener listener = defaultListener;

    private Marker originMarker;
    private Marker destinationMarker;
    /**
     * Origin chosen by the user. It is saved across recreation and passed to calculateRoute.
     * GeocodeResultCallback shows it as coordinates when the origin lookup finds no address.
     */
    LatLng selectedOrigin;
    /**
     * Set by setDestination; shown as coordinates when the destination lookup finds no address.
     */
    LatLng destination;
    /**
     * Written by GeocodeResultCallback once the destination lookup returns an address; until then
     * drawRoute passes null to calculateRoute.
     */
    Address destinationAddress;
    /**
     * Checked only by onClickRouting, and always assigned together with selectedOrigin in
     * updateOrigin.
     */
    private LatLng origin;
    /**
     * Stays null until assigned from outside this class. drawRoute binds the service while it is
     * null, and onDestroy unbinds only when it is set.
     */
    RoutingService routingService;
    Route route;
    private Realm realm;
    GoogleMap map;
    private LocationProvider locationProvider;
    /**
     * The same connection object is passed to bindService and unbindService, so the unbind matches
     * the bind.
     */
    private ServiceConnection routingConnection = new RouteServiceConnection(this);

    public static RouteFragment newInstance(LatLng latLng, CameraPosition cameraPosition) {
        RouteFragment fragment = new RouteFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LATLNG, latLng);
        // The zoom is truncated to an int, so a camera at zoom 14.8 reopens the route map at zoom
        // 14.
        args.putInt(ARG_ZOOM, (int) cameraPosition.zoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement RouteFragmentListener fails at once
        // with a RuntimeException.
        if (context instanceof RouteFragmentListener) {
            listener = (RouteFragmentListener) context;
        } else {
            throw new RuntimeException("El activity no implementa el callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = defaultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        // The realm opened here is closed in onDestroyView, so the two must stay paired.
        realm = Realm.getDefaultInstance();
        ButterKnife.bind(this, view);
        locationProvider = LocationProvider.getInstance(getActivity().getApplicationContext());

        // MapView lifecycle events are forwarded by hand here and in onResume, onPause,
        // onLowMemory, onSaveInstanceState and onDestroy.
        mapView.onCreate(null);
        // The map arrives later in onMapReady; until then map is null, so no marker or camera call
        // may run before it.
        mapView.getMapAsync(this);

        registerReceivers();

        return view;
    }

    /**
     * One routeReceiver instance serves both actions. It is kept in a field so onDestroyView can unregister
     * that same instance.
     */
    private void registerReceivers() {
        IntentFilter finishFilter = new IntentFilter(RoutingService.ACTION_ROUTE_CALCULATE_FINISH);
        IntentFilter errorFilter = new IntentFilter(RoutingService.ACTION_ROUTE_CALCULATE_ERROR);
        routeReceiver = new RouteRoutingReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(routeReceiver, finishFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(routeReceiver, errorFilter);
    }

    /**
     * Stores the finished route, sends its JSON to analytics and draws it through routingService,
     * which must already be bound. It then calls setDestination at the destination marker's
     * position, which needs an earlier setDestination. This adds another marker there and starts
     * another destination lookup.
     */
    public void onRouteCalculated(Route route) {
        this.listener.refresh();
        this.route = route;
        try {
            JSONObject params = new JSONObject();
            params.put("origin", route.getOrigin().toString());
            params.put("destination", route.getDestination().toString());
            AnalyticsTracker.getInstance().trackRouteRequest(route.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.routingService.drawRoute(map, true, true, true);
        setDestination(destinationMarker.getPosition());
    }

    public void showRouteError() {
        Toast.makeText(getActivity(), R.string.error_calculate_route, Toast.LENGTH_SHORT).show();
    }

    /**
     * Undoes what the view-creation method onCreateView(LayoutInflater, ...) set up: the realm instance and
     * routeReceiver.
     */
    @Override
    public void onDestroyView() {
        realm.close();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(routeReceiver);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        super.onSaveInstanceState(toSave);
        // The map view's own state goes into the same bundle as the route and origin keys.
        if (mapView != null) {
            mapView.onSaveInstanceState(toSave);
        }

        // These keys must match the ones read in onActivityCreated(Bundle). Route and selectedOrigin are stored
        // only when non-null.
        if (route != null) {
            toSave.putParcelable("saveRouteParcelable", route);
        }

        if (selectedOrigin != null) {
            toSave.putParcelable("saveSelectedOrigin", selectedOrigin);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // A null bundle means a fresh start, leaving route and selectedOrigin null.
        if (savedInstance != null) {
            if (savedInstance.containsKey("saveRouteParcelable")) {
                this.route = savedInstance.getParcelable("saveRouteParcelable");
            }
            if (savedInstance.containsKey("saveSelectedOrigin")) {
                this.selectedOrigin = savedInstance.getParcelable("saveSelectedOrigin");
                // Both flags are false because this.map is assigned only in
                // onMapReady(GoogleMap). The marker and camera are handled there,
                // through setOrigin.
                this.updateOrigin(selectedOrigin, false, false);
            }
        }
    }

    @OnClick(R.id.ib_back)
    public void onClickBackButton(View view) {
        this.getActivity().onBackPressed();
    }

    @OnClick(R.id.my_position_layout)
    public void onClickMyPositionLayout(View view) {
        // getLastLocation can return null when no position is known; then a long toast is shown
        // and no route is requested.
        LatLng position = this.locationProvider.getLastLocation();
        if (position == null) {
            String noPositionMsg = getResources().getString(R.string.no_current_position_start_routing);
            Toast.makeText(this.getContext(), noPositionMsg, Toast.LENGTH_LONG).show();
        } else {
            // setOrigin adds a marker and moves the camera, so map must already be set.
            this.setOrigin(position);
            this.drawRoute();
        }
    }

    @OnClick(R.id.route_fab)
    public void onClickRouting(View fab) {
        // Navigation needs both an origin and a calculated route; route comes from
        // onRouteCalculated or from saved state.
        if (origin == null || route == null) {
            String warningMsg = getResources().getString(R.string.no_set_origin);
            Toast.makeText(getActivity().getApplicationContext(), warningMsg, Toast.LENGTH_SHORT).show();
        } else {
            // The service clears the map and starts navigation before the route goes to analytics
            // and to the activity.
            routingService.clearMap();
            routingService.startNavigation();
            AnalyticsTracker.getInstance().trackRouteStart(route.toJson());
            listener.showRoute(route);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(false);
        // Everything below needs fine or coarse location permission. Without either, no camera
        // move, destination marker or map listener is set up.
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                || PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            map.setMyLocationEnabled(true);
            MapsInitializer.initialize(getContext());

            // With a restored route the camera keeps its position instead of jumping to the
            // argument point.
            if (route == null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(getArguments()
                        .getParcelable(ARG_LATLNG), getArguments().getInt(ARG_ZOOM));
                this.map.moveCamera(cameraUpdate);
            }

            // The destination is always the argument point, even after recreation.
            setDestination(getArguments().getParcelable(ARG_LATLNG));

            map.setOnMapClickListener(this);
            map.setOnMapLongClickListener(this);
            map.setOnPolylineClickListener(this);

            // A restored route only needs the service bound again; a restored origin with no route
            // gets its marker and camera here.
            if (route != null) {
                Intent routingIntent = new Intent(getActivity(), RoutingService.class);
                getActivity().bindService(routingIntent, this.routingConnection, Context.BIND_AUTO_CREATE);
            }
            if (selectedOrigin != null && route == null) {
                this.setOrigin(selectedOrigin);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A short tap only pans to the tapped point at the current zoom; choosing an origin takes
        // a long press.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        this.map.animateCamera(cameraUpdate);

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

        // A drawn route is cleared first. The new origin then starts a fresh calculation, and
        // route is replaced only when onRouteCalculated runs again.
        if (route != null) {
            this.routingService.clearMap();
        }
        this.listener.hideRouteInfo();
        setOrigin(latLng);
        this.drawRoute();
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        // With no route the tap is ignored.
        if (route != null) this.routingService.drawInfoMarker(this.map);
    }

    /**
     * While routingService is null this call only binds the service and calculates nothing itself.
     * Otherwise it requests a route from selectedOrigin to destination, with destinationAddress
     * possibly still null.
     */
    private void drawRoute() {
        this.listener.hideRouteInfo();
        Logger.debug("RouteFragment", "drawRoute. routingService: " + routingService);
        if (this.routingService == null) {
            Intent routingIntent = new Intent(getActivity(), RoutingService.class);
            getActivity().bindService(routingIntent, this.routingConnection, Context.BIND_AUTO_CREATE);
        } else {
            this.routingService.calculateRoute(selectedOrigin, this.destination, destinationAddress);
        }
    }

    private void setOrigin(LatLng position) {
        this.updateOrigin(position, true, true);
    }

    /**
     * Keeps selectedOrigin and origin equal. It removes any old origin marker even when no new one
     * is added, and starts an origin lookup whose text goes into tvOrigin. Either flag being true
     * needs map already set.
     */
    private void updateOrigin(LatLng position, boolean setMarker, boolean setCamera) {
        this.selectedOrigin = position;
        if (this.originMarker != null) {
            this.originMarker.remove();
        }
        this.origin = position;
        this.reverseGeocode(position, tvOrigin, R.string.route_info_origin, false);

        if (setMarker) {
            // The centred anchor puts the middle of the icon on the point instead of its bottom
            // edge.
            MarkerOptions originOption = new MarkerOptions().position(position)
                    .anchor(0.5f, 0.5f)
                    .icon(MapUtils.getMarkerIcon(getActivity(), R.drawable.station_route_marker));
            this.originMarker = this.map.addMarker(originOption);
        }

        if (setCamera) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, MapType.STANDARD.getZoom());
            this.map.animateCamera(cameraUpdate);
        }
    }

    private void reverseGeocode(LatLng position, TextView result, int format, boolean saveAddress) {
        // Each call starts a new task; its callback writes into result using format, and stores
        // the address only when saveAddress is true.
        new ReverseGeocodeTask(getActivity(), position, new GeocodeResultCallback(this, format, saveAddress, result)).execute();
    }

    /**
     * Needs map set. Each call adds another marker, keeps only the newest in destinationMarker,
     * then starts a destination lookup that also fills destinationAddress.
     */
    public void setDestination(LatLng latLng) {
        this.destination = latLng;
        MarkerOptions destinationOption = new MarkerOptions().position(latLng);
        this.destinationMarker = this.map.addMarker(destinationOption);
        this.reverseGeocode(latLng, this.tvDestination, R.string.route_info_destination, true);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        AnalyticsTracker.getInstance().trackFragment(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The service is unbound only when routingService is set.
        if (originMarker != null) {
            this.originMarker.remove();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (routingService != null) {
            getActivity().unbindService(this.routingConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

}
