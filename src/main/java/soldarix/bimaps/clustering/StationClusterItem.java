/*
 * Adapts a BikeStation for the clustering code: the position comes from BikeStation.toLatLng, the
 * label from the remote id, and the bikes-or-slots choice is fixed at construction. equals is not
 * overridden, so ClusterRenderer's itemMarkers, which is keyed by item, treats a new item for the
 * same station as a new key and gives it a new marker.
 */
package soldarix.bimaps.clustering;

import soldarix.bimaps.analytics2.ClusterItemLabel;
import soldarix.bimaps.entities.BikeStation;

import com.google.android.gms.maps.model.LatLng;

/**
 * A station on the clustered map, with the bikes-or-slots choice its marker shows.
 */
public class StationClusterItem implements ClusterItemLabel {

    private final BikeStation station;
    /**
     * True when the marker shows the available bikes, false when it shows the free slots.
     */
    private final boolean showBikes;

    public StationClusterItem(BikeStation station, boolean showBikes) {
        this.station = station;
        this.showBikes = showBikes;
    }

    public BikeStation getStation() {
        return station;
    }

    /**
     * True when the marker shows the available bikes, false when it shows the free slots.
     */
    public boolean showsBikes() {
        return showBikes;
    }

    @Override
    public LatLng getPosition() {
        return BikeStation.toLatLng(station);
    }

    /**
     * The station's remote id, the id the other analytics events of a station carry.
     */
    @Override
    public String getLabel() {
        return station.getRemoteId();
    }
}
