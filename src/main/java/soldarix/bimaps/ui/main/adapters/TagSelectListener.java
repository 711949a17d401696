/*
 * Receives the StationGroup whose row was clicked in a TagsAdapter list.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.entities.StationGroup;

public interface TagSelectListener {
    void onTagSelected(StationGroup stationGroup);
}
