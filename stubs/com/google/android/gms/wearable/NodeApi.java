/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.NodeApi (play-services-wearable,
 * 8.x API). Wearable.NodeApi implements it: the connected nodes are the one local node.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

/**
 * Lacks getLocalNode and the listener methods of Play services.
 */
public interface NodeApi {

    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);

    interface GetConnectedNodesResult extends Result {

        List<Node> getNodes();
    }
}
