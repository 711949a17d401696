/*
 * Delivers route results one RouteSegment per call, or a Throwable on failure.
 */
package soldarix.bimaps.callbacks;

import soldarix.bimaps.entities.route.RouteSegment;

public interface RouteListener {
    void onSegment(RouteSegment segment);
    void onError(Throwable error);
}
