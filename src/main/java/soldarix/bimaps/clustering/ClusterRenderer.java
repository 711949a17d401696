/*
 * Turns each clustering result from the ClusterManager into markers on the map. onClustersChanged
 * hands the cluster set to the ClusterHandler, and the marker work that follows (MarkerAnimation,
 * MarkerBatch) reads and writes this class's package fields. itemMarkers, markerItems and
 * markerClusters link markers to their items or clusters in both directions, and the click
 * listeners from onAdd and removeMarker rely on them staying in step. Subclasses only choose, per
 * cluster, between one marker and one marker per item, and style the MarkerOptions; markers go on
 * and off the map through the ClusterManager's two marker collections.
 */
package soldarix.bimaps.clustering;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.geometry.Point;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Draws the clusters the ClusterManager computes: each cluster as one marker, or as one marker per
 * item when it should not be shown as a cluster. The work runs in a {@link ClusterTask} started by
 * the {@link ClusterHandler}; subclasses decide how the markers look.
 */
public abstract class ClusterRenderer<T extends ClusterItem>
        implements com.google.maps.android.clustering.view.ClusterRenderer<T> {

    /**
     * Markers move between clusters only where ValueAnimator exists (API 11 and later).
     */
    static boolean clusteringEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * Zoom of the last finished clustering; -1 until the first one.
     */
    static float lastZoom = -1;
    /**
     * Farthest a marker moves to or from a cluster, in pixels of the projection at the zoom.
     */
    private static final double MAX_MOVE_DISTANCE = 100;

    final GoogleMap map;
    final ClusterManager<T> clusterManager;
    private final ClusterHandler clusterHandler;

    /**
     * The clusters last drawn; null until the first clustering.
     */
    Set<? extends Cluster<T>> items;
    /**
     * The markers on the map. Concurrent, because ClusterTask changes it on its own thread.
     */
    Set<MarkerEntry> markers = Collections.newSetFromMap(new ConcurrentHashMap<MarkerEntry, Boolean>());
    /**
     * Zoom of the clusters last drawn.
     */
    float zoom;

    /**
     * The marker of each item drawn on its own, and the item or cluster of each marker. Used on
     * the main thread only.
     */
    final Map<T, Marker> itemMarkers = new HashMap<>();
    final Map<Marker, T> markerItems = new HashMap<>();
    final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();

    /**
     * Null until set; the marker-click listeners installed in onAdd read these fields on every
     * click, so a listener set or replaced later still takes effect, and a null one lets the click
     * fall through to the map.
     */
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> itemClickListener;

    /**
     * Must run on the main thread: the ClusterHandler binds to the thread's looper.
     */
    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        this.clusterManager = clusterManager;
        this.clusterHandler = new ClusterHandler(this);
    }

    /**
     * Whether the cluster is drawn as one marker rather than one marker per item.
     */
    protected abstract boolean shouldRenderAsCluster(Cluster<T> cluster);

    /**
     * Sets the look of the marker of an item drawn on its own.
     */
    protected abstract void configureClusterMarker(T item, MarkerOptions markerOptions);

    /**
     * Sets the look of the marker of a cluster.
     */
    protected abstract void renderCluster(Cluster<T> cluster, MarkerOptions markerOptions);

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        clusterHandler.requestClustering(clusters);
    }

    @Override
    public void onAdd() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the item through markerItems; returning false lets the map run its default
                // marker-click handling.
                return itemClickListener != null && itemClickListener.onClusterItemClick(markerItems.get(marker));
            }
        });
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Same for cluster markers, found through markerClusters, which MarkerAnimation
                // fills when it adds a cluster marker.
                return clusterClickListener != null && clusterClickListener.onClusterClick(markerClusters.get(marker));
            }
        });
    }

    @Override
    public void onRemove() {
        // Clearing both listeners stops clicks on markers still on the map from reaching this
        // renderer.
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    /**
     * The map shows no info windows, so their listeners are not kept.
     */
    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
    }

    /**
     * Takes the marker off the map and forgets its item or cluster. Main thread only.
     */
    void removeMarker(Marker marker) {
        // The item found here is used to unlink the other direction, so itemMarkers no longer
        // offers the removed marker to MarkerAnimation for reuse.
        T item = markerItems.remove(marker);
        if (item != null) {
            itemMarkers.remove(item);
        }
        // Whichever map holds the marker loses it; a remove from the other map does nothing.
        markerClusters.remove(marker);
        // The MarkerManager takes the marker off the map as well as out of its collection.
        clusterManager.getMarkerManager().remove(marker);
    }

    /**
     * The point of the list nearest to the given one, or null when the list is null or empty or
     * no point lies within MAX_MOVE_DISTANCE.
     */
    static Point findNearest(List<Point> points, Point point) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // Comparing squared distances avoids square roots; starting from the square of
        // MAX_MOVE_DISTANCE makes it both the cut-off and the first best value. Example: a point
        // 60 px across and 80 px down gives 3600 + 6400 = 10000, which is not under 10000, so it
        // is rejected.
        double nearestDistance = MAX_MOVE_DISTANCE * MAX_MOVE_DISTANCE;
        Point nearest = null;
        for (Point candidate : points) {
            double dx = candidate.x - point.x;
            double dy = candidate.y - point.y;
            double distance = dx * dx + dy * dy;
            // The strict comparison keeps the earlier of two equally near points.
            if (distance < nearestDistance) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
