/*
 * Row click handler that logs a station-info analytics event with the station's remote id. It then
 * passes the same station to the owning fragment's callback, which it reaches through the adapter.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.BikeStation;

import android.view.View;

class StationClickListener implements View.OnClickListener {
    final StationAdapter adapter;
    final BikeStation station;

    StationClickListener(StationAdapter adapter, BikeStation station) {
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance().trackStationInfo(station.getRemoteId(), adapter.fragment);
        adapter.fragment.callback.onListStationSelected(station);
    }
}
