/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.AutocompleteFilter
 * (play-services-location, 8.x API): the place types that autocomplete predictions are limited to;
 * a null or empty collection lets every type through.
 */
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AutocompleteFilter {
    private final List<Integer> placeTypes;

    private AutocompleteFilter(List<Integer> placeTypes) {
        this.placeTypes = placeTypes;
    }

    public static AutocompleteFilter create(Collection<Integer> placeTypes) {
        return new AutocompleteFilter(placeTypes == null
                ? new ArrayList<Integer>() : new ArrayList<>(placeTypes));
    }

    boolean accepts(List<Integer> types) {
        if (placeTypes.isEmpty()) {
            return true;
        }
        for (Integer type : types) {
            if (placeTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
