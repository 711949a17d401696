package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter used to display a list of stations in a {@link RecyclerView}.
 */
public class StationsAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so StationClickListener reads the adapter's current list when a row is
     * clicked.
     */
    List<BikeStation> stations;
    final StationSelectListener callback;
    private Context context;

    /**
     * Creates a new instance of this ViewHolder
     * @param parent   The parent where to insert this view into.
     * @param viewType The view type (all items share the same type).
     * @return The new instance for the view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStationHolder(parent, viewType);
    }

    /**
     * Binds the values of the station at the provided index to the provided view holder.
     * @param holder The view holder (of the view to inflate or re-use).
     * @param i The index of the station to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Every holder comes from createStationHolder, so this cast holds.
        StationViewHolder stationViewHolder = (StationViewHolder) holder;
        bindStation(stationViewHolder, i);
    }

    /**
     * Creates a {@link StationsAdapter} using the passed context.
     *
     * @param context  The context for this adapter (used to obtain resources and inflate views).
     * @param stations The stations to include in the adapter.
     * @param callback The callback for station selection.
     */
    public StationsAdapter(Context context, List<BikeStation> stations,
                           StationSelectListener callback) {
        this.stations = stations;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Creates and inflates the view for a normal station view holder.
     *
     * @param parent The parent where the view will be nested.
     * @param type   The view type (unused).
     * @return The new view holder for the created view.
     */
    public StationViewHolder createStationHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attach false applies its layout params while leaving the adding
        // to RecyclerView.
        View v = inflater.inflate(R.layout.two_lines_item, parent, false);
        return new StationViewHolder(v);
    }

    /**
     * Binds the data contained in the station at the passed index into the provided station view
     * holder.
     *
     * @param holder The station view holder.
     * @param index  The index of the station to fill the holder with.
     */
    public void bindStation(StationViewHolder holder, final int index) {
        BikeStation s = stations.get(index);

        // The name goes through Html.fromHtml, so markup and entities in it are rendered, not
        // shown literally.
        holder.title.setText(Html.fromHtml(s.getName()));
        // Bikes and slots are passed in that order as the format arguments.
        String data = context.getResources().getString(R.string
                .station_subtitle_data, s.getBikes(), s.getSlots());
        holder.subtitle.setText(data);
        // The index is captured at bind time and looked up in the list only when clicked.
        holder.root.setOnClickListener(new StationClickListener(this, index));
        holder.root.setOnLongClickListener(new StationLongClickListener(this));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }
}
