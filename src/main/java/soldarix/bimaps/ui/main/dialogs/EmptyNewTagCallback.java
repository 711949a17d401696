/*
 * Ignores created tags. NewTagDialog holds it while detached from an activity.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.entities.StationGroup;

final class EmptyNewTagCallback implements NewTagCallback {
    @Override
    public void onTagCreated(StationGroup tag) {

    }
}
