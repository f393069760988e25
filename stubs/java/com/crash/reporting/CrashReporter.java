/*
 * Stand-in for the crash-reporting service (it can't be had here): it keeps the keys that describe
 * a crash and writes the exception, with them, to the log instead of sending a report.
 */
package com.crash.reporting;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    /** The keys sent with the next report. */
    private static final Map<String, Object> keys = new TreeMap<>();

    public static void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Exception reported with " + keys, throwable);
    }
}
