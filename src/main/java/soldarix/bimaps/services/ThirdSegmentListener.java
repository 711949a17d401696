/*
 * Only store differs from FirstSegmentListener: the segment becomes the route's third segment, and
 * the stale-route check and notifications are inherited.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.entities.route.RouteSegment;

/**
 * Result of the third leg of the route being calculated, handled as the first leg's is.
 */
class ThirdSegmentListener extends FirstSegmentListener {

    ThirdSegmentListener(RoutingService service) {
        super(service);
    }

    @Override
    void store(RouteSegment segment) {
        route.setThirdSegment(segment);
    }
}
