/*
 * Links RouteFragment to the routing service. On connect the service from the RoutingBinder is
 * stored in the fragment and given work based on the fragment's state; on disconnect the field is
 * reset to null.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.services.RoutingBinder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RouteServiceConnection implements ServiceConnection {

    final RouteFragment routeFragment;

    RouteServiceConnection(RouteFragment routeFragment) {
        this.routeFragment = routeFragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        RoutingBinder binder = (RoutingBinder) iBinder;
        routeFragment.routingService = binder.getService();
        // A route already known is set on the service and drawn on the fragment's map. Otherwise,
        // if an origin was chosen, a new calculation starts from it to the destination and
        // destination address. If neither is set, nothing starts.
        if (routeFragment.route != null) {
            routeFragment.routingService.setRoute(routeFragment.route);
            routeFragment.routingService.drawRoute(routeFragment.map, false, true, false);
        } else if (routeFragment.selectedOrigin != null) {
            routeFragment.routingService.calculateRoute(routeFragment.selectedOrigin, routeFragment.destination, routeFragment.destinationAddress);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        routeFragment.routingService = null;
    }

}
