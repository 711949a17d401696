/*
 * Receives reverse-geocoding results for the main activity. On success the first address, if there
 * is one, is logged and passed to the activity's onAddressFound; on failure a short error toast is
 * shown.
 */
package soldarix.bimaps.ui.main;

import soldarix.bimaps.R;
import soldarix.bimaps.location.callbacks.GeocodeListener;
import soldarix.bimaps.helpers.Logger;

import android.location.Address;
import android.widget.Toast;

import java.util.List;

class LatLngDecodeCallback implements GeocodeListener {
    final MainActivity activity;

    LatLngDecodeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Address> addresses) {
        Logger.debug(MainActivity.class.getSimpleName(),
                "onDecodeLatLngFinish: " + (addresses == null || addresses.isEmpty() ? "null" : addresses.get(0)));
        // Only the first address is used. A null or empty list leaves the working location unchanged.
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            Logger.debug(MainActivity.class.getSimpleName(),
                    "street: " + address.getAddressLine(0)
                            + "; city: " + address.getLocality());
            activity.onAddressFound(address);
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, R.string.msg_error_decode_lat_lng, Toast.LENGTH_SHORT).show();
    }
}
