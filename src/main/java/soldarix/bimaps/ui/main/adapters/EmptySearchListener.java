/*
 * Implements all four SearchListener methods with empty bodies. SearchPagerAdapter exposes one
 * shared instance as emptyListener, so any call on it has no effect.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.entities.BikeStation;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

final class EmptySearchListener implements SearchListener {
    @Override
    public void onStationFiltered(BikeStation station) {

    }

    @Override
    public void onPlaceSelected(Place place) {

    }

    @Override
    public void onLocationChanged(LatLng location) {

    }

    @Override
    public void refresh() {

    }
}
