/*
 * Stand-in for Parse's Facebook sign-in (a sign-in service, not available here). The app only
 * initializes it; nothing signs in through it.
 */
package com.parse;

import android.content.Context;

public final class ParseFacebookUtils {
    public static void initialize(Context context) {
    }
}
