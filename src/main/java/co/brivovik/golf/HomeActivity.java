/*
 * Drives the start screen from two sources: Parse for the user account and Google Play services'
 * Wearable API for the watch. onCreate first shows the not-connected panel. It then logs in
 * anonymously when there is no current user, or, for a user with no credits value, calls
 * "deviceCredits" with this device's Android ID; last, it connects the API client. Once connected,
 * onConnected registers this activity for node and message events and asks for the connected
 * nodes. The state these steps use, such as nodes, pongReceived and showContainer, is
 * package-private, next to the callback and task classes that are given this activity.
 */
package co.brivovik.golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import co.brivovik.golf.golfModel.MyApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The start screen: shows whether a watch is connected, pings it until it answers, and settles
 * the credits of a new user.
 */
public class HomeActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, NodeApi.NodeListener, MessageApi.MessageListener {
    static final String PING_PATH = "/ping";
    static final String PONG_PATH = "/pong";

    static Integer defaultCredits = 10;

    String tag = getClass().getSimpleName();
    GoogleApiClient apiClient;
    /**
     * pingWatches sends to each node in this list, so while it is empty no ping goes out.
     */
    List<Node> nodes = new ArrayList<>();
    boolean connectionPending = false;
    /**
     * Set by onMessageReceived when a message arrives on PONG_PATH. No code in this class clears
     * it again.
     */
    boolean pongReceived = false;
    Handler handler = new Handler();
    Runnable pollRunnable = new WatchPollRunnable(this);
    private View watchConnected;
    private View watchNotConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        watchConnected = findViewById(R.id.watchConnected);
        watchNotConnected = findViewById(R.id.watchNotConnected);
        // The screen starts in the not-connected state until a watch is known.
        showContainer(false);

        ParseUser user = ParseUser.getCurrentUser();
        // A user with a credits value takes neither branch. Only a missing user, or one with no
        // credits yet, causes a server call here.
        if (user == null) {
            ParseAnonymousUtils.logIn(new AnonymousLoginCallback(this));
        } else if (user.get(MyApplication.creditsKey) == null) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            HashMap<String, Object> params = new HashMap<>();
            params.put("deviceID", deviceId);
            // The device ID goes both to the cloud function and to the callback, which also gets
            // the user it should update.
            ParseCloud.callFunctionInBackground("deviceCredits", params, new DeviceIdSaveCallback(this, user, deviceId));
        }

        // The client is connected last. Its result arrives in onConnected, onConnectionSuspended
        // or onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop any pending pollRunnable, remove both listeners while the client
        // still exists, then disconnect.
        handler.removeCallbacks(pollRunnable);
        Wearable.NodeApi.removeListener(apiClient, this);
        Wearable.MessageApi.removeListener(apiClient, this);
        apiClient.disconnect();
        super.onDestroy();
    }

    public void openHistory(View button) {
        startActivity(new Intent(this, HistoryActivity.class));
    }

    public void buySwings(View button) {
        startActivity(new Intent(this, InAppBillingActivity.class));
    }

    void showContainer(boolean watchIsConnected) {
        // Exactly one panel is visible. The hidden one is GONE, not INVISIBLE, so it takes no
        // layout space.
        watchConnected.setVisibility(watchIsConnected ? View.VISIBLE : View.GONE);
        watchNotConnected.setVisibility(watchIsConnected ? View.GONE : View.VISIBLE);
    }

    void pingWatches() {
        // Each node gets an empty ping and its own PingResultCallback.
        for (Node node : nodes) {
            Wearable.MessageApi.sendMessage(apiClient, node.getId(), PING_PATH, new byte[0])
                    .setResultCallback(new PingResultCallback(this));
        }
    }

    private void showConnectionDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Watch connection")
                .setMessage(message)
                .setPositiveButton("Reconnect", new ReconnectClickListener(this))
                .setNegativeButton("Ignore", new IgnoreClickListener(this))
                .show();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(tag, "Connected to Google Play services");
        // The listeners and the node query are added only here, because these calls need the
        // connected client.
        Wearable.NodeApi.addListener(apiClient, this);
        Wearable.MessageApi.addListener(apiClient, this);
        Wearable.NodeApi.getConnectedNodes(apiClient).setResultCallback(new ConnectedNodesCallback(this));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Both failure paths show the same dialog, which offers Reconnect or Ignore.
        showConnectionDialog("The connection to the watch was suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        showConnectionDialog("Could not connect to the watch (error " + result.getErrorCode() + ").");
    }

    // Node and message listener calls come off the UI thread.
    @Override
    public void onPeerConnected(Node peer) {
        runOnUiThread(new PeerConnectedTask(this, peer));
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        runOnUiThread(new PeerDisconnectedTask(this, peer));
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Only the path is checked; the payload is ignored, and any other path leaves the flag as
        // it was.
        if (PONG_PATH.equals(messageEvent.getPath()))
            pongReceived = true;
    }
}
