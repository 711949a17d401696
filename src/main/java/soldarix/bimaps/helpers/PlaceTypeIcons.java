/*
 * Maps a Places API place to a drawable resource id by walking its type list and returning on the
 * first type that has an icon.
 */
package soldarix.bimaps.helpers;

import soldarix.bimaps.R;

import com.google.android.gms.location.places.Place;

/**
 * Picks the list icon of a place from its place types.
 */
public class PlaceTypeIcons {

    private PlaceTypeIcons() {
    }

    /**
     * The icon of the first of the place's types that has one (the types come most specific
     * first); a place pin for any other place.
     */
    public static int getPlaceIcon(Place place) {
        for (Integer type : place.getPlaceTypes()) {
            switch (type) {
                case Place.TYPE_POINT_OF_INTEREST:
                    return R.drawable.ic_star_black_24dp;
                case Place.TYPE_STREET_ADDRESS:
                    return R.drawable.ic_home_black_24dp;
                case Place.TYPE_ROUTE:
                    return R.drawable.ic_directions_black_24dp;
                case Place.TYPE_LOCALITY:
                // Localities and first-level administrative areas share the city icon.
                case Place.TYPE_ADMINISTRATIVE_AREA_LEVEL_1:
                    return R.drawable.ic_location_city_black_24dp;
                case Place.TYPE_COUNTRY:
                    return R.drawable.ic_public_black_24dp;
                // break only leaves the switch and the loop goes on to the next type; an empty
                // type list, or no match, ends at the place pin.
                default:
                    break;
            }
        }
        return R.drawable.ic_place_black_24dp;
    }
}
