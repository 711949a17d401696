package soldarix.bimaps.services;

import soldarix.bimaps.callbacks.RouteListener;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.entities.route.RouteSegment;

/**
 * Result of the second leg of the route being calculated: the segment goes into that route, and the
 * service broadcasts the finish once all three legs are in, or the route error. A late answer for
 * a route that a newer calculation has replaced is dropped.
 */
class SecondSegmentListener implements RouteListener {
    final RoutingService service;
    final Route route;

    SecondSegmentListener(RoutingService service) {
        this.service = service;
        this.route = service.route;
    }

    @Override
    public void onSegment(RouteSegment segment) {
        route.setSecondSegment(segment);
        if (service.route == route) {
            service.notifyRouteFinished();
        }
    }

    @Override
    public void onError(Throwable error) {
        if (service.route == route) {
            service.notifyRouteError();
        }
    }
}
