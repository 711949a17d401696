/*
 * Cluster item that supplies its own text for cluster-click analytics.
 */
package soldarix.bimaps.analytics;

import com.google.maps.android.clustering.ClusterItem;

public interface TrackerCluster extends ClusterItem {
    String getTrackerInfo();
}
