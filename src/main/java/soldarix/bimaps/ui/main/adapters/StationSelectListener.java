/*
 * Receives the station that a user clicks in a StationsAdapter list.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.entities.BikeStation;

public interface StationSelectListener {
    void onStationSelected(BikeStation station);
}
