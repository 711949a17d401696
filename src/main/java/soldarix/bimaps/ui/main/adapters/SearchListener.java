/*
 * Receives search events: a filtered station, a selected place, a new location, or a refresh
 * request.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.entities.BikeStation;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public interface SearchListener {
    void onStationFiltered(BikeStation station);

    void onPlaceSelected(Place place);

    void onLocationChanged(LatLng location);

    void refresh();
}
