/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-basement,
 * 8.x API): the outcome of connecting a GoogleApiClient.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final PendingIntent resolution;
    private final String errorMessage;

    public ConnectionResult(int statusCode) {
        this(statusCode, null, null);
    }

    public ConnectionResult(int statusCode, PendingIntent resolution, String errorMessage) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + resolution
                + ", message=" + errorMessage + "}";
    }
}
