/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.MessageEvent
 * (play-services-wearable, 8.x API): a message as delivered to WearableListenerService.onMessageReceived.
 */
package com.google.android.gms.wearable;

/**
 * Lacks getSourceNodeId and getRequestId.
 */
public interface MessageEvent {

    String getPath();

    byte[] getData();
}
