package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.helpers.PlaceTypeIcons;
import soldarix.bimaps.helpers.adapters.ArrayAdapterBase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;

import java.util.List;

/**
 * List adapter with one place per row, showing its name, its address line, a type icon and an
 * options button.
 */
class PlacesAdapter extends ArrayAdapterBase<Place> {
    final SearchPlacesFragment fragment;

    PlacesAdapter(SearchPlacesFragment fragment, Context context, int resource, List<Place> objects) {
        super(context, resource, objects);

        this.fragment = fragment;
    }

    @Override
    public void bindItem(Place place, View view) {
        TextView tvTop = (TextView) view.findViewById(R.id.tv_top);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        ImageView placeTypeIcon = (ImageView) view.findViewById(R.id.icon);
        ImageView optionsIcon = (ImageView) view.findViewById(R.id.options);
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        // Both icons get the same grey tint.
        optionsIcon.setColorFilter(fragment.getResources().getColor(R.color.md_grey_500));

        tvTop.setText(place.getName());
        tvBottom.setText(place.getAddress());
        // New listeners are created on every bind, so a reused row always acts on the place bound
        // last.
        rootLayout.setOnClickListener(new PlaceClickListener(this, place));
        // PlaceTypeIcons picks the icon resource from the place.
        placeTypeIcon.setImageResource(PlaceTypeIcons.getPlaceIcon(place));
        placeTypeIcon.setColorFilter(fragment.getResources().getColor(R.color.md_grey_500));
        optionsIcon.setOnClickListener(new PlaceOptionsListener(this, optionsIcon, place));
    }
}
