/*
 * Pings the watches again every second while the API client is connected, a connection is pending
 * and no pong has arrived; once any of these fails, no repost is made and polling stops.
 */
package co.brivovik.golf;

class WatchPollRunnable implements Runnable {
    final HomeActivity homeActivity;

    WatchPollRunnable(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        if (homeActivity.apiClient.isConnected() && homeActivity.connectionPending && !homeActivity.pongReceived) {
            homeActivity.pingWatches();
            homeActivity.handler.postDelayed(homeActivity.pollRunnable, 1000);
        }
    }
}
