package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.adapters.ArrayAdapterBase;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter with one station per row: its name, then the available bikes and docks.
 */
class StationAdapter extends ArrayAdapterBase<BikeStation> {
    final SearchStationFragment fragment;

    StationAdapter(SearchStationFragment fragment, Context context, int resource, List<BikeStation> objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public void bindItem(BikeStation station, View view) {
        TextView tvTop = (TextView) view.findViewById(R.id.tv_top);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.root_layout);

        // The name is parsed as HTML, so tags and entities in it are rendered, not shown as raw
        // text.
        tvTop.setText(Html.fromHtml(station.getName()));
        // The subtitle format gets the available bikes first and then the docks.
        tvBottom.setText(fragment.getResources().getString(R.string.station_subtitle_data,
                station.getBikes(), station.getSlots()));
        linearLayout.setOnClickListener(new StationClickListener(this, station));
    }
}
