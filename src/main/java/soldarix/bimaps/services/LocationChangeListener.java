/*
 * Callers receive plain coordinates, already stored as the provider's latest position.
 */
package soldarix.bimaps.services;

import com.google.android.gms.maps.model.LatLng;

/**
 * Receives the user's position from LocationProvider each time it changes.
 */
public interface LocationChangeListener {
    void onLocationChanged(LatLng location);
}
