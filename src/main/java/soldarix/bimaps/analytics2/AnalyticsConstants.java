/*
 * String constants naming the analytics event categories (map, station, route, search, UX) and the
 * actions filed under them, which AnalyticsTracker passes to sendEvent. Some actions the tracker
 * sends are written inline there instead of here. Changing a value changes the name under which
 * that event appears in the reports.
 */
package soldarix.bimaps.analytics2;

public final class AnalyticsConstants {
    public static final String categoryMap = "map";
    public static final String actionBikePath = "showBikePath";
    public static final String actionBikesSlots = "showBikesSlots";
    public static final String actionStations = "showStations";
    public static final String actionMyPosition = "myPosition";
    public static final String categoryStation = "station";
    public static final String actionFavourite = "favouriteStation";
    public static final String categoryRoute = "route";
    public static final String actionStartRoute = "onStartRoute";
    public static final String actionFinishRoute = "onFinishRoute";
    public static final String categorySearch = "search";
    public static final String actionOpenSearch = "onOpenSearch";
    public static final String actionSearch = "onDoSearch";
    public static final String actionRequestRoute = "onRequestRoute";
    public static final String categoryUX = "UX";
}
