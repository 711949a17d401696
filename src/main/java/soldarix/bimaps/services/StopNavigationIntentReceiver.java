/*
 * Bound to one RoutingService and working directly on its route and googleApiClient fields, so it
 * acts on whatever route that service holds when the broadcast arrives.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.route.RouteState;
import soldarix.bimaps.helpers.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the navigation inside RoutingService when the notification's stop action has run
 * (RoutingService.StopNavigationIntent has already removed the notification and the alarm): the
 * route ends, location updates stop, the watch closes its route map and the finish is reported
 * with this receiver as the finishing class. A route that is not being navigated is left alone.
 */
class StopNavigationIntentReceiver extends BroadcastReceiver {
    final RoutingService service;

    StopNavigationIntentReceiver(RoutingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null route, one still waiting to be calculated or one already finished means nothing
        // is being navigated; returning early also makes a repeated broadcast harmless.
        if (service.route == null || service.route.getState().equals(RouteState.waitForCalculate)
                || service.route.getState().equals(RouteState.finished)) {
            return;
        }
        Logger.log("RoutingService", "navigation stopped from the notification");
        // Marking the route finished first also stops a late NavigationAlarmListener reply from
        // rebuilding the notification, since that listener acts only during the first or second
        // leg.
        service.route.setState(RouteState.finished);
        service.googleApiClient.disconnect();
        WearMessageService.endNavigation(service);
        AnalyticsTracker.getInstance().trackRouteFinish(service.route.toJson(), service.route.getWaypoints(), this);
    }
}
