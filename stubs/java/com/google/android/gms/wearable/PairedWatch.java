/*
 * Stand-in for a watch paired with this phone (no watch on this machine): it connects and goes,
 * sends the phone messages and data items and keeps what the phone sends it. What it sends goes
 * where Play services would deliver it: the app's listeners and its running listener services.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PairedWatch implements Node {
    private final DataLayer layer;
    private final String id;
    /** The paths of the messages the phone sent this watch, oldest first. */
    public final List<String> received = new ArrayList<>();

    public PairedWatch(Context phone, String id) {
        this.layer = DataLayer.of(phone);
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void connect() {
        layer.watches.add(this);
        for (NodeApi.NodeListener listener : new ArrayList<>(layer.nodeListeners))
            listener.onPeerConnected(this);
        for (WearableListenerService service : new ArrayList<>(layer.services))
            service.onPeerConnected(this);
    }

    public void disconnect() {
        layer.watches.remove(this);
        for (NodeApi.NodeListener listener : new ArrayList<>(layer.nodeListeners))
            listener.onPeerDisconnected(this);
        for (WearableListenerService service : new ArrayList<>(layer.services))
            service.onPeerDisconnected(this);
    }

    public void sendMessage(final String path, final byte[] data) {
        MessageEvent event = new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String toString() {
                return "MessageEvent{" + path + " from " + id + "}";
            }
        };
        for (MessageApi.MessageListener listener : new ArrayList<>(layer.messageListeners))
            listener.onMessageReceived(event);
        for (WearableListenerService service : new ArrayList<>(layer.services))
            service.onMessageReceived(event);
    }

    /** Puts a data item at wear://id/path and tells the running listener services. */
    public void putDataItem(String path, DataMap dataMap) {
        final Uri uri = uri(path);
        final byte[] data = dataMap.toByteArray();
        layer.items.put(uri, data);
        final DataItem item = new DataItem() {
            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
        DataEvent event = new DataEvent() {
            @Override
            public int getType() {
                return TYPE_CHANGED;
            }

            @Override
            public DataItem getDataItem() {
                return item;
            }
        };
        for (WearableListenerService service : new ArrayList<>(layer.services))
            service.onDataChanged(new DataEventBuffer(Arrays.asList(event)));
    }

    public boolean hasDataItem(String path) {
        return layer.items.containsKey(uri(path));
    }

    private Uri uri(String path) {
        return new Uri.Builder().scheme("wear").authority(id).path(path).build();
    }

    @Override
    public String toString() {
        return "Node{" + id + "}";
    }
}
