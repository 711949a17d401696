/*
 * Adds the markers of one cluster and records each one in the renderer's maps, so clicks and later
 * removals can find it. Every marker shown, new or kept, gets an entry in newMarkers. When
 * animateFrom is set, new markers start there and a move to their place is queued on the batch.
 */
package soldarix.bimaps.clustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * Puts the markers of one cluster on the map: a single cluster marker, or one marker per item
 * when the renderer does not show it as a cluster (an item already on the map keeps its marker).
 * With a start point the new markers appear there and move to their place. Run by
 * {@link MarkerBatch} on the main thread.
 */
class MarkerAnimation<T extends ClusterItem> {

    private final ClusterRenderer<T> renderer;
    private final Cluster<T> cluster;
    /**
     * Shared by every task of the batch; receives the entries of the markers this one shows.
     */
    private final Set<MarkerEntry> newMarkers;
    private final LatLng animateFrom;

    MarkerAnimation(ClusterRenderer<T> renderer, Cluster<T> cluster, Set<MarkerEntry> newMarkers, LatLng animateFrom) {
        this.renderer = renderer;
        this.cluster = cluster;
        this.newMarkers = newMarkers;
        this.animateFrom = animateFrom;
    }

    void perform(MarkerBatch batch) {
        // Per-item branch: an item whose marker is still on the map from the last clustering keeps
        // that marker where it is, with no move, so it does not jump.
        if (!renderer.shouldRenderAsCluster(cluster)) {
            for (T item : cluster.getItems()) {
                Marker marker = renderer.itemMarkers.get(item);
                MarkerEntry entry;
                if (marker == null) {
                    // A new marker starts at animateFrom when one is given, so the queued move
                    // carries it out of the old cluster's spot.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(animateFrom != null ? animateFrom : item.getPosition());
                    renderer.configureClusterMarker(item, markerOptions);
                    marker = renderer.clusterManager.getMarkerCollection().addMarker(markerOptions);
                    // Both directions are stored, so item clicks and ClusterRenderer.removeMarker
                    // can find the item from the marker.
                    renderer.itemMarkers.put(item, marker);
                    renderer.markerItems.put(marker, item);
                    entry = new MarkerEntry(marker);
                    if (animateFrom != null) {
                        batch.move(entry, animateFrom, item.getPosition());
                    }
                } else {
                    entry = new MarkerEntry(marker);
                }
                // Kept markers are added too: because MarkerEntry equality goes by the marker, the
                // set of new entries shows which old markers are still in use.
                newMarkers.add(entry);
            }
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(animateFrom != null ? animateFrom : cluster.getPosition());
        // Cluster markers are never reused; each call adds a fresh one.
        renderer.renderCluster(cluster, markerOptions);
        Marker marker = renderer.clusterManager.getClusterMarkerCollection().addMarker(markerOptions);
        renderer.markerClusters.put(marker, cluster);
        MarkerEntry entry = new MarkerEntry(marker);
        if (animateFrom != null) {
            batch.move(entry, animateFrom, cluster.getPosition());
        }
        newMarkers.add(entry);
    }
}
