/*
 * Cluster item that supplies the text trackClusterClick records per marker.
 */
package soldarix.bimaps.analytics2;

import com.google.maps.android.clustering.ClusterItem;

public interface ClusterItemLabel extends ClusterItem {
    String getLabel();
}
