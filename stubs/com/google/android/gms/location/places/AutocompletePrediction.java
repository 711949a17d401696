/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.AutocompletePrediction
 * (play-services-location, 8.x API): one suggestion of Places.GeoDataApi.getAutocompletePredictions.
 */
package com.google.android.gms.location.places;

import java.util.List;

public interface AutocompletePrediction {

    String getPlaceId();

    String getDescription();

    List<Integer> getPlaceTypes();
}
