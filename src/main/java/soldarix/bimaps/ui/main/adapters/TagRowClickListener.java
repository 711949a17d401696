/*
 * Keeps the row index given by TagsAdapter.bindTag. On click, it passes the tag at that index in
 * the adapter's current list to onTagSelected.
 */
package soldarix.bimaps.ui.main.adapters;

import android.view.View;

class TagRowClickListener implements View.OnClickListener {
    final TagsAdapter adapter;
    final int position;

    TagRowClickListener(TagsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onTagSelected(adapter.tags.get(position));
    }
}
