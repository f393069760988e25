/*
 * Handles the answer to a connected-nodes query for the wearable link and updates shared state on
 * HomeActivity. Found nodes are added to the activity's node list, a connection is marked pending,
 * the poll runnable is posted and the container is shown; otherwise the flag is cleared and the
 * container hidden.
 */
package co.brivovik.golf;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.NodeApi;

class ConnectedNodesCallback implements ResultCallback {
    final HomeActivity activity;

    ConnectedNodesCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void handleConnectedNodes(NodeApi.GetConnectedNodesResult result) {
        if (result == null || result.getNodes() == null || result.getNodes().size() == 0) {
            activity.connectionPending = false;
            activity.showContainer(false);
        } else {
            activity.nodes.addAll(result.getNodes());
            activity.connectionPending = true;
            activity.handler.post(activity.pollRunnable);
            activity.showContainer(true);
        }
    }

    @Override
    public void onResult(Result result) {
        // The generic Result is cast directly, so this callback must only be given connected-nodes
        // results.
        this.handleConnectedNodes((NodeApi.GetConnectedNodesResult) result);
    }
}
