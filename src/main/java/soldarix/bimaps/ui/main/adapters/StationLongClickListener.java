/*
 * Ignores long presses on station rows by returning false, which leaves the event unconsumed.
 */
package soldarix.bimaps.ui.main.adapters;

import android.view.View;

class StationLongClickListener implements View.OnLongClickListener {
    final StationsAdapter adapter;

    StationLongClickListener(StationsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
