/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.MessageApi (play-services-wearable,
 * 8.x API). Wearable.MessageApi implements it: a message to the local node goes to the app's own
 * WearableListenerService.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    /**
     * Lacks getRequestId of the Play services result; only the status is given.
     */
    interface SendMessageResult extends Result {
    }
}
