/*
 * Receives autocomplete matches; PlacesSearchTask passes null when its query fails.
 */
package soldarix.bimaps.location.callbacks;

import soldarix.bimaps.places.PlaceResult;

import java.util.ArrayList;

public interface PlacesResultListener {
    public void onPredictions(ArrayList<PlaceResult> places);
}
