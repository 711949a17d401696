/*
 * Compound list row that shows one title, taken from the singleLineTitle XML attribute when
 * inflated or set later through setTitleText.
 */
package soldarix.bimaps.ui.customviews.singleLineItem;

import soldarix.bimaps.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SingleLineItem extends LinearLayout{
    private TextView titleView;

    public SingleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row layout is inflated into this view before its title view is looked up.
        inflate(getContext(), R.layout.single_line_item, this);
        titleView = (TextView) findViewById(R.id.tv_title);

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SingleLineItem,
                0, 0
        );
        try {
            // A null title leaves the layout's text unchanged.
            setTitleText(ta.getString(R.styleable.SingleLineItem_singleLineTitle));
        } finally {
            // Recycled in finally, so the TypedArray returns to the pool even if setting the title
            // throws.
            ta.recycle();
        }
    }

    public void setTitleText(String title) {
        if(title != null) {
            titleView.setText(title);
        }
    }
}
