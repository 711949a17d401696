/*
 * Stand-in for Google Play services' com.google.android.gms.common.SignInButton (play-services-base, 8.x
 * API): a plain button labelled "Sign in"; style and scopes change nothing. A tap reaches the
 * OnClickListener set on the button itself.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public final class SignInButton extends Button {

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    /**
     * Ignored here; the library's button changes size and colour to match.
     */
    public void setStyle(int buttonSize, int colorScheme) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
