/*
 * Exposes the XML resource id that AnalyticsTracker builds its tracker from.
 */
package soldarix.bimaps.analytics2;

import soldarix.bimaps.R;

public final class AnalyticsResources {
    public static final int global_tracker = R.xml.global_tracker;
}
