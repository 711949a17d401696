package soldarix.bimaps.ui.customviews.slidingUpPanel;

import android.view.View;

/**
 * Subclasses must implement tryCaptureView. Every other hook has a no-op or fixed default, so
 * override only the hooks the panel relies on.
 */
public abstract class DragCallback {

    /**
     * Returns whether the given child view may be captured for dragging.
     */
    public abstract boolean tryCaptureView(View child, int pointerId);

    /**
     * Called when the new drag state is set.
     *
     * @param state
     *            The new state.
     */
    public void onViewDragStateChanged(int state) {

    }

    /**
     * Called when the captured view's position changes as the result of a
     * drag-capture.
     *
     * @param changedView
     *            View whose position changed
     * @param left
     *            New X coordinate of the left edge of the view
     * @param top
     *            New Y coordinate of the top edge of the view
     * @param dx
     *            Change in X position from the last call
     * @param dy
     *            Change in Y position from the last call
     */
    public void onViewPositionChanged(View changedView, int left, int top, int dx,
                                      int dy) {
    }

    /**
     * Called when a child view is captured for dragging.
     *
     * @param capturedChild
     *            The child view that was captured
     * @param activePointerId
     *            The ID of the pointer currently dragging the captured child
     *            view
     */
    public void onViewCaptured(View capturedChild, int activePointerId) {
    }

    /**
     * Called when the child view is no longer being dragged. This fires after
     * a drag-capture is complete.
     *
     * @param releasedChild
     *            The captured child view now being released
     * @param xvel
     *            X velocity of the pointer as it left its bounds
     * @param yvel
     *            Y velocity of the pointer as it left its bounds
     */
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
    }

    /**
     * Called when one of the subscribed edges in the parent view has been
     * touched by the user while no child view is currently captured.
     *
     * @param edgeFlags
     *            A combination of edge flags describing the edge(s) currently
     *            touched
     * @param pointerId
     *            ID of the pointer touching the described edge(s)
     *
     */
    public void onEdgeTouched(int edgeFlags, int pointerId) {
    }

    /**
     * Called when the given edge may become locked. This method should return
     * true to lock this edge or false to leave it unlocked. The default
     * behavior is to leave edges unlocked.
     *
     * @param edgeFlags
     *            A combination of edge flags describing the edge(s) locked
     * @return true to lock the edge, false to leave it unlocked
     */
    public boolean isEdgeLocked(int edgeFlags) {
        // By default every edge stays unlocked, whatever flags are passed.
        return false;
    }

    /**
     * Called when the user has started a deliberate drag away from one of the
     * subscribed edges in the parent view while no child view is currently
     * captured.
     *
     * @param edgeFlags
     *            A combination of edge flags describing the edge(s) dragged
     * @param pointerId
     *            ID of the pointer touching the described edge(s)
     *
     */
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
    }

    /**
     * Returns the child index to use for the given index in z-order.
     *
     * @param index
     *            The index to look up.
     * @return The ordered index. The default returns the given index.
     */
    public int getOrderedChildIndex(int index) {
        // Identity mapping: unless overridden, children are ordered by their own index.
        return index;
    }

    /**
     * Returns the horizontal drag range of the given child view.
     *
     * @param child
     *          Child view that was dragged
     */
    public int getViewHorizontalDragRange(View child) {
        // Every child has a horizontal range of 0 by default. Override to give a nonzero range.
        return 0;
    }

    /**
     * Returns the vertical drag range of the given child view.
     *
     * @param child
     *          Child view that was dragged
     */
    public int getViewVerticalDragRange(View child) {
        // Every child has a vertical range of 0 by default. Override to give a nonzero range.
        return 0;
    }

    /**
     * Restricts the vertical position of the dragged child view.
     *
     * @param child
     *          Child view being dragged vertically
     * @param top
     *          The top position of the child view
     * @param dy
     *          The change in top position
     * 
     * @return The adjusted top position of the child view.
     */
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Ignores top and dy and always returns 0. A subclass must override this for a vertical
        // drag to end anywhere but 0.
        return 0;
    }

    /**
     * Restricts the horizontal position of the dragged child view.
     *
     * @param child
     *          Child view being dragged horizontally
     * @param left
     *          The left position of the child view
     * @param dx
     *          The change in left position
     * 
     * @return The adjusted left position of the child view.
     */
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Ignores left and dx and always returns 0. A subclass must override this for a horizontal
        // drag to end anywhere but 0.
        return 0;
    }

}
