/*
 * Ignores long presses on tag rows by returning false, which leaves the event unconsumed.
 */
package soldarix.bimaps.ui.main.adapters;

import android.view.View;

class TagRowLongClickListener implements View.OnLongClickListener {
    final TagsAdapter adapter;

    TagRowLongClickListener(TagsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
