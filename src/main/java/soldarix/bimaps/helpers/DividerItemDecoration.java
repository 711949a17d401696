/*
 * getItemOffsets gives every row extra bottom space as tall as the divider. onDraw paints the
 * divider just below each visible row, inset by the list's left and right padding.
 */
package soldarix.bimaps.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each row of a vertical RecyclerView, the only orientation
 * its lists pass (LinearLayoutManager.VERTICAL).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        // The divider comes from the theme of the given context, so it follows the screen that
        // passes it.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a row ending at y=200 with an 8 px bottom margin and a 2 px divider gets
            // its divider from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This applies to the last row as well, so the list ends with a gap as tall as the
        // divider.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
