/*
 * Runnable that drops a disconnected wearable node from HomeActivity's node list, clears the
 * pending-connection flag and hides the container.
 */
package co.brivovik.golf;

import android.util.Log;

import com.google.android.gms.wearable.Node;

import java.util.Iterator;

class PeerDisconnectedTask implements Runnable {
    final HomeActivity homeActivity;
    final Node node;

    PeerDisconnectedTask(HomeActivity homeActivity, Node node) {
        this.homeActivity = homeActivity;
        this.node = node;
    }

    @Override
    public void run() {
        String id = node.getId();
        // Nodes match by ID, and removal goes through the iterator, so each entry with that ID is
        // removed without a concurrent modification error.
        for (Iterator<Node> it = homeActivity.nodes.iterator(); it.hasNext(); ) {
            if (id.equals(it.next().getId())) {
                it.remove();
            }
        }
        homeActivity.connectionPending = false;
        Log.e(homeActivity.tag, "Peer disconnected");
        homeActivity.showContainer(false);
    }
}
