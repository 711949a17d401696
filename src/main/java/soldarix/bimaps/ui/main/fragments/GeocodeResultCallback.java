/*
 * Receives the result of a reverse-geocode lookup started by RouteFragment and writes text into
 * one TextView. An address found is shown through a format string; a null or empty list falls back
 * to the looked-up point as coordinates. The destination lookup also stores the address in the
 * fragment. Both outcomes are dropped once the fragment is no longer added, and a failure shows a
 * toast instead.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.location.callbacks.GeocodeListener;

import android.location.Address;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class GeocodeResultCallback implements GeocodeListener {

    final RouteFragment routeFragment;
    final int formatResId;
    /**
     * True only for the lookup started by setDestination; it chooses the fallback point and
     * whether destinationAddress is written.
     */
    final boolean storeAddress;
    final TextView resultView;

    GeocodeResultCallback(RouteFragment routeFragment, int formatResId, boolean storeAddress, TextView result) {
        this.routeFragment = routeFragment;
        this.formatResId = formatResId;
        this.storeAddress = storeAddress;
        this.resultView = result;
    }

    @Override
    public void onSuccess(List<Address> addressList) {
        // A late answer, once the route form is closed, has nowhere to go.
        if (!this.routeFragment.isAdded()) {
            return;
        }
        // The listener is refreshed whatever the lookup found.
        this.routeFragment.listener.refresh();
        String toSet;
        if (addressList == null || addressList.isEmpty()) {
            // The destination lookup (the one that stores its address) falls back to the destination.
            LatLng point = this.storeAddress ? this.routeFragment.destination : this.routeFragment.selectedOrigin;
            // Six decimals each: latitude 41.5 and longitude 2.25 give (41.500000,2.250000).
            toSet = "(" + String.format("%.6f", point.latitude) + ","
                    + String.format("%.6f", point.longitude) + ")";
        } else {
            Address address = addressList.get(0);
            // Only the first line of the first address fills the format string.
            toSet = this.routeFragment.getResources().getString(this.formatResId, address.getAddressLine(0));
            if (this.storeAddress) {
                this.routeFragment.destinationAddress = addressList.get(0);
            }
        }
        this.resultView.setText(toSet);
    }

    @Override
    public void onFailure() {
        if (!this.routeFragment.isAdded()) {
            return;
        }
        // The text view is left unchanged.
        Toast.makeText(this.routeFragment.getActivity(), R.string.msg_error_decode_lat_lng, Toast.LENGTH_SHORT).show();
    }

}
