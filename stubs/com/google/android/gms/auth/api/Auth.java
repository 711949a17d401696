/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (play-services-auth, 8.x API):
 * the sign-in service's entry points. A plain stand-in for sign-in; it reaches no Google account.
 * - getSignInIntent returns an Intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN" for the
 *   sign-in screen to answer.
 * - getSignInResultFromIntent reads the account from the result Intent's string extras:
 *     EXTRA_ID           "com.google.android.gms.auth.api.signin.id"           the account id (required)
 *     EXTRA_EMAIL        "com.google.android.gms.auth.api.signin.email"
 *     EXTRA_DISPLAY_NAME "com.google.android.gms.auth.api.signin.displayName"
 *     EXTRA_PHOTO_URL    "com.google.android.gms.auth.api.signin.photoUrl"     parsed with Uri.parse
 *     EXTRA_ID_TOKEN     "com.google.android.gms.auth.api.signin.idToken"
 *   Without a result Intent or without EXTRA_ID the result fails with status SIGN_IN_REQUIRED; missing
 *   optional extras leave those account fields null.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.id";
    private static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.email";
    private static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.displayName";
    private static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.photoUrl";
    private static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.idToken";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored here. The library builds the sign-in intent from the
            // GoogleSignInOptions the client was built with.
            return new Intent(ACTION_SIGN_IN);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(EXTRA_ID);
            if (id == null) {
                return new GoogleSignInResult(null,
                        new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "the sign-in returned no account"));
            }
            String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
            GoogleSignInAccount account = new GoogleSignInAccount(
                    id,
                    data.getStringExtra(EXTRA_ID_TOKEN),
                    data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_DISPLAY_NAME),
                    photoUrl == null ? null : Uri.parse(photoUrl));
            return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
        }
    };

    private Auth() {
    }
}
