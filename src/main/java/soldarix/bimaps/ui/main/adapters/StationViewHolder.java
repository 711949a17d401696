/*
 * Looks up a station row's root layout and its two text views once, when the holder is created.
 * StationsAdapter.bindStation then sets the name, the bikes-and-slots line and the listeners on
 * these cached views each time a row is reused.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StationViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout root;
    public TextView title;
    public TextView subtitle;

    public StationViewHolder(View v) {
        super(v);

        root = (LinearLayout) v.findViewById(R.id.root_layout);
        title = (TextView) v.findViewById(R.id.tv_top);
        subtitle = (TextView) v.findViewById(R.id.tv_bottom);
    }
}
