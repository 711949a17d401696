package soldarix.bimaps.clustering;

import android.annotation.SuppressLint;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Computes the markers for a set of clusters at the current zoom level. Runs on the background
 * thread started by {@link ClusterHandler}.
 */
class ClusterTask implements Runnable {

    /**
     * Callback that is run when clustering is completed.
     */
    private Runnable callback;
    /**
     * Contains the state of the screen
     */
    private Projection projection;
    /**
     * Zoom Level
     */
    private float zoom;

    /**
     * Task input; compared with renderer.items in run(), so an unchanged set skips all marker
     * work.
     */
    final Set items;
    final ClusterRenderer renderer;
    private SphericalMercatorProjection mercatorProjection;

    ClusterTask(ClusterRenderer renderer, Set items) {
        this.renderer = renderer;
        this.items = items;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        // The argument is 256 * 2^z, where z is the lower of the new zoom and the zoom last
        // rendered. For example, zooms 12 and 10 give 256 * 1024 = 262144.
        this.mercatorProjection = new SphericalMercatorProjection(256 * Math.pow(2, Math.min(zoom, renderer.zoom)));
    }

    /**
     * Checks whether a clustering for the given zoom level has to be performed
     *
     * @param zoom The Zoom that has to be clustered
     * @return {@link Boolean} True if a refresh of the cluster items is needed
     */
    private boolean shouldCluster(final float zoom) {
        // Returns false only when lastZoom is not -1, the zoom equals lastZoom, and the zoom is 14
        // or more. Any zoom below 14 always re-clusters.
        return ClusterRenderer.lastZoom != zoom ||
                (ClusterRenderer.lastZoom == -1 || zoom < 14);
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        // Skip the call if the items are the same as in the last request
        if (this.items.equals(renderer.items)) {
            // The callback must still run on this early exit: it tells ClusterHandler the task
            // finished, and no further task would start without it.
            callback.run();
            return;
        }
        final MarkerBatch markerBatch = new MarkerBatch(renderer);
        // Get to the current zoom level
        final float zoom = this.zoom;
        // renderer.zoom still holds the previous run's zoom here; it is overwritten only at the
        // end of run().
        final boolean zoomingIn = zoom > renderer.zoom;
        final float zoomDelta = zoom - renderer.zoom;
        // This is the renderer's own set, not a copy. The removeAll below changes renderer.markers
        // until it is replaced at the end.
        final Set markersToRemove = renderer.markers;
        final LatLngBounds visibleBounds = projection.getVisibleRegion().latLngBounds;
        // Create the list points of the markers for the animation
        List animationPoints = null;
        // Points come from the previous item set, so markers that appear while zooming in can
        // start at the nearest old cluster.
        if (renderer.items != null) {
            if (ClusterRenderer.clusteringEnabled && this.shouldCluster(zoom)) {
                // Only create the list of animation-points when the clustering is enabled
                animationPoints = new ArrayList();
                for (final Object item : renderer.items) {
                    if (renderer.shouldRenderAsCluster((Cluster) item)
                            && visibleBounds.contains(((Cluster) item).getPosition())) {
                        // Add the item to the list of animation-points if it should be rendered as a cluster and is already
                        // on the screen
                        animationPoints.add(this.mercatorProjection.toPoint(((Cluster) item).getPosition()));
                    }
                }
            }
        }
        // Concurrent set because the same instance is handed to every MarkerAnimation in the
        // batch.
        final Set newMarkers = Collections.newSetFromMap(new ConcurrentHashMap());
        for (final Object element : items) {
            final Cluster item = (Cluster) element;
            final boolean onScreen = visibleBounds.contains(item.getPosition());
            // If the item is on the screen and is zooming in, animate it to the visible area
            if (zoomingIn && onScreen && ClusterRenderer.clusteringEnabled && this.shouldCluster(zoom)) {
                // When findNearest returns null, the marker is added with no start point, the same
                // as in the else branch.
                final Point closest = ClusterRenderer.findNearest(animationPoints, this.mercatorProjection.toPoint(item.getPosition()));
                if (closest != null) {
                    final LatLng animateTo = this.mercatorProjection.toLatLng(closest);
                    markerBatch.add(true, new MarkerAnimation(renderer, item, newMarkers, animateTo));
                } else {
                    markerBatch.add(true, new MarkerAnimation(renderer, item, newMarkers, null));
                }
            } else {
                // Otherwise add it instantly depending on if it is visible or not
                markerBatch.add(onScreen, new MarkerAnimation(renderer, item, newMarkers, null));
            }
        }
        // Execute these markers
        markerBatch.execute();

        // Remove all markers which were clustered before
        markersToRemove.removeAll(newMarkers);

        // Create the list points of the markers for the animation
        animationPoints = null;
        // Rebuilt from the new items, so old markers collapse toward the nearest new cluster
        // rather than an old one.
        if (ClusterRenderer.clusteringEnabled && this.shouldCluster(zoom)) {
            // Only create the list of animation-points when the clustering is enabled
            animationPoints = new ArrayList();
            for (final Object item : this.items) {
                if (renderer.shouldRenderAsCluster((Cluster) item)
                        && visibleBounds.contains(((Cluster) item).getPosition())) {
                    // Add the item to the list of animation-points if it should be rendered as a cluster and is on the screen
                    animationPoints.add(this.mercatorProjection.toPoint(((Cluster) item).getPosition()));
                }
            }
        }
        // Animate or remove the markers of the previous clustering
        for (final MarkerEntry markerEntry : (Set<MarkerEntry>) markersToRemove) {
            final boolean animateOnScreen = visibleBounds.contains(markerEntry.position);
            // Animate if where the marker is now is inside the visible bounds, the user zoomed out, and Clustering is permitted
            if (!zoomingIn && zoomDelta > -3 && animateOnScreen && ClusterRenderer.clusteringEnabled && this.shouldCluster(zoom)) {
                final Point closest = ClusterRenderer.findNearest(animationPoints, this.mercatorProjection.toPoint(markerEntry.position));
                if (closest != null) {
                    final LatLng moveTo = this.mercatorProjection.toLatLng(closest);
                    markerBatch.animate(markerEntry, markerEntry.position, moveTo);
                } else {
                    markerBatch.remove(true, markerEntry.marker);
                }
            } else {
                markerBatch.remove(animateOnScreen, markerEntry.marker);
            }
        }
        // Execute these markers
        markerBatch.execute();

        // State is stored only after both batches ran, so the next task compares against this
        // result.
        renderer.markers = newMarkers;
        renderer.items = this.items;
        renderer.zoom = zoom;
        ClusterRenderer.lastZoom = zoom;
        callback.run();
    }

}
