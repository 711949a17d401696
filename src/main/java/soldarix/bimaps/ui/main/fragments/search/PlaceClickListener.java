package soldarix.bimaps.ui.main.fragments.search;

import android.view.View;

import com.google.android.gms.location.places.Place;

/**
 * Row tap that hands the place to the fragment's callback as it is at click time.
 */
class PlaceClickListener implements View.OnClickListener {
    final PlacesAdapter adapter;
    final Place place;

    PlaceClickListener(PlacesAdapter adapter, Place place) {
        this.adapter = adapter;
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.callback.onPlaceSelected(place);
    }
}
