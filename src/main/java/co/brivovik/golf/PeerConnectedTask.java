/*
 * Runnable that records a newly connected wearable node on HomeActivity, marks a connection
 * pending, posts the activity's poll runnable on its handler and shows the container.
 */
package co.brivovik.golf;

import android.util.Log;

import com.google.android.gms.wearable.Node;

class PeerConnectedTask implements Runnable {
    final HomeActivity homeActivity;
    final Node node;

    PeerConnectedTask(HomeActivity homeActivity, Node node) {
        this.homeActivity = homeActivity;
        this.node = node;
    }

    @Override
    public void run() {
        homeActivity.nodes.add(node);
        homeActivity.connectionPending = true;
        Log.e(homeActivity.tag, "Peer connected");
        homeActivity.handler.post(homeActivity.pollRunnable);
        homeActivity.showContainer(true);
    }
}
