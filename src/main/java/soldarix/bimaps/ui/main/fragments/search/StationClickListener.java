package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.entities.BikeStation;

import android.view.View;

/**
 * Row tap that hands the station to the fragment's callback as it is at click time.
 */
class StationClickListener implements View.OnClickListener {
    final StationAdapter adapter;
    final BikeStation station;

    StationClickListener(StationAdapter adapter, BikeStation station) {
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.callback.onStationFiltered(station);
    }
}
