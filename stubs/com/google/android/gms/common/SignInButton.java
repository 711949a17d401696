/*
 * Stand-in for Google Play services' com.google.android.gms.common.SignInButton (play-services-base, 8.x
 * API): the Google sign-in button, a FrameLayout holding its label. setStyle picks the size (label
 * length) and colour scheme; setScopes picks the brand (Google+ when a Google+ scope is asked for).
 * A tap on the button reaches the OnClickListener set on the button itself.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Scope;

public final class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;

    private static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    private static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";

    private final TextView label;
    private int size = SIZE_STANDARD;
    private int colorScheme = COLOR_DARK;
    private boolean plusBrand;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setFocusable(true);
        refresh();
    }

    public void setStyle(int buttonSize, int colorScheme) {
        this.size = buttonSize;
        this.colorScheme = colorScheme;
        refresh();
    }

    public void setScopes(Scope[] scopes) {
        plusBrand = false;
        if (scopes != null) {
            for (Scope scope : scopes) {
                String uri = scope.getScopeUri();
                if (PLUS_LOGIN.equals(uri) || PLUS_ME.equals(uri)) {
                    plusBrand = true;
                }
            }
        }
        refresh();
    }

    private void refresh() {
        String brand = plusBrand ? "G+" : "G";
        String name = plusBrand ? "Google+" : "Google";
        if (size == SIZE_ICON_ONLY) {
            label.setText(brand);
        } else if (size == SIZE_WIDE) {
            label.setText("Sign in with " + name);
        } else {
            label.setText("Sign in");
        }
        int brandColor = plusBrand ? Color.rgb(0xDD, 0x4B, 0x39) : Color.rgb(0x42, 0x85, 0xF4);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        if (colorScheme == COLOR_LIGHT) {
            background.setColor(Color.WHITE);
            background.setStroke(1, brandColor);
            label.setTextColor(brandColor);
        } else {
            background.setColor(brandColor);
            label.setTextColor(Color.WHITE);
        }
        setBackground(background);
    }
}
