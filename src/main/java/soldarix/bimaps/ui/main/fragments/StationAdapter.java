/*
 * Fills each row of ClusterStationFragment's station list from a BikeStation. It uses the fragment
 * for string resources and, through StationClickListener, for its selection callback.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.adapters.ArrayAdapterBase;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class StationAdapter extends ArrayAdapterBase<BikeStation> {
    final ClusterStationFragment fragment;

    StationAdapter(ClusterStationFragment fragment, Context context, int layoutResId, List<BikeStation> list) {
        super(context, layoutResId, list);
        this.fragment = fragment;
    }

    @Override
    public void bindItem(BikeStation item, View view) {
        LinearLayout root = (LinearLayout) view.findViewById(R.id.root_layout);
        TextView title = (TextView) view.findViewById(R.id.tv_top);
        TextView subtitle = (TextView) view.findViewById(R.id.tv_bottom);

        // Html.fromHtml interprets markup in the station name, so tags render as formatting rather
        // than as literal text.
        title.setText(Html.fromHtml(item.getName()));
        // The subtitle resource is formatted with the bike count first and the slot count second.
        subtitle.setText(fragment.getResources().getString(R.string.station_subtitle_data, item.getBikes(), item.getSlots()));

        // A new listener on each bind ties the row to the current item, so a reused row view
        // reports the station it now shows.
        root.setOnClickListener(new StationClickListener(this, item));
    }
}
