/*
 * Ignores the result. The dialog holds it while no activity is attached, so results in that window
 * go nowhere.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;

final class EmptyAddStationToTagCallback implements AddStationToTagCallback {
    @Override
    public void onTagAddedToStation(BikeStation station, StationGroup tag) {

    }
}
