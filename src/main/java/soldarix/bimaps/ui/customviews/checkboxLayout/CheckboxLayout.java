/*
 * Compound row that pairs a checkbox with a title and subtitle, set from the checkboxTitle,
 * checkboxSubtitle and checkboxChecked XML attributes when inflated, with click handling passed to
 * an inner root layout.
 */
package soldarix.bimaps.ui.customviews.checkboxLayout;

import soldarix.bimaps.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckboxLayout extends LinearLayout {

    private CheckBox checkBox;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout rootLayout;

    public CheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before the lookups of the four child views.
        inflate(getContext(), R.layout.checkbox_layout, this);
        checkBox = (CheckBox) findViewById(R.id.cbl_checkbox);
        titleView = (TextView) findViewById(R.id.cbl_title);
        subtitleView = (TextView) findViewById(R.id.cbl_subheader);
        rootLayout = (LinearLayout) findViewById(R.id.cbl_root_layout);

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CheckboxLayout, 0, 0
        );

        try {
            setTitle(ta.getString(R.styleable.CheckboxLayout_checkboxTitle));
            setSubtitle(ta.getString(R.styleable.CheckboxLayout_checkboxSubtitle));
            // The checked state falls back to false when the attribute is absent.
            setChecked(ta.getBoolean(R.styleable.CheckboxLayout_checkboxChecked, false));
        } finally {
            // Recycling in finally returns the TypedArray even when a setter throws.
            ta.recycle();
        }

    }

    /**
     * A null title, as returned for an absent attribute, leaves the layout's text as it is.
     */
    public void setTitle(String title) {
        if(title != null) {
            titleView.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitle != null) {
            subtitleView.setText(subtitle);
        }
    }

    public void setChecked(boolean checked){
        checkBox.setChecked(checked);
    }

    /**
     * Flips the inner checkbox and returns the new state: unchecked gives true, checked gives
     * false. Nothing in this class calls it, so a click listener has to.
     */
    public boolean toggle() {
        checkBox.setChecked(!checkBox.isChecked());
        return checkBox.isChecked();
    }

    //Click listeners are attached to the inner root layout
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        rootLayout.setOnClickListener(onClickListener);
    }
}
