/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {
    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    /** Told when a watch connects or goes. */
    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = new ArrayList<Node>(DataLayer.of(client.getContext()).watches);
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return Status.SUCCESS;
            }
        });
    }

    public PendingResult<Status> addListener(GoogleApiClient client, NodeListener listener) {
        DataLayer.of(client.getContext()).nodeListeners.add(listener);
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, NodeListener listener) {
        DataLayer.of(client.getContext()).nodeListeners.remove(listener);
        return new PendingResult<>(Status.SUCCESS);
    }
}
