/*
 * Only store differs from FirstSegmentListener: the segment becomes the route's second segment,
 * and the stale-route check and notifications are inherited.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.entities.route.RouteSegment;

/**
 * Result of the second leg of the route being calculated, handled as the first leg's is.
 */
class SecondSegmentListener extends FirstSegmentListener {

    SecondSegmentListener(RoutingService service) {
        super(service);
    }

    @Override
    void store(RouteSegment segment) {
        route.setSecondSegment(segment);
    }
}
