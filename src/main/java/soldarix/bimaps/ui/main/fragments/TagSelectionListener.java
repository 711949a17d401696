/*
 * Single callback for reporting which station group was chosen as a tag.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.StationGroup;

public interface TagSelectionListener {

    void onTagSelected(StationGroup tag);

}
