/*
 * Receives Cloud Messaging pushes and only logs the sender and the data bundle; nothing else acts
 * on them.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.helpers.Logger;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmPushService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Logger.log("GcmPushService", "messageReceived. from: " + from);
        Logger.log("GcmPushService", "messageReceived. data: " + data);
    }

}
