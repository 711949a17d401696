/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions and its
 * Builder (play-services-auth, 8.x API): what a sign-in asks for, as scopes (requestEmail adds "email",
 * requestProfile "profile", DEFAULT_SIGN_IN holds "openid" and "profile") and the server client id an ID
 * token is asked for.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions implements Api.ApiOptions.Optional {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(
            new LinkedHashSet<>(Arrays.asList(new Scope("openid"), new Scope("profile"))), null);

    private final Set<Scope> scopes;
    private final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[scopes.size()]);
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{scopes=" + scopes + ", serverClientId=" + serverClientId + "}";
    }

    public static final class Builder {
        private final Set<Scope> scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestProfile() {
            scopes.add(new Scope("profile"));
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes), serverClientId);
        }
    }
}
