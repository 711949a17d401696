/*
 * Keeps two records of the panel: the PanelState it rests in, and its actual top, which drags and
 * OverScroller-driven settles move through moveTo. Touches go from onInterceptTouchEvent and
 * onTouchEvent through startsDrag into clamped per-move offsets. A release hands the velocity to
 * PanelDragCallback, which picks an end and calls settleTo. A settle posts settleStep each
 * animation frame until the scroller finishes, then posts settleRunnable, whose switch to
 * STATE_IDLE makes the callback commit targetState. onMeasure must run before any drag because it
 * sets slideRange, and onLayout places the panel from its state only while nothing moves.
 */
package soldarix.bimaps.ui.customviews.slidingUpPanel;

import soldarix.bimaps.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Lays its first child (the main content) over the whole layout and slides its second child (the
 * panel) up from the bottom edge. Collapsed, the panel shows its top sliding_up_panel_height; expanded,
 * all of it; hidden, none. The panel follows vertical drags, then settles to the end it was flung
 * to, or to the nearer one. Each state it comes to rest in is told to the PanelSlideListener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * A settle takes this base time plus a share of it equal to the fraction of the layout's
     * height it travels, capped by MAX_SETTLE_DURATION; settleTo shows a worked case.
     */
    private static final int BASE_SETTLE_DURATION = 256; // ms
    private static final int MAX_SETTLE_DURATION = 600; // ms

    /**
     * Drag states: SettleRunnable sets STATE_IDLE once a settle has ended.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_DRAGGING = 1;
    static final int STATE_SETTLING = 2;

    /**
     * Pixels of the panel left showing when collapsed, read from the sliding_up_panel_height
     * dimension; it also sets how far the panel can slide.
     */
    private final int panelHeight;
    /**
     * Platform thresholds scaled for the screen. touchSlop gates the start of a drag, releases
     * slower than the minimum fling velocity count as slow, and faster ones are capped at the
     * maximum.
     */
    private final int touchSlop;
    private final float minFlingVelocity;
    private final float maxFlingVelocity;
    /**
     * Drives settles only, since drags move the panel directly; on each frame its current Y is
     * used as the panel's top.
     */
    private final OverScroller scroller;
    /**
     * Holds the panel's clamping, position and release logic; this layout calls its methods itself
     * from the touch and settle paths.
     */
    private final DragCallback dragCallback = new PanelDragCallback();
    private final Runnable settleRunnable = new SettleRunnable(this);
    /**
     * Runs one frame of a settle; continueSettling reposts it until the scroller is done.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            continueSettling();
        }
    };

    private View panel;
    /**
     * Null unless setScrollableView was called, in which case scrollableViewTakes never hands it a
     * drag.
     */
    private View scrollableView;
    private PanelSlideListener listener;
    /**
     * Nothing is selected when the screen opens, so the panel starts hidden.
     */
    private PanelState state = PanelState.HIDDEN;
    /**
     * The state the panel is settling to; it becomes the panel state when the settle ends.
     */
    private PanelState targetState;
    private boolean touchEnabled = true;
    /**
     * True until the first onLayout; while it holds, setPanelState jumps straight to the new state
     * instead of animating.
     */
    private boolean firstLayout = true;

    /**
     * Measured panel height minus panelHeight, the pixels between the collapsed and expanded tops;
     * zero or less turns dragging off in canDrag.
     */
    private int slideRange;
    /**
     * Where the panel stands between collapsed (0) and expanded (1). It is last set in
     * onViewPositionChanged and read on release.
     */
    private float slideOffset;
    private int dragState = STATE_IDLE;
    /**
     * Whether the last ACTION_DOWN landed inside the panel's bounds; a drag can only start from
     * such a touch.
     */
    private boolean touchOnPanel;
    /**
     * initialX and initialY hold the down point for the slop test. lastY is the Y already applied
     * to the panel, so each move adds only the new distance.
     */
    private float initialX;
    private float initialY;
    private float lastY;
    /**
     * Created lazily on the first tracked event and recycled at the end of each gesture that
     * reaches onTouchEvent.
     */
    private VelocityTracker velocityTracker;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = context.getResources().getDimensionPixelSize(R.dimen.sliding_up_panel_height);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context, new EaseOutQuintInterpolator());
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    /**
     * While disabled the panel ignores drags; it still moves through setPanelState.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * A view inside the panel that scrolls: while the panel is expanded it gets the vertical
     * drags that start on it, until it is back at its top and the finger moves down.
     */
    public void setScrollableView(View view) {
        this.scrollableView = view;
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Slides the panel to the given state. DRAGGING is no place to slide to and is ignored, as is
     * any call while the user drags. Before the first layout the state is taken at once and the
     * layout puts the panel there.
     */
    public void setPanelState(PanelState newState) {
        if (newState == PanelState.DRAGGING || dragState == STATE_DRAGGING) {
            return;
        }
        if (firstLayout) {
            setStateInternal(newState);
        } else if (newState != state || dragState != STATE_IDLE) {
            // The same state at rest is a no-op. A settle in flight, though, is redirected even
            // toward the current state, since the panel is then between places.
            settleTo(newState);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the content and child 1 the panel; onMeasure reads the panel again each pass.
        panel = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the sizes from the specs as given, whatever their mode, so the layout fills what
        // its parent offers.
        setMeasuredDimension(width, height);

        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));

        panel = getChildAt(1);
        int panelLayoutHeight = panel.getLayoutParams().height;
        int panelHeightSpec;
        // WRAP_CONTENT lets the panel grow with its content up to the inner height; a fixed height
        // is used exactly, even if taller than the layout.
        if (panelLayoutHeight == LayoutParams.WRAP_CONTENT) {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
        } else if (panelLayoutHeight == LayoutParams.MATCH_PARENT) {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
        } else {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(panelLayoutHeight, MeasureSpec.EXACTLY);
        }
        panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), panelHeightSpec);
        // Example: a panel measured 800 px tall with a 200 px collapsed height gives a slideRange
        // of 600.
        slideRange = panel.getMeasuredHeight() - panelHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        View main = getChildAt(0);
        main.layout(left, getPaddingTop(), left + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());

        // While the panel moves it keeps its place; at rest its state places it.
        int panelTop = dragState == STATE_IDLE ? computePanelTop(state) : panel.getTop();
        panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());

        // Only the first layout sets visibility here; later changes go through setStateInternal or
        // onRestoreInstanceState.
        if (firstLayout) {
            panel.setVisibility(state == PanelState.HIDDEN ? INVISIBLE : VISIBLE);
            firstLayout = false;
        }
    }

    /**
     * The top of the panel when it rests in the given state.
     */
    private int computePanelTop(PanelState panelState) {
        // Tops are measured from the inner bottom edge. With a 1920 px layout, no bottom padding,
        // an 800 px panel and a 200 px panelHeight, EXPANDED is 1120, COLLAPSED 1720 and HIDDEN
        // 1920, just below the edge.
        int bottom = getMeasuredHeight() - getPaddingBottom();
        switch (panelState) {
            case EXPANDED:
                return bottom - panel.getMeasuredHeight();
            case COLLAPSED:
                return bottom - panelHeight;
            case HIDDEN:
                return bottom;
            // DRAGGING has no resting place, so the panel stays where it is.
            default:
                return panel.getTop();
        }
    }

    /**
     * Makes newState current, shows or hides the panel to match, and tells the listener about the
     * three resting states. DRAGGING is entered silently, and repeating the current state does
     * nothing, so each state is reported once per entry.
     */
    private void setStateInternal(PanelState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        panel.setVisibility(newState == PanelState.HIDDEN ? INVISIBLE : VISIBLE);
        switch (newState) {
            case EXPANDED:
                listener.onPanelExpanded(panel);
                break;
            case COLLAPSED:
                listener.onPanelCollapsed(panel);
                break;
            case HIDDEN:
                listener.onPanelHidden(panel);
                break;
            default:
                break;
        }
    }

    /**
     * Animates the panel from its current top to the resting top of newState; targetState is
     * committed only when the settle ends in STATE_IDLE.
     */
    private void settleTo(PanelState newState) {
        targetState = newState;
        // Cancels any settle already running, so two never drive the panel at once.
        removeCallbacks(settleStep);
        removeCallbacks(settleRunnable);
        scroller.abortAnimation();

        int startTop = panel.getTop();
        int dy = computePanelTop(newState) - startTop;
        if (dy == 0) {
            // Already there: the settle ends at once.
            dragState = STATE_SETTLING;
            // setDragState reports only a real change, hence the forced SETTLING just before; the
            // report of IDLE is what commits targetState.
            setDragState(STATE_IDLE);
            return;
        }
        // Example: moving 600 px in a 1920 px layout takes 256 × (1 + 600/1920) = 336 ms.
        int duration = (int) (BASE_SETTLE_DURATION * (1f + (float) Math.abs(dy) / getMeasuredHeight()));
        scroller.startScroll(panel.getLeft(), startTop, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
        setDragState(STATE_SETTLING);
        // postOnAnimation runs the first step on the next frame, by which time the scroller has
        // advanced.
        postOnAnimation(settleStep);
    }

    private void continueSettling() {
        // computeScrollOffset advances the scroller to the current time and returns false once its
        // duration has passed.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postOnAnimation(settleStep);
        } else {
            // The last step snaps to the final Y, so the panel ends exactly on its resting top.
            moveTo(scroller.getFinalY());
            // The end of the settle is posted; if a new drag or settle begins first, its call to
            // setDragState or settleTo removes the post.
            post(settleRunnable);
        }
    }

    /**
     * Called with 0 by SettleRunnable when a settle has ended.
     */
    void setDragState(int newDragState) {
        // A pending end-of-settle post is dropped on any drag-state change, so it cannot idle a
        // drag that has just begun.
        removeCallbacks(settleRunnable);
        if (dragState != newDragState) {
            dragState = newDragState;
            dragCallback.onViewDragStateChanged(newDragState);
        }
    }

    private void moveTo(int top) {
        // offsetTopAndBottom shifts the panel without a new layout; onViewPositionChanged then
        // recomputes slideOffset and tells the listener.
        int dy = top - panel.getTop();
        if (dy != 0) {
            panel.offsetTopAndBottom(dy);
            dragCallback.onViewPositionChanged(panel, panel.getLeft(), top, 0, dy);
        }
    }

    private boolean canDrag() {
        // A hidden panel cannot be dragged back up, and a panel no taller than panelHeight has
        // nothing to slide.
        return touchEnabled && state != PanelState.HIDDEN && slideRange > 0;
    }

    /**
     * The view must lie inside this layout.
     */
    private boolean isUnder(View view, MotionEvent ev) {
        // The view's own bounds are moved into this layout's coordinates, the space the event's X
        // and Y are given in; both are truncated to ints for the test.
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, bounds);
        return bounds.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Expanded, the scrollable view scrolls first: always when the finger moves up, and when it
     * moves down until the view is back at its top.
     */
    private boolean scrollableViewTakes(MotionEvent ev, float dy) {
        if (scrollableView == null || !scrollableView.isShown() || state != PanelState.EXPANDED
                || !isUnder(scrollableView, ev)) {
            return false;
        }
        // dy is the finger's Y minus the down Y, so negative means upward; canScrollVertically(-1)
        // is true while content lies above the view's top.
        return dy < 0 || scrollableView.canScrollVertically(-1);
    }

    private void onDown(MotionEvent ev) {
        initialX = ev.getX();
        initialY = ev.getY();
        lastY = initialY;
        // Decided once per gesture at the down point; moving onto the panel later does not make
        // the gesture a drag.
        touchOnPanel = isUnder(panel, ev);
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * A drag starts once the finger has moved past the touch slop, more up or down than sideways,
     * from a point on the panel.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - initialX;
        float dy = ev.getY() - initialY;
        // The vertical travel must exceed both the slop and the sideways travel, so mostly
        // horizontal swipes stay with the children. A touch the scrollable view should take, or a
        // refused capture, also ends the check.
        if (!touchOnPanel || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)
                || scrollableViewTakes(ev, dy)
                || !dragCallback.tryCaptureView(panel, ev.getPointerId(0))) {
            return false;
        }
        // A drag takes over from any settle in flight: the scroller stops, and targetState is
        // cleared so that settle's end cannot commit an old state.
        removeCallbacks(settleStep);
        scroller.abortAnimation();
        targetState = null;
        // Starting from the current Y keeps the panel from jumping by the slop distance on the
        // first move.
        lastY = ev.getY();
        setDragState(STATE_DRAGGING);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When dragging is off, touches pass to the children untouched.
        if (!canDrag()) {
            return false;
        }
        // Every event is added, including ones the children keep, so the velocity covers the whole
        // gesture.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // The down goes on to the children; the layout intercepts only once a MOVE starts
                // a drag.
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragState == STATE_DRAGGING || startsDrag(ev);
            default:
                return dragState == STATE_DRAGGING;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Claims the gesture only when it starts on the panel, so touches on the content
                // alone pass on.
                return touchOnPanel;
            case MotionEvent.ACTION_MOVE:
                if (dragState == STATE_DRAGGING || startsDrag(ev)) {
                    // The move is truncated to whole pixels. lastY advances only by the applied
                    // amount, so a fraction such as 0.6 px carries into the next move.
                    int dy = (int) (ev.getY() - lastY);
                    if (dy != 0) {
                        // Clamped between the expanded and collapsed tops, so a drag never hides
                        // the panel or lifts it past expanded.
                        moveTo(dragCallback.clampViewPositionVertical(panel, panel.getTop() + dy, dy));
                        lastY += dy;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) {
                    // Velocity in pixels per second, capped at the platform maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float yVelocity = velocityTracker.getYVelocity();
                    // A cancel, or a release slower than the minimum fling, counts as no fling, so
                    // the panel goes to the nearer end.
                    if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || Math.abs(yVelocity) < minFlingVelocity) {
                        yVelocity = 0;
                    }
                    dragCallback.onViewReleased(panel, 0, yVelocity);
                }
                // The tracker is non-null here because trackVelocity ran for this event.
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        // A panel on the move is saved as the state it was heading to.
        if (state != PanelState.DRAGGING) {
            savedState.state = state;
        } else if (targetState != null) {
            savedState.state = targetState;
        } else {
            // A user drag has no targetState, so saving mid-drag falls back to COLLAPSED; settles
            // only ever target resting states, so DRAGGING is never saved.
            savedState.state = PanelState.COLLAPSED;
        }
        return savedState;
    }

    /**
     * Takes the saved state at once, without telling the listener; the next layout puts the
     * panel there.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Any running settle is stopped and the drag state is reset without the callback, so no
        // targetState is committed over the restored one.
        removeCallbacks(settleStep);
        removeCallbacks(settleRunnable);
        scroller.abortAnimation();
        dragState = STATE_IDLE;
        state = savedState.state;
        panel.setVisibility(state == PanelState.HIDDEN ? INVISIBLE : VISIBLE);
        // With dragState idle, the next onLayout places the panel at computePanelTop(state).
        requestLayout();
    }

    /**
     * Keeps the panel between its expanded and collapsed places, and turns its moves and its
     * release into panel states.
     */
    private class PanelDragCallback extends DragCallback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return touchEnabled && child == panel;
        }

        @Override
        public void onViewDragStateChanged(int newDragState) {
            // A released drag always moves to SETTLING first, so only a settle's end reaches here
            // with a target. startsDrag clears targetState, so an interrupted settle commits
            // nothing.
            if (newDragState == STATE_IDLE && targetState != null) {
                setStateInternal(targetState);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example with slideRange 600 and collapsed top 1720: a top of 1420 gives (1720 −
            // 1420) / 600 = 0.5, the expanded top 1120 gives 1, and the hidden top 1920 gives
            // about −0.33.
            slideOffset = slideRange > 0 ? (float) (computePanelTop(PanelState.COLLAPSED) - top) / slideRange : 0f;
            // Any move marks the panel DRAGGING, which also makes it visible, including on the
            // frames of a settle toward HIDDEN.
            setStateInternal(PanelState.DRAGGING);
            listener.onPanelSlide(changedView, slideOffset);
        }

        /**
         * A fling goes to the end it points at (up is a negative velocity); a slow release goes
         * to the nearer end.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example: a still release at slideOffset 0.6 goes to EXPANDED and one at 0.4 goes to
            // COLLAPSED; exactly 0.5 counts as expanded.
            if (yvel < 0 || (yvel == 0 && slideOffset >= 0.5f)) {
                settleTo(PanelState.EXPANDED);
            } else {
                settleTo(PanelState.COLLAPSED);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The expanded top is the smaller number, so max over min pins top into the range from
            // expanded top to collapsed top; with the numbers above, 1000 becomes 1120 and 1800
            // becomes 1720.
            return Math.max(computePanelTop(PanelState.EXPANDED), Math.min(top, computePanelTop(PanelState.COLLAPSED)));
        }
    }

    /**
     * Carries the panel state as its int value.
     */
    static class SavedState extends BaseSavedState {
        PanelState state;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // A saved value outside the enum reads back as COLLAPSED through fromValue.
            state = PanelState.fromValue(in.readInt());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass data, matching the read order in the Parcel
            // constructor.
            out.writeInt(state.getValue());
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
