/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.Wearable (play-services-wearable,
 * 8.x API). The watch side of this app runs on the same device and from the same manifest, so the
 * wearable network has one node, this device:
 * - NodeApi.getConnectedNodes gives that one local node (nearby; its id is made once per process);
 * - MessageApi.sendMessage to that node finds the app's own WearableListenerService (the service
 *   answering com.google.android.gms.wearable.MESSAGE_RECEIVED for "wear://<node><path>") and hands
 *   it a MessageEvent on the main thread; the result succeeds once delivered.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Wearable {
    private static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    private static final Node localNode = new Node() {
        private final String id = UUID.randomUUID().toString().substring(0, 8);

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean isNearby() {
            return true;
        }
    };

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    public static final NodeApi NodeApi = new NodeApi() {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            BasePendingResult<GetConnectedNodesResult> pending = new BasePendingResult<GetConnectedNodesResult>() {
                @Override
                protected GetConnectedNodesResult createFailedResult(Status status) {
                    return nodesResult(status, Collections.<Node>emptyList());
                }
            };
            pending.setResult(nodesResult(new Status(CommonStatusCodes.SUCCESS), Collections.singletonList(localNode)));
            return pending;
        }
    };

    public static final MessageApi MessageApi = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, final String nodeId,
                                                            final String path, final byte[] data) {
            final BasePendingResult<SendMessageResult> pending = new BasePendingResult<SendMessageResult>() {
                @Override
                protected SendMessageResult createFailedResult(Status status) {
                    return sendResult(status);
                }
            };
            // Whatever node is named, the message goes to this app's own listener service; the
            // node id only enters the data URI used to find it, and the client serves only for its
            // context.
            final Context context = client.getContext().getApplicationContext();
            final MessageEvent event = new MessageEvent() {
                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public byte[] getData() {
                    return data;
                }
            };
            new Handler(Looper.getMainLooper()).post(() -> {
                listenerService(context, nodeId, path).deliver(context, event);
                pending.setResult(sendResult(new Status(CommonStatusCodes.SUCCESS)));
            });
            return pending;
        }
    };

    /**
     * A new instance of the app's listener service for this message.
     */
    private static WearableListenerService listenerService(Context context, String nodeId, String path) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED, Uri.parse("wear://" + nodeId + path))
                .setPackage(context.getPackageName());
        ServiceInfo service = context.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo;
        try {
            return (WearableListenerService) Class.forName(service.name, true, context.getClassLoader())
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + service.name, e);
        }
    }

    private static NodeApi.GetConnectedNodesResult nodesResult(final Status status, final List<Node> nodes) {
        return new NodeApi.GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    private static MessageApi.SendMessageResult sendResult(Status status) {
        return () -> status;
    }
}
