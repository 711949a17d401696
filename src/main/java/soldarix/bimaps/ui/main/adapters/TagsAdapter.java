package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.StationGroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for a list of {@link StationGroup} which serve as the tags. To be used in a {@link RecyclerView}.
 */
public class TagsAdapter extends
        RecyclerView.Adapter {

    /**
     * Package-private so TagRowClickListener reads the current list when a row is clicked.
     */
    List<StationGroup> tags;
    final TagSelectListener callback;
    private Context context;

    /**
     * Creates a new instance of this ViewHolder
     *  @param parent   The parent where to insert this view into.
     * @param viewType The view type (all items share the same type).
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    /**
     * Binds the values of the tag at the provided index to the provided view holder.
     *
     * @param holder The view holder (of the view to inflate or re-use).
     * @param i      The index of the tag to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Every holder comes from createTagHolder, so this cast holds.
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        bindTag(tagViewHolder, i);
    }

    public TagsAdapter(Context context, List<StationGroup> tags, TagSelectListener callback) {

        this.tags = tags;
        this.context = context;
        this.callback = callback;
    }

    public TagViewHolder createTagHolder(ViewGroup parent, int type) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.single_line_item, parent, false);
        return new TagViewHolder(v);
    }

    public void bindTag(TagViewHolder holder, final int index) {
        StationGroup g = tags.get(index);
        holder.title.setText(g.getName());
        // The index is captured now and resolved against the list only on click.
        holder.root.setOnClickListener(new TagRowClickListener(this, index));
        holder.root.setOnLongClickListener(new TagRowLongClickListener(this));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
