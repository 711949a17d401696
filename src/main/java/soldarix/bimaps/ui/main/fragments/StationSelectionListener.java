/*
 * Single callback for reporting a station chosen from a list.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.BikeStation;

public interface StationSelectionListener {
    void onListStationSelected(BikeStation station);
}
