/*
 * Compound view with two stacked text lines, inflated from its own layout into itself. The
 * constructor reads both texts from XML attributes and applies them through the public setters.
 */
package soldarix.bimaps.ui.customviews.twoLinesItem;

import soldarix.bimaps.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TwoLinesItem extends LinearLayout {

    private TextView topTextView;
    private TextView downTextView;

    public TwoLinesItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(getContext(), R.layout.two_lines_item, this);
        topTextView = (TextView) findViewById(R.id.tv_top);
        downTextView = (TextView) findViewById(R.id.tv_bottom);

        // A missing attribute yields null, which the setters skip, so the layout's own text stays.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attributeSet, R.styleable.TwoLinesItem, 0, 0);
        try {
            setTopText(typedArray.getString(R.styleable.TwoLinesItem_topText));
            setDownText(typedArray.getString(R.styleable.TwoLinesItem_bottomText));
        } finally {
            typedArray.recycle();
        }
    }

    public void setTopText(String topText) {
        // Null is ignored instead of clearing the line; pass an empty string to blank it.
        if (topText != null) {
            topTextView.setText(topText);
        }
    }

    public void setDownText(String downText) {
        if (downText != null) {
            downTextView.setText(downText);
        }
    }
}
