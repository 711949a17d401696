package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Handles the option picked in a place's popup menu.
 */
class PlaceMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PlaceOptionsListener listener;

    PlaceMenuItemListener(PlaceOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.find_nearby_stations:
                AnalyticsTracker.getInstance().trackNearbyStationsRequest(listener.place);
                // The callback is read at click time, so after detaching the request goes to
                // emptyListener.
                listener.adapter.fragment.callback.onLocationChanged(listener.place.getLatLng());
                break;
            default:
                break;
        }
        // Returns false for every item, the handled one included.
        return false;
    }
}
