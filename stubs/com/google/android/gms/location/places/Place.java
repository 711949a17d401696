/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Place
 * (play-services-location, 8.x API): a place found by Places.GeoDataApi, with the place-type codes
 * the stand-in gives (the real API's values).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Place {
    int TYPE_ADMINISTRATIVE_AREA_LEVEL_1 = 1001;
    int TYPE_COUNTRY = 1005;
    int TYPE_GEOCODE = 1007;
    int TYPE_LOCALITY = 1009;
    int TYPE_POINT_OF_INTEREST = 1013;
    int TYPE_ROUTE = 1020;
    int TYPE_STREET_ADDRESS = 1021;

    String getId();

    List<Integer> getPlaceTypes();

    CharSequence getAddress();

    CharSequence getName();

    LatLng getLatLng();
}
