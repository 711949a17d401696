/*
 * Only a completed request has an effect; the status and error callbacks do nothing, so a failed
 * request leaves the notification as it was.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.callbacks.ApiListener;
import soldarix.bimaps.entities.route.RouteState;

import okhttp3.ResponseBody;

/**
 * Answer to an alarm that RoutingService asked the backend for: once the alarm's id has arrived,
 * the navigation notification is built again, so that its stop action deletes that alarm and not
 * the id -1 it was built with. Only while the route is drawn (Back and the stop action clear it)
 * and a leg with an alarm is being navigated.
 */
class NavigationAlarmListener implements ApiListener {
    final RoutingService service;

    NavigationAlarmListener(RoutingService service) {
        this.service = service;
    }

    @Override
    public void onResponse(int status, ResponseBody response) {

    }

    @Override
    public void onComplete() {
        // Both conditions are read when the reply arrives, since navigation may have stopped or
        // moved on while the request was in flight.
        if (service.isRouteDrawn() && (service.route.getState().equals(RouteState.inFirstSegment)
                || service.route.getState().equals(RouteState.inSecondSegment))) {
            service.showNavigationNotification();
        }
    }

    @Override
    public void onError(Throwable error) {

    }
}
