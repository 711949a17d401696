/*
 * Forwards navigation start and end messages to a connected wearable. startNavigation and
 * endNavigation pack a message path and, for a start, the route JSON into an intent, and
 * onHandleIntent hands both to a WearMessageSenderThread. A single Wearable API client is kept in
 * a static field, and pickNodeId and sendMessage are static helpers that choose a target node and
 * send the bytes.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.helpers.Logger;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.LinkedTransferQueue;

public class WearMessageService extends IntentService {

    static GoogleApiClient apiClient;

    static final String LOG_TAG = WearMessageService.class.getSimpleName();

    private static LinkedTransferQueue<Pair<String, String>> messageQueue;
    String pendingMessage = "";

    /**
     * The route's JSON text travels as the message extra under the path /startNavigation.
     */
    public static void startNavigation(Context context, Route route){
        Intent intent = new Intent(context, WearMessageService.class);
        intent.putExtra("path", "/startNavigation");
        intent.putExtra("message", route.toJson().toString());
        context.startService(intent);
    }

    public static void endNavigation(Context context){
        // No message extra is set, so onHandleIntent passes a null message.
        Intent intent = new Intent(context, WearMessageService.class);
        intent.putExtra("path", "/endNavigation");
        context.startService(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WearMessageService() {
        super(WearMessageService.class.getSimpleName());
        messageQueue = new LinkedTransferQueue<>();
    }

    /**
     * Returns the first nearby node; if no node is nearby, the last node in the list; and null for
     * an empty list. For example, [A far, B near, C far] gives B, and [A far, C far] gives C.
     */
    static String pickNodeId(List<Node> nodes) {
        System.out.println(nodes);
        String bestNodeId = null;
        for (Node node : nodes) {
            if (node.isNearby()) {
                bestNodeId = node.getId();
                break;
            } else {
                bestNodeId = node.getId();
            }
        }
        return bestNodeId;
    }

    static void sendMessage(
            GoogleApiClient apiClient, String nodeId,
            String message, String path) {
        Logger.log(LOG_TAG, "Sending message: " + message);
        System.out.println(nodeId);
        System.out.println(apiClient.isConnected());
        // A null message becomes an empty payload. The text is encoded with the platform default
        // charset, and the send result goes to MessageResultCallback.
        if (message == null) {
            message = "";
        }
        Wearable.MessageApi.sendMessage(apiClient, nodeId, path, message.getBytes())
                .setResultCallback(new MessageResultCallback());
    }

    @Override
    public void onCreate() {
        // The client is static, so the first instance builds it and later instances of the service
        // reuse it.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new WearConnectionCallbacks(this))
                    .addOnConnectionFailedListener(new WearConnectionFailedListener(this))
                    .addApi(Wearable.API)
                    .build();
        }

        Logger.log(LOG_TAG, "Created MessageService");
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra("message");
        String path = intent.getStringExtra("path");
        Context ac = getApplicationContext();
        // Sending is handed to a separate thread, so onHandleIntent returns without waiting for
        // it.
        new WearMessageSenderThread(this, ac, message, path).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
