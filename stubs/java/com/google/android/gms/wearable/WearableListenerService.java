/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Play services hands a running listener service the watches' data items, messages and peers. */
public abstract class WearableListenerService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer.of(this).services.add(this);
    }

    @Override
    public void onDestroy() {
        DataLayer.of(this).services.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }
}
