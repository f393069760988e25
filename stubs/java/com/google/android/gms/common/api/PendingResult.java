/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.common.api;

/** The calls here finish at once, so the result is there before anyone waits for it. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
