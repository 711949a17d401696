/*
 * Receives the station button actions: favourite toggled, tag picked, or add-tag pressed.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.entities.StationGroup;

public interface StationButtonsCallback {

    void onFavouriteChanged();

    void onTagSelected(StationGroup tag);


    void onAddTag();
}
