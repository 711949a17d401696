/*
 * Callbacks from RouteFragment to its activity: showRoute, hideRouteInfo and refresh.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.route.Route;

public interface RouteFragmentListener {
    void showRoute(Route route);

    void hideRouteInfo();

    void refresh();
}
