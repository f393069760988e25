/*
 * Stand-in for Parse's Twitter sign-in (a sign-in service, not available here). The app only
 * initializes it with its consumer key and secret; nothing signs in through it.
 */
package com.parse;

public final class ParseTwitterUtils {
    public static void initialize(String consumerKey, String consumerSecret) {
    }
}
