/*
 * Holds one tag passed in by StationButtonsAdapter.bindItem and hands it to the callback's
 * onTagSelected on click. The stored object must be a StationGroup, or the cast throws.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.entities.StationGroup;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final StationButtonsAdapter adapter;
    final Object tag;

    TagClickListener(StationButtonsAdapter adapter, Object tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onTagSelected((StationGroup) tag);
    }
}
