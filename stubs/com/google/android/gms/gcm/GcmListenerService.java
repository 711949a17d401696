/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService (play-services-gcm,
 * 8.x API): a started Service; each delivered intent's extras go to onMessageReceived(from, data) on a
 * worker thread of its own, "from" taken out of the data, after which the service stops itself.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, Bundle data) {
    }

    /**
     * Every intent reaches onMessageReceived here; the library routes deleted-message, sent and
     * send-error events to other callbacks.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle data = new Bundle(intent.getExtras());
        final String from = data.getString("from");
        data.remove("from");
        Thread worker = new Thread(() -> {
            onMessageReceived(from, data);
            new Handler(Looper.getMainLooper()).post(() -> stopSelf(startId));
        }, "GcmListenerService");
        worker.setDaemon(true);
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
