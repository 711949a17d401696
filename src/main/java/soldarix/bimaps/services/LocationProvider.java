/*
 * One instance, built on the application context, owns a Play services client and a high-accuracy
 * location request. Callers connect it, call startUpdates and register LocationChangeListeners.
 * The updatesRequested flag covers the time before the connection is up: onConnected first replays
 * the last known fix, then sends the request. Each fix is stored in lastLocation, which
 * getLastLocation and getCameraUpdate read, while updateCamera keeps the map's camera for the next
 * getCameraUpdate; release tears it all down and forgets the instance.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.helpers.AppUtils;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.modes.MapType;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's position from the fused location provider, handed to the listeners on each change,
 * and the memory of the map camera. Its Play services client also serves the Places calls.
 */
public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, LocationListener {

    private static final String TAG = "LocationProvider";

    private static LocationProvider instance;

    private final Context context;
    private final GoogleApiClient apiClient;
    private final LocationRequest locationRequest;
    private final List<LocationChangeListener> listeners = new ArrayList<>();
    // Set between startUpdates and stopUpdates; updates can only be asked for once connected.
    private boolean updatesRequested;
    private LatLng lastLocation;
    private CameraPosition cameraPosition;

    public static LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context.getApplicationContext());
        }
        return instance;
    }

    private LocationProvider(Context context) {
        this.context = context;
        this.apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .build();
        // Fixes are asked for about every 10,000 ms at high accuracy, and accepted no faster than
        // every 5,000 ms even when other clients receive fixes more often.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(10000);
        this.locationRequest.setFastestInterval(5000);
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void connect() {
        apiClient.connect();
    }

    public void disconnect() {
        apiClient.disconnect();
    }

    /**
     * Asks for location updates now if connected, otherwise as soon as the client connects.
     */
    public void startUpdates() {
        // The flag is set before the connection check, so a call made while the client is still
        // connecting is served later by onConnected.
        updatesRequested = true;
        if (apiClient.isConnected()) {
            requestUpdates();
        }
    }

    public void stopUpdates() {
        // Clearing the flag is enough while disconnected, because onConnected requests updates
        // only when the flag is set.
        updatesRequested = false;
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    /**
     * Stops the updates, lets the client go and drops this provider; the next getInstance builds a
     * new one.
     */
    public void release() {
        stopUpdates();
        disconnect();
        listeners.clear();
        // Clearing the static reference lets the next getInstance build a fresh client; code still
        // holding this object keeps a disconnected one with no listeners.
        instance = null;
    }

    public void addListener(LocationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The latest known position of the user, or null while there is none.
     */
    public LatLng getLastLocation() {
        return lastLocation;
    }

    /**
     * Keeps the camera the map shows now.
     */
    public void updateCamera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * Where the map starts: the camera saved on the user (target and zoom are kept in its home
     * latitude, longitude and accuracy); else the camera kept by updateCamera; else the user's
     * position; else an overview of the area the app serves.
     */
    public CameraUpdate getCameraUpdate(User user) {
        // Both coordinates must be present; a user with only one of them falls through to the next
        // choice. For example, home 40.4, -3.7 with a null accuracy gives that target at the
        // STANDARD zoom.
        if (user.getHomeLatitude() != null && user.getHomeLongitude() != null) {
            LatLng target = new LatLng(user.getHomeLatitude(), user.getHomeLongitude());
            float zoom = user.getAccuracy() != null ? user.getAccuracy() : MapType.STANDARD.getZoom();
            return CameraUpdateFactory.newLatLngZoom(target, zoom);
        } else if (cameraPosition != null) {
            return CameraUpdateFactory.newCameraPosition(cameraPosition);
        } else if (lastLocation != null) {
            return CameraUpdateFactory.newLatLngZoom(lastLocation, MapType.STANDARD.getZoom());
        } else {
            return CameraUpdateFactory.newLatLngZoom(getServiceArea().getCenter(), MapType.FAR.getZoom());
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Logger.debug(TAG, "connected");
        // The last known fix is read only when a location permission is held; the flag check below
        // runs either way, and requestUpdates repeats the permission check.
        if (hasLocationPermission()) {
            // The last known position serves until the first update arrives.
            Location last = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (last != null) {
                onLocationChanged(last);
            }
        }
        if (updatesRequested) {
            requestUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged; updatesRequested stays set, so a later onConnected asks for updates again.
        Logger.debug(TAG, "connection suspended: " + cause);
    }

    @Override
    public void onLocationChanged(Location location) {
        // lastLocation is set before the listeners run, so a listener that calls getLastLocation
        // sees this fix.
        lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
        for (LocationChangeListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(lastLocation);
        }
    }

    private void requestUpdates() {
        // Without a location permission the user may have refused, there are no updates to ask for.
        if (hasLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    private boolean hasLocationPermission() {
        // Either permission is enough; with coarse alone the request still runs, with the accuracy
        // that permission allows.
        return AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The area the app serves, which the place search is limited to as well.
     */
    private LatLngBounds getServiceArea() {
        LatLng southwest = new LatLng(readFloat(R.dimen.autocomplete_sw_lat), readFloat(R.dimen.autocomplete_sw_lng));
        LatLng northeast = new LatLng(readFloat(R.dimen.autocomplete_ne_lat), readFloat(R.dimen.autocomplete_ne_lng));
        // LatLngBounds rejects a southwest latitude above the northeast one, so the four dimen
        // values must keep that order.
        return new LatLngBounds(southwest, northeast);
    }

    private float readFloat(int dimenRes) {
        TypedValue value = new TypedValue();
        // The dimens must be stored as plain float values: getFloat reads the raw data and applies
        // no units, so a dimension with units would give a wrong number.
        context.getResources().getValue(dimenRes, value, true);
        return value.getFloat();
    }
}
