/*
 * Holds the favourite button's title and icon resource as a Pair. bindItem checks for this class
 * to attach FavouriteToggleListener.
 */
package soldarix.bimaps.ui.main.adapters;

import android.util.Pair;

class FavouriteItem extends Pair {
    final StationButtonsAdapter adapter;

    public FavouriteItem(StationButtonsAdapter adapter, Object first, Object second) {
        super(first, second);
        this.adapter = adapter;
    }
}
