/*
 * TagSelectionListener whose onTagSelected does nothing, so any tag passed to it, null included,
 * is dropped.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.StationGroup;

class NoOpTagListener implements TagSelectionListener {
    final ListTagsFragment fragment;

    NoOpTagListener(ListTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagSelected(StationGroup tag) {
    }
}
