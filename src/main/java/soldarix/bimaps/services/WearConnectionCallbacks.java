/*
 * Only produces log lines under WearMessageService's tag: one when the wearable client connects,
 * and one with the numeric cause when the connection is suspended. Neither event changes any
 * state, so sending relies on the client's own isConnected check instead.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.helpers.Logger;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection state of WearMessageService's wearable client; the sender thread waits for the
 * connection itself, so this only logs it.
 */
class WearConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    WearConnectionCallbacks(WearMessageService service) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.log(WearMessageService.LOG_TAG, "Wearable client connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.log(WearMessageService.LOG_TAG, "Wearable client connection suspended, cause: " + cause);
    }
}
