/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm,
 * 8.x API). No GCM server is reached: register hands out a new registration token (a random UUID) for
 * the sender ids; pushes reach the app as intents started at its GcmListenerService.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final String TAG = "GCM";
    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        String token = UUID.randomUUID().toString();
        Log.i(TAG, "registered " + context.getPackageName() + " for senders " + Arrays.toString(senderIds));
        return token;
    }
}
