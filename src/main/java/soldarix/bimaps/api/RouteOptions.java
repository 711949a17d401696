/*
 * Fixed set of route travel modes; getMode returns the text sent as the Directions API mode, so
 * BIKING gives "bicycling".
 */
package soldarix.bimaps.api;

/**
 * Travel modes of a route leg, with the value the Directions API takes as its mode parameter.
 */
public enum RouteOptions {
    WALKING("walking"),
    BIKING("bicycling");

    private final String mode;

    RouteOptions(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
