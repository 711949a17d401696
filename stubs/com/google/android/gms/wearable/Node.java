/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.Node (play-services-wearable, 8.x
 * API): a device of the wearable network. The stand-in network has one node, this device, which runs
 * both sides of the app.
 */
package com.google.android.gms.wearable;

/**
 * Lacks the real getDisplayName.
 */
public interface Node {

    String getId();

    boolean isNearby();
}
