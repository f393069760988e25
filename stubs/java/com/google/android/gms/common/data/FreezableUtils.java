/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    /** Copies the items out of a buffer, so that they outlive its close(). */
    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (T item : iterable)
            frozen.add(item);
        return frozen;
    }
}
