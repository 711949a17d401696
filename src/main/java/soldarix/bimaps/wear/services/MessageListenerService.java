package soldarix.bimaps.wear.services;

import soldarix.bimaps.analytics.TrackerService;
import soldarix.bimaps.wear.MapActivity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Receives messages from the paired device and acts on them according to the message path.
 */
public class MessageListenerService extends WearableListenerService {

    private static final String TAG = MessageListenerService.class.getSimpleName();
    /**
     * Receivers must use this exact action string.
     */
    public static final String BROADCAST_STOP_MAP_ACTIVITY =
            MessageListenerService.class.getName() + "broadcast.StopMapActivity";

    /**
     * Start navigation in wear
     *
     * @param message route
     */
    private void startNavigation(String message) {

        // Send intent to stop MapActivity
        Intent stopMapIntent = new Intent(BROADCAST_STOP_MAP_ACTIVITY);
        // Sent before the new MapActivity is started, so any map already listening for this action
        // is asked to close first.
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopMapIntent);

        // Track wear route
        TrackerService.getInstance().showRouteInWear(message);

        // Open MapActivity and launch route
        Intent intent = MapActivity.newIntent(this, message);
        startActivity(intent);
    }

    /**
     * End navigation in wear
     */
    private void endNavigation() {

        // Send intent to stop MapActivity
        Intent stopMapIntent = new Intent(BROADCAST_STOP_MAP_ACTIVITY);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopMapIntent);
    }

    /**
     * Change navigation in wear with new direction
     *
     * @param message direction
     */
    private void changeNavigation(String message) {
        // Local broadcast with ACTION_SEND: only receivers in this app that are registered through
        // LocalBroadcastManager for that action get the new direction.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a message is received
     *
     * @param messageEvent received message with its path and data
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        // Decoded with the platform default charset, which is UTF-8 on Android.
        String message = new String(messageEvent.getData());
        Log.d(TAG, "Received: " + message + ", route: " + messageEvent.getPath());

        // Messages with any other path are ignored.
        switch (messageEvent.getPath()) {
            case "/startNavigation":
                startNavigation(message);
                break;

            case "/endNavigation":
                endNavigation();
                break;

            case "/changeNavigation":
                changeNavigation(message);
                break;
        }
    }
}
