/*
 * Finds a tag row's root layout and title once, when the row is created. TagsAdapter.bindTag then
 * sets the name and click listeners on these cached views.
 */
package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A ViewHolder to bind to {@link TagsAdapter}
 */
public class TagViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout root;
    public TextView title;

    public TagViewHolder(View v) {
        super(v);

        root = (LinearLayout) v.findViewById(R.id.root_layout);
        title = (TextView) v.findViewById(R.id.tv_title);
    }
}
