/*
 * Host activities implement this to hear which tag a station was just added to.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;

public interface AddStationToTagCallback {
	public void onTagAddedToStation(BikeStation station, StationGroup tag);
}
