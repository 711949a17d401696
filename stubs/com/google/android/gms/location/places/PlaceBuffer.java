/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.PlaceBuffer
 * (play-services-location, 8.x API): the places of one Places.GeoDataApi.getPlaceById call and its
 * status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceBuffer implements Result, Iterable<Place> {
    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<Place> iterator() {
        return places.iterator();
    }
}
