/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-basement,
 * 8.x API): the outcome of connecting a GoogleApiClient.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    /**
     * The stand-in's results are made from a status code alone, so they carry no message.
     */
    public String getErrorMessage() {
        return null;
    }
}
