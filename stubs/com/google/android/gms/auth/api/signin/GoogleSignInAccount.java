/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount
 * (play-services-auth, 8.x API): the signed-in account as the sign-in screen returned it
 * (see GoogleSignInApi for the extras it is read from). Fields not returned are null.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    /**
     * Built by Auth.GoogleSignInApi from the sign-in result.
     */
    public GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
