/*
 * Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics):
 * plain; no report leaves the device. It keeps the user set for reports and logs each non-fatal
 * exception, with that user, through android.util.Log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private static String userIdentifier;
    private static String userName;
    private static String userEmail;

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public static synchronized void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception (user id=" + userIdentifier + ", name=" + userName
                + ", email=" + userEmail + ")", throwable);
    }
}
