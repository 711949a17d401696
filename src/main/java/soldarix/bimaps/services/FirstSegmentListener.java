/*
 * Base for the three leg listeners. The constructor captures the route being calculated, onSegment
 * and onError compare it with the service's current route, and subclasses change only where store
 * puts the segment.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.callbacks.RouteListener;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.entities.route.RouteSegment;

/**
 * Result of the first leg of the route being calculated: the segment goes into that route, and the
 * service broadcasts the finish once all three legs are in, or the route error. A late answer for
 * a route that a newer calculation has replaced is dropped.
 */
class FirstSegmentListener implements RouteListener {
    final RoutingService service;
    final Route route;

    FirstSegmentListener(RoutingService service) {
        this.service = service;
        this.route = service.route;
    }

    @Override
    public void onSegment(RouteSegment segment) {
        store(segment);
        // Compared by reference with the route captured at construction. For a replaced route the
        // segment has still gone into that old route object, but the service hears nothing.
        if (service.route == route) {
            service.notifyRouteFinished();
        }
    }

    /** Puts the segment in its place in the route; the other legs' listeners override it. */
    void store(RouteSegment segment) {
        route.setFirstSegment(segment);
    }

    @Override
    public void onError(Throwable error) {
        if (service.route == route) {
            service.notifyRouteError();
        }
    }
}
