/*
 * Forwards a click on the add-tag button to the owning adapter's callback through onAddTag, with
 * no arguments.
 */
package soldarix.bimaps.ui.main.adapters;

import android.view.View;

class AddTagClickListener implements View.OnClickListener {
    final StationButtonsAdapter adapter;

    AddTagClickListener(StationButtonsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onAddTag();
    }
}
