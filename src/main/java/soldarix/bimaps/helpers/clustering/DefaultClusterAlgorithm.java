package soldarix.bimaps.helpers.clustering;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;

/**
 * The map's clustering: items closer on screen than the library's distance (100 dp at the
 * current zoom) are grouped around the first of them. ClusterManager keeps the clusters of each
 * zoom level until the items change.
 */
public class DefaultClusterAlgorithm<T extends ClusterItem> extends NonHierarchicalDistanceBasedAlgorithm<T> {
}
