/*
 * Keeps the row index given by StationsAdapter.bindStation. On click, it reads that index from the
 * adapter's current station list and passes the station to onStationSelected.
 */
package soldarix.bimaps.ui.main.adapters;

import android.view.View;

class StationClickListener implements View.OnClickListener {
    final StationsAdapter adapter;
    final int position;

    StationClickListener(StationsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onStationSelected(adapter.stations.get(position));
    }
}
