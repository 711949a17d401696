/*
 * Flips the favourite flag held by StationButtonsAdapter when the favourite button is clicked. It
 * then swaps the stored icon between the filled and border favourite drawables and notifies the
 * callback through onFavouriteChanged.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.R;

import android.view.View;
import android.widget.ImageView;

class FavouriteToggleListener implements View.OnClickListener {
    final StationButtonsAdapter adapter;
    final ImageView icon;

    FavouriteToggleListener(StationButtonsAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        adapter.favourite = !adapter.favourite;
        // The flag is flipped first, so the icon chosen here shows the new state.
        Integer iconResource = adapter.favourite ? R.drawable.ic_favorite_black_48dp :
                R.drawable.ic_favorite_border_black_48dp;
        icon.setImageResource(iconResource);
        // Notify the parent
        adapter.callback.onFavouriteChanged();
    }
}
