/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi
 * (play-services-auth, 8.x API). Auth.GoogleSignInApi implements it: no Google account is reached; the
 * sign-in intent names the sign-in screen by an action of its own and the screen (whatever answers that
 * action, e.g. a test) returns the account in its result Intent's extras (see Auth).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
