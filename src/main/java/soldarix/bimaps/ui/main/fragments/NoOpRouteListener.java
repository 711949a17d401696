/*
 * RouteFragmentListener with empty showRoute, hideRouteInfo and refresh methods, so route events
 * sent to it, null routes included, have no effect.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.route.Route;

class NoOpRouteListener implements RouteFragmentListener {
    final RouteFragment routeFragment;

    NoOpRouteListener(RouteFragment routeFragment) {
        this.routeFragment = routeFragment;
    }

    @Override
    public void showRoute(Route route) {

    }

    @Override
    public void hideRouteInfo() {

    }

    @Override
    public void refresh() {

    }
}
