/*
 * StationSelectionListener that ignores every selected station, null included, and holds no state.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.BikeStation;

final class NoOpStationListener implements StationSelectionListener {
    @Override
    public void onListStationSelected(BikeStation station) {
    }
}
