/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Scope (play-services-basement,
 * 8.x API): an OAuth 2.0 scope, named by its URI string; the sign-in stand-in asks for none of it.
 */
package com.google.android.gms.common.api;

public final class Scope {

    /**
     * URI ignored here; the library keeps it.
     */
    public Scope(String scopeUri) {
    }
}
