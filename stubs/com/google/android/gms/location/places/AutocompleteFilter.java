/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.AutocompleteFilter
 * (play-services-location, 8.x API): the place types that autocomplete predictions are limited to.
 * The app asks for no limit (a null collection), so the stand-in's predictions are not filtered.
 */
package com.google.android.gms.location.places;

import java.util.Collection;

public class AutocompleteFilter {

    private AutocompleteFilter() {
    }

    /**
     * Ignores the types, which the library filters by.
     */
    public static AutocompleteFilter create(Collection<Integer> placeTypes) {
        return new AutocompleteFilter();
    }
}
