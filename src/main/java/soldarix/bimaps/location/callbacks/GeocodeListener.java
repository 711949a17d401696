/*
 * Receives reverse-geocoded addresses, or a no-argument signal that geocoding failed.
 */
package soldarix.bimaps.location.callbacks;

import android.location.Address;

import java.util.List;

public interface GeocodeListener {
    public void onSuccess(List<Address> result);
    public void onFailure();
}
