/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices
 * (play-services-location, 8.x API). FusedLocationApi hands on to the host's
 * android.location.LocationManager:
 * - getLastLocation: the newest last known fix of the gps, network and fused providers;
 * - requestLocationUpdates: LocationManager.requestLocationUpdates on the providers that fit the
 *   request's priority (high accuracy: gps and network; else network), with the request's interval
 *   and smallest displacement; fixes reach the app's listener on
 *   the main thread while the client stays connected (a fix arriving after disconnect() removes the
 *   registration instead);
 * - removeLocationUpdates: removes the registrations made for that listener.
 * Both calls need the location permission, as LocationManager does.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        /**
         * The LocationManager listeners registered for each of the app's listeners.
         */
        private final Map<LocationListener, android.location.LocationListener> registrations =
                Collections.synchronizedMap(new HashMap<LocationListener, android.location.LocationListener>());

        // Needs no connected client; the library throws IllegalStateException until it is
        // connected.
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            List<String> available = manager.getAllProviders();
            Location newest = null;
            for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.FUSED_PROVIDER)) {
                if (!available.contains(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        // Needs no connected client, and fixes always come on the main looper, where the library
        // throws while unconnected and uses the caller's looper.
        @Override
        public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                                           final LocationListener listener) {
            final LocationManager manager = locationManager(client);
            removeRegistration(manager, listener);
            android.location.LocationListener forwarder = location -> {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    removeRegistration(manager, listener);
                }
            };
            // The minimum time is the shorter interval, ten minutes with the defaults, while the
            // library aims at the interval itself and treats the fastest one as a cap.
            long minTime = Math.min(request.getInterval(), request.getFastestInterval());
            List<String> providers = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                    : Collections.singletonList(LocationManager.NETWORK_PROVIDER);
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, minTime, request.getSmallestDisplacement(), forwarder,
                        Looper.getMainLooper());
            }
            registrations.put(listener, forwarder);
            return completed(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            removeRegistration(locationManager(client), listener);
            return completed(new Status(CommonStatusCodes.SUCCESS));
        }

        private void removeRegistration(LocationManager manager, LocationListener listener) {
            android.location.LocationListener forwarder = registrations.remove(listener);
            if (forwarder != null) {
                manager.removeUpdates(forwarder);
            }
        }
    };

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static PendingResult<Status> completed(Status status) {
        BasePendingResult<Status> result = new BasePendingResult<Status>() {
            @Override
            protected Status createFailedResult(Status failure) {
                return failure;
            }
        };
        result.setResult(status);
        return result;
    }
}
