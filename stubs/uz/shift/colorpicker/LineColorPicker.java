/*
 * Stand-in for ShiftColorPicker's uz.shift.colorpicker.LineColorPicker: a row of colours, taken from the
 * integer array that the layout's app:lcp_colors attribute names (declare-styleable LineColorPicker in
 * res/values/attrs.xml), drawn as equal segments. A tap selects the segment under the
 * finger, which is drawn full height with a white frame while the others are drawn narrower;
 * getColor() gives the selected colour (the first one until a tap).
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors;
    private int selected;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        int colorsAttr = context.getResources().getIdentifier("lcp_colors", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{colorsAttr});
        colors = context.getResources().getIntArray(values.getResourceId(0, 0));
        values.recycle();
        setClickable(true);
    }

    public int getColor() {
        return colors[selected];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float segment = width / colors.length;
        float inset = height / 6;
        for (int i = 0; i < colors.length; i++) {
            fill.setColor(colors[i]);
            float x = left + i * segment;
            if (i == selected) {
                canvas.drawRect(x, top, x + segment, top + height, fill);
                float half = frame.getStrokeWidth() / 2;
                canvas.drawRect(x + half, top + half, x + segment - half, top + height - half, frame);
            } else {
                canvas.drawRect(x, top + inset, x + segment, top + height - inset, fill);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            int index = (int) ((event.getX() - getPaddingLeft()) * colors.length / width);
            selected = Math.max(0, Math.min(colors.length - 1, index));
            invalidate();
            performClick();
        }
        return true;
    }
}
