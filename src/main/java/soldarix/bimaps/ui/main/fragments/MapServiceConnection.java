/*
 * Links MapFragment to the routing service. On connect it stores the service taken from the
 * RoutingBinder in the fragment, and on disconnect it sets that field back to null, so fragment
 * code must check the field before using it.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.services.RoutingBinder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MapServiceConnection implements ServiceConnection {

    final MapFragment mapFragment;

    MapServiceConnection(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        RoutingBinder binder = (RoutingBinder) iBinder;
        mapFragment.routingService = binder.getService();
        // A route the fragment holds is handed to the service and then cleared from the fragment
        // with clearRoute(false), so afterwards the service keeps it, not the fragment.
        if (mapFragment.route != null) {
            mapFragment.routingService.setRoute(mapFragment.route);
            mapFragment.clearRoute(false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mapFragment.routingService = null;
    }
}
