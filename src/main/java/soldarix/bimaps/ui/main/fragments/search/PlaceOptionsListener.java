package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.location.places.Place;

/**
 * Opens the options popup for one place, anchored on that row's options icon.
 */
class PlaceOptionsListener implements View.OnClickListener {
    final PlacesAdapter adapter;
    final ImageView anchor;
    final Place place;

    PlaceOptionsListener(PlacesAdapter adapter, ImageView anchor, Place place) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on every click.
        PopupMenu popup = new PopupMenu(adapter.fragment.getActivity(), anchor);
        popup.getMenuInflater().inflate(R.menu.search_place_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PlaceMenuItemListener(this));
        popup.show();
    }
}
