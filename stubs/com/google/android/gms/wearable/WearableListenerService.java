/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.WearableListenerService
 * (play-services-wearable, 8.x API): the Service that receives wearable messages. Wearable.MessageApi
 * makes an instance of the app's subclass on the application context, creates it, hands it the message
 * in onMessageReceived on the main thread, and destroys it.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, where the Play services class returns the binder through which Play services
        // hands it events.
        return null;
    }

    void deliver(Context context, MessageEvent event) {
        attachBaseContext(context.getApplicationContext());
        onCreate();
        try {
            onMessageReceived(event);
        } finally {
            onDestroy();
        }
    }
}
