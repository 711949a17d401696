package soldarix.bimaps.clustering;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Set;

/**
 * Handles the requests for Clustering.
 * A message with what == 0 starts the pending ClusterTask; what == 1 signals that the running task has finished.
 */
@SuppressLint("HandlerLeak")
class ClusterHandler extends Handler {

    /**
     * Read and written on the handler thread; it stops a second worker from starting while one is
     * still running.
     */
    private boolean clustering = false;
    /**
     * Only the newest request is kept. A later requestClustering replaces a pending task that has
     * not started yet.
     */
    private ClusterTask task = null;
    final ClusterRenderer renderer;

    ClusterHandler(ClusterRenderer clusterRenderer) {
        this.renderer = clusterRenderer;
    }


    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 1) {
            // Worker finished. If a request arrived meanwhile, start it now.
            clustering = false;
            if (task != null) {
                // If there is a new task pending then send a new message to handler
                sendEmptyMessage(0);
            }
        } else {
            // Collapses queued start messages into this one.
            removeMessages(0);
            if (!clustering && task != null) {
                // If there is no calculation is running and a task is set, then start a new one
                final ClusterTask curr;
                synchronized (this) {
                    curr = task;
                    task = null;
                    clustering = true;
                }

                // Handle the ReCluster Task
                curr.setCallback(new HandlerResetTask(this));
                curr.setProjection(renderer.map.getProjection());
                curr.setZoom(renderer.map.getCameraPosition().zoom);

                // Each task gets its own thread; the clustering flag keeps at most one running.
                new Thread(curr).start();
            }
        }
    }

    /**
     * Requests a Clustering for the given items
     *
     * @param items The {@link Set} of {@link com.google.maps.android.clustering.Cluster}-items
     *              that has to be placed in Clusters
     */
    public void requestClustering(final Set items) {
        synchronized (this) {
            // May be called from any thread, so the swap is guarded by the same lock that the
            // handler uses when it takes the task.
            task = new ClusterTask(renderer, items);
        }
        sendEmptyMessage(0);
    }
}
