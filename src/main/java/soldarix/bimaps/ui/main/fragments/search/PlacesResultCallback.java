package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.helpers.Logger;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

import java.util.ArrayList;

/**
 * Receives place details and puts them into the fragment's list.
 */
class PlacesResultCallback implements ResultCallback<PlaceBuffer> {
    final SearchPlacesFragment fragment;

    PlacesResultCallback(SearchPlacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(PlaceBuffer places) {
        // When this check fails, nothing changes: the list, the view and the listener stay as they
        // were.
        if (places.getStatus().isSuccess()) {
            // Each result replaces the previous places with a new list.
            fragment.places = new ArrayList<>();
            String msg = "places: [";
            for (Place place : places) {
                fragment.places.add(place);
                msg += "{name: "
                        + place.getName()
                        + ", address: "
                        + place.getAddress()
                        + ", lat: "
                        + place.getLatLng().latitude
                        + ", lng: "
                        + place.getLatLng().longitude
                        + ", type: "
                        + (place.getPlaceTypes().isEmpty() ? null : place.getPlaceTypes().get(0))
                        + "}, ";
            }
            Logger.log("MainActivity", msg + "]");
            fragment.showPlaces(fragment.places);
            // The listener is told only after the list is on screen.
            fragment.callback.refresh();
        }
    }
}
