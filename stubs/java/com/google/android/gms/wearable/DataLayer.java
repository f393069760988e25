/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What Play services keeps for the phone's app: its watches, listeners and data items. */
final class DataLayer {
    private static DataLayer current;

    final Context app;
    final List<PairedWatch> watches = new ArrayList<>();
    final Set<NodeApi.NodeListener> nodeListeners = new LinkedHashSet<>();
    final Set<MessageApi.MessageListener> messageListeners = new LinkedHashSet<>();
    final List<WearableListenerService> services = new ArrayList<>();
    final Map<Uri, byte[]> items = new LinkedHashMap<>();

    private DataLayer(Context app) {
        this.app = app;
    }

    /** The data layer of the app that context belongs to; a new app starts with an empty one. */
    static synchronized DataLayer of(Context context) {
        Context app = context.getApplicationContext();
        if (current == null || current.app != app)
            current = new DataLayer(app);
        return current;
    }
}
