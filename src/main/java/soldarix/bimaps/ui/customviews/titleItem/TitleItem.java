/*
 * Compound view that shows a title line between an optional top separator and an optional bottom
 * separator, inflated from its own layout into itself. The constructor reads the title and both
 * separator flags from XML attributes and applies them through the same public setters a caller
 * can use later.
 */
package soldarix.bimaps.ui.customviews.titleItem;

import soldarix.bimaps.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleItem extends LinearLayout {

    private TextView titleView;
    private FrameLayout topSeparator;
    private FrameLayout bottomSeparator;

    public TitleItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.title_item, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        topSeparator = (FrameLayout) findViewById(R.id.top_separator);
        bottomSeparator = (FrameLayout) findViewById(R.id.bottom_separator);

        // An attribute missing from the XML gives a null title, which setTitle skips, and false
        // for each separator, which hides it.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attributeSet, R.styleable.TitleItem, 0, 0);
        try {
            setTitle(typedArray.getString(R.styleable.TitleItem_titleItemText));
            setTopSeparatorVisible(typedArray.getBoolean(R.styleable.TitleItem_showTopSeparator, false));
            setBottomSeparatorVisible(typedArray.getBoolean(R.styleable.TitleItem_showBottomSeparator, false));
        } finally {
            // Recycling in finally returns the typed array even when a setter throws.
            typedArray.recycle();
        }
    }

    public void setTitle(String title) {
        // A null title keeps the current text, so this setter cannot clear the title.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setTopSeparatorVisible(boolean visible) {
        if (visible) {
            topSeparator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the separator's space, so the item's height is the
            // same whether or not the line shows.
            topSeparator.setVisibility(View.INVISIBLE);
        }
    }

    public void setBottomSeparatorVisible(boolean visible) {
        if (visible) {
            bottomSeparator.setVisibility(View.VISIBLE);
        } else {
            bottomSeparator.setVisibility(View.INVISIBLE);
        }
    }
}
