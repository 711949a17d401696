/*
 * Changing the flag triggers a new layout pass. When expanded, the height is measured against a
 * very large AT_MOST limit; otherwise the parent's spec is used as given.
 */
package soldarix.bimaps.ui.customviews.expandableGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures to the height of all its rows instead of scrolling, so
 * it can sit inside another scrolling view.
 */
public class ExpandableGridView extends GridView {

    private boolean expanded = false;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Not expanded, the parent's spec passes through, so the grid scrolls within its given
        // height as usual.
        if (expanded) {
            // The largest height a MeasureSpec can carry; GridView then measures every row.
            int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, fullHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
