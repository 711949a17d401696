/*
 * Broadcast receiver that logs each intent's extras. Only for the stop-navigation notification
 * action does it make MapFragment clear its route with clearRoute(false); every other action is
 * ignored after logging.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.RoutingService.StopNavigationIntent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MapStopNavigationReceiver extends BroadcastReceiver {
    final MapFragment mapFragment;

    MapStopNavigationReceiver(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("RoutingReceiver", "extra: " + intent.getExtras());
        if (intent.getAction().equals(StopNavigationIntent.ACTION_NOTIFICATION)) {
            mapFragment.clearRoute(false);
        }
    }
}
