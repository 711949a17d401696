/*
 * Pairs a Marker with the position it ends up at; equals and hashCode use only the marker, so a
 * set holds one entry per marker, whatever its position.
 */
package soldarix.bimaps.clustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker on the map with the position it has, or is moving to. Two entries are equal when they
 * hold the same marker, so ClusterTask can tell the markers kept from the ones to remove.
 */
class MarkerEntry {

    final Marker marker;
    /**
     * Starts as the marker's position when the entry is made and is set to the target when a
     * MarkerBatch move ends.
     */
    LatLng position;

    MarkerEntry(Marker marker) {
        this.marker = marker;
        this.position = marker.getPosition();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MarkerEntry && marker.equals(((MarkerEntry) other).marker);
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }
}
