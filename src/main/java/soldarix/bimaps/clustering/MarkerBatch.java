/*
 * Collects the marker changes of one clustering pass from the worker thread and applies them on
 * the main looper. add, remove, animate and move only queue work under the lock. execute then
 * posts RUN and blocks until handleMessage has emptied every queue, so the worker never finishes
 * with changes still pending. Each handled message works through the queues for at most
 * PASS_MILLIS, in a fixed priority order, and posts itself again while work is left.
 */
package soldarix.bimaps.clustering;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The marker changes of one {@link ClusterTask}. The task queues them from its own thread; they
 * run on the main thread, the ones on screen first, in passes short enough to keep the map
 * responsive.
 */
class MarkerBatch extends Handler {

    private static final int RUN = 0;
    /**
     * Longest a pass keeps the main thread before it lets other messages run.
     */
    private static final long PASS_MILLIS = 10;
    /**
     * Length of each marker move; execute waits only until moves have started, so they keep
     * running after the batch returns.
     */
    private static final long MOVE_MILLIS = 300;

    private final ClusterRenderer<?> renderer;

    /**
     * Guards all five queues, which the worker thread fills and the main thread drains.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition idle = lock.newCondition();

    private final Queue<MarkerAnimation<?>> onScreenAdds = new LinkedList<>();
    private final Queue<MarkerAnimation<?>> adds = new LinkedList<>();
    private final Queue<Marker> onScreenRemoves = new LinkedList<>();
    private final Queue<Marker> removes = new LinkedList<>();
    private final Queue<Move> moves = new LinkedList<>();

    MarkerBatch(ClusterRenderer<?> renderer) {
        super(Looper.getMainLooper());
        this.renderer = renderer;
    }

    /**
     * Queues the markers of a cluster to be put on the map.
     */
    void add(boolean onScreen, MarkerAnimation<?> markerAnimation) {
        lock.lock();
        try {
            (onScreen ? onScreenAdds : adds).add(markerAnimation);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues a marker to be taken off the map.
     */
    void remove(boolean onScreen, Marker marker) {
        lock.lock();
        try {
            (onScreen ? onScreenRemoves : removes).add(marker);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queues a marker of the last clustering to move into the new cluster at 'to' and then leave
     * the map.
     */
    void animate(MarkerEntry entry, LatLng from, LatLng to) {
        queueMove(new Move(entry, from, to, true));
    }

    /**
     * Queues a new marker to move from where it appeared to its place.
     */
    void move(MarkerEntry entry, LatLng from, LatLng to) {
        queueMove(new Move(entry, from, to, false));
    }

    private void queueMove(Move move) {
        lock.lock();
        try {
            moves.add(move);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs everything queued on the main thread and waits until it is done. Called from the
     * ClusterTask's thread.
     */
    void execute() {
        lock.lock();
        try {
            while (isBusy()) {
                // await releases the lock, so handleMessage on the main thread can take it; the
                // loop checks isBusy again after every wake-up, so a spurious wake-up only posts
                // another RUN.
                sendEmptyMessage(RUN);
                idle.await();
            }
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller; execute then returns, and some work may
            // still be queued.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops any RUN copies queued by execute's loop or by an earlier pass, so only one pass is
        // pending.
        removeMessages(RUN);
        lock.lock();
        try {
            long passEnd = SystemClock.uptimeMillis() + PASS_MILLIS;
            // The deadline is checked before each step and holds at the start, so a pass always
            // makes at least one change. With 4 ms steps, steps start at 0, 4 and 8 ms and the
            // check at 12 ms ends the pass.
            while (isBusy() && SystemClock.uptimeMillis() <= passEnd) {
                runNext();
            }
            if (isBusy()) {
                // Posting again instead of looping lets input and drawing messages queued
                // meanwhile run between passes.
                sendEmptyMessage(RUN);
            } else {
                idle.signalAll();
            }
        } finally {
            lock.unlock();
        }
    }

    private boolean isBusy() {
        return !(onScreenAdds.isEmpty() && adds.isEmpty() && onScreenRemoves.isEmpty() && removes.isEmpty()
                && moves.isEmpty());
    }

    private void runNext() {
        // The order is on-screen removals, then moves, then on-screen adds, then off-screen adds,
        // and off-screen removals last, so what the user sees changes first.
        if (!onScreenRemoves.isEmpty()) {
            renderer.removeMarker(onScreenRemoves.poll());
        } else if (!moves.isEmpty()) {
            moves.poll().start();
        } else if (!onScreenAdds.isEmpty()) {
            onScreenAdds.poll().perform(this);
        } else if (!adds.isEmpty()) {
            adds.poll().perform(this);
        } else {
            // isBusy held, so removes is the only queue that can still have work here.
            renderer.removeMarker(removes.poll());
        }
    }

    /**
     * Moves a marker in a straight line (the short way across the 180th meridian), then, when
     * asked, takes it off the map.
     */
    private class Move extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private final MarkerEntry entry;
        private final LatLng from;
        private final LatLng to;
        private final boolean removeWhenDone;

        Move(MarkerEntry entry, LatLng from, LatLng to, boolean removeWhenDone) {
            this.entry = entry;
            this.from = from;
            this.to = to;
            this.removeWhenDone = removeWhenDone;
        }

        void start() {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(MOVE_MILLIS);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // getAnimatedFraction already has the DecelerateInterpolator applied, so the marker
            // slows down as it nears 'to'.
            float fraction = animation.getAnimatedFraction();
            double latitude = from.latitude + (to.latitude - from.latitude) * fraction;
            double longitudeDelta = to.longitude - from.longitude;
            // Example: from longitude 170 to -170 the raw delta is -340; adding 360 gives 20, so
            // the marker crosses 180 instead of sweeping 340 degrees west.
            if (Math.abs(longitudeDelta) > 180) {
                longitudeDelta -= Math.signum(longitudeDelta) * 360;
            }
            entry.marker.setPosition(new LatLng(latitude, from.longitude + longitudeDelta * fraction));
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The entry's position changes only when the move ends; until then it still holds the
            // start.
            entry.position = to;
            if (removeWhenDone) {
                renderer.removeMarker(entry.marker);
            }
        }
    }
}
