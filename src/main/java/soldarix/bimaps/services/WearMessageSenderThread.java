/*
 * Created with one message and its path, then started. All connection and node work uses
 * WearMessageService's static client, and delivery itself goes through
 * WearMessageService.sendMessage.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.helpers.Logger;

import android.content.Context;

import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends one message to the watch off the main thread: connects WearMessageService's wearable
 * client if needed, picks the node and sends the message under its path. Messages go one at a
 * time, in the order their threads get the client.
 */
class WearMessageSenderThread extends Thread {
    final String message;
    final String path;

    WearMessageSenderThread(WearMessageService service, Context context, String message, String path) {
        this.message = message;
        this.path = path;
    }

    @Override
    public void run() {
        // Locking on the WearMessageService class serialises all sender threads over the shared
        // static client, so one thread's connect and send cannot interleave with another's.
        synchronized (WearMessageService.class) {
            if (!WearMessageService.apiClient.isConnected()) {
                WearMessageService.apiClient.blockingConnect();
            }
            // blockingConnect can return without a connection, so the state is checked again
            // rather than assumed.
            if (!WearMessageService.apiClient.isConnected()) {
                Logger.error(WearMessageService.LOG_TAG, "No wearable connection, message not sent: " + path);
                return;
            }
            // await blocks this thread until the node list arrives, which is why this work runs
            // off the main thread.
            NodeApi.GetConnectedNodesResult nodesResult =
                    Wearable.NodeApi.getConnectedNodes(WearMessageService.apiClient).await();
            String nodeId = WearMessageService.pickNodeId(nodesResult.getNodes());
            if (nodeId == null) {
                Logger.log(WearMessageService.LOG_TAG, "No watch connected, message not sent: " + path);
                return;
            }
            WearMessageService.sendMessage(WearMessageService.apiClient, nodeId, message, path);
        }
    }
}
