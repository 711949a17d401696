/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.CommonStatusCodes
 * (play-services-basement, 8.x API): the status codes the stand-ins hand back in a Status.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERRUPTED = 14;
    public static final int TIMEOUT = 15;
}
