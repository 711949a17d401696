/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.GeoDataApi
 * (play-services-location, 8.x API). Places.GeoDataApi implements it over android.location.Geocoder.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GeoDataApi {

    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                          LatLngBounds bounds, AutocompleteFilter filter);

    PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);
}
