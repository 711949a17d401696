/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm,
 * 8.x API). No GCM server is reached: register hands out a new registration token (a random UUID) for
 * the sender ids; pushes reach the app as intents started at its GcmListenerService.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Never throws here; the library throws IOException when the service is unreachable.
     */
    public String register(String... senderIds) throws IOException {
        return UUID.randomUUID().toString();
    }
}
