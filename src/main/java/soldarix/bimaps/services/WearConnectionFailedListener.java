/*
 * Called by Play services when the wearable client cannot connect. It records only the error code;
 * the sender thread, finding the client still unconnected after blockingConnect, gives up on its
 * message.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.helpers.Logger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Logs a failed connection of WearMessageService's wearable client; the message is then not sent.
 */
class WearConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    WearConnectionFailedListener(WearMessageService service) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.error(WearMessageService.LOG_TAG, "Wearable client connection failed: " + connectionResult.getErrorCode());
    }
}
