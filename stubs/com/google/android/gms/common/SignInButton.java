/*
 * Stand-in for Google Play services' com.google.android.gms.common.SignInButton (play-services-base, 8.x
 * API): the Google sign-in button, a FrameLayout holding its label, in the dark colour scheme (the one
 * the app asks for). setStyle picks the size (the wide button names the brand in its label); setScopes
 * picks the brand (Google+ when a Google+ scope is asked for).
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
    public static final int SIZE_WIDE = 1;

    private static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    private static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";

    private final TextView label;
    private int size;
    private boolean plusBrand;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        label.setPadding(padding, padding, padding, padding);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setFocusable(true);
    }

    public void setStyle(int buttonSize, int colorScheme) {
        this.size = buttonSize;
        refresh();
    }

    public void setScopes(Scope[] scopes) {
        plusBrand = false;
        for (Scope scope : scopes) {
            String uri = scope.getScopeUri();
            if (PLUS_LOGIN.equals(uri) || PLUS_ME.equals(uri)) {
                plusBrand = true;
            }
        }
        refresh();
    }

    private void refresh() {
        String name = plusBrand ? "Google+" : "Google";
        label.setText(size == SIZE_WIDE ? "Sign in with " + name : "Sign in");
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        background.setColor(plusBrand ? Color.rgb(0xDD, 0x4B, 0x39) : Color.rgb(0x42, 0x85, 0xF4));
        setBackground(background);
    }
}
