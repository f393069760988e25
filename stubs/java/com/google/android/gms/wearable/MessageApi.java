/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {
    /** The status code when no connected watch has the node ID. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public interface SendMessageResult extends Result {
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    /** Hands the message to the connected watch with that node ID. */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Status status = new Status(TARGET_NODE_NOT_CONNECTED);
        for (PairedWatch watch : DataLayer.of(client.getContext()).watches) {
            if (watch.getId().equals(nodeId)) {
                watch.received.add(path);
                status = Status.SUCCESS;
            }
        }
        final Status result = status;
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return result;
            }
        });
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client.getContext()).messageListeners.add(listener);
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client.getContext()).messageListeners.remove(listener);
        return new PendingResult<>(Status.SUCCESS);
    }
}
