/*
 * Stand-in for the Wearable Support Library's android.support.wearable.view.DismissOverlayView
 * (com.google.android.support:wearable): a full-screen overlay, hidden until show(). Shown, it dims the
 * screen behind a round exit button; a tap on the button finishes the activity, a tap anywhere else
 * hides the overlay again.
 */
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DismissOverlayView extends FrameLayout {
    private final Paint button = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cross = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        button.setColor(Color.rgb(0xE5, 0x39, 0x35));
        cross.setColor(Color.WHITE);
        cross.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    private float buttonRadius() {
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(0xCC, 0, 0, 0));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = buttonRadius();
        canvas.drawCircle(cx, cy, radius, button);
        float arm = radius / 2.5f;
        cross.setStrokeWidth(radius / 6f);
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, cross);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, cross);
    }

    /**
     * The overlay is declared in the layout of the activity (a plain Activity) that it finishes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            if (dx * dx + dy * dy <= buttonRadius() * buttonRadius()) {
                ((Activity) getContext()).finish();
            } else {
                setVisibility(GONE);
            }
            performClick();
        }
        return true;
    }
}
