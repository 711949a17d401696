/*
 * Holds the add-tag button's title and icon resource as a Pair, which bindItem reads back as first
 * and second.
 */
package soldarix.bimaps.ui.main.adapters;

import android.util.Pair;

class AddTagItem extends Pair {
    final StationButtonsAdapter adapter;

    public AddTagItem(StationButtonsAdapter adapter, Object first, Object second) {
        super(first, second);
        this.adapter = adapter;
    }
}
