/*
 * Base class for list adapters: getView reuses or inflates the row layout given to the
 * constructor, then hands the row and its item to the subclass's bindItem.
 */
package soldarix.bimaps.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter that inflates one row layout and leaves filling it to bindItem. Rows are bound again
 * on every getView, so a recycled row always shows the item at its current position.
 */
public abstract class ArrayAdapterBase<T> extends ArrayAdapter<T> {

    private final int resource;

    public ArrayAdapterBase(Context context, int resource, List<T> items) {
        super(context, resource, items);
        // Kept because getView inflates the layout itself instead of using ArrayAdapter's own row
        // creation.
        this.resource = resource;
    }

    public abstract void bindItem(T item, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only when no row is recycled is a new one inflated; attachToRoot is false because the
        // AdapterView adds rows itself, while the parent still supplies the layout parameters.
        if (view == null) {
            // The list's own context carries its screen's theme, which the adapter's context (at
            // times the application's) may lack.
            view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        }
        bindItem(getItem(position), view);
        return view;
    }
}
