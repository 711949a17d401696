/*
 * Compound view that shows a person's rounded icon, name and description, filled from the
 * personName, personDescription and personIcon XML attributes when inflated and changeable later
 * through its three setters.
 */
package soldarix.bimaps.ui.customviews.aboutUsPerson;

import soldarix.bimaps.R;
import soldarix.bimaps.ui.customviews.roundedImageView.RoundedImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUsPerson extends RelativeLayout {
    private RoundedImageView iconView;
    private TextView nameView;
    private TextView descriptionView;

    public AboutUsPerson(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the findViewById calls, or they would
        // find no children.
        inflate(getContext(), R.layout.about_us_person, this);

        iconView = (RoundedImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.tvName);
        descriptionView = (TextView) findViewById(R.id.tvDescription);

        // With a default style attribute and resource of 0, only values from the XML tag or the
        // theme apply.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AboutUsPerson,
                0, 0);
        try {

            setName(ta.getString(R.styleable.AboutUsPerson_personName));
            setDescription(ta.getString(R.styleable.AboutUsPerson_personDescription));
            setIcon(ta.getDrawable(R.styleable.AboutUsPerson_personIcon));

        } finally {
            // Recycling in finally returns the TypedArray even when a setter throws.
            ta.recycle();
        }
    }

    /**
     * Null is ignored, so an absent attribute keeps the layout's own text.
     */
    public void setName(String name) {
        if(name != null) {
            nameView.setText(name);
        }
    }

    public void setDescription(String description) {
        if (description != null) {
            descriptionView.setText(description);
        }
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }


}
