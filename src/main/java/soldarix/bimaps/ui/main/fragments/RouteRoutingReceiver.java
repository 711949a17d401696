/*
 * Broadcast receiver that logs each intent's extras and passes RoutingService results into
 * RouteFragment. A finished calculation delivers the route, an error shows the error state, and
 * any other action is ignored.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.RoutingService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class RouteRoutingReceiver extends BroadcastReceiver {
    final RouteFragment routeFragment;

    RouteRoutingReceiver(RouteFragment routeFragment) {
        this.routeFragment = routeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("RoutingReceiver", "extra: " + intent.getExtras());
        if (intent.getAction().equals(RoutingService.ACTION_ROUTE_CALCULATE_FINISH)) {
            // Storing the route before the callback means a later RouteServiceConnection reconnect
            // redraws it instead of starting a new calculation.
            routeFragment.route = intent.getParcelableExtra(RoutingService.EXTRA_ROUTE);
            routeFragment.onRouteCalculated(routeFragment.route);
        } else if (intent.getAction().equals(RoutingService.ACTION_ROUTE_CALCULATE_ERROR)) {
            routeFragment.showRouteError();
        }
    }
}
