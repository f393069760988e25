/*
 * Stand-in for the app store's in-app billing service (a billing service, not available here).
 * It answers unpaid: nothing is owned and a purchase ends without payment. Only a test's own call
 * to markPaid lets the next purchase of a product go through; a consumed product is owned no more.
 */
package com.android.vending.billing;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static boolean available = true;
    private static final Set<String> paid = new HashSet<>();
    /** Purchase token to product ID. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static int purchases;

    /** For tests: whether the store offers billing on this device. */
    public static void setAvailable(boolean value) {
        available = value;
    }

    /** For tests: the user pays for the next purchase of productId. */
    public static void markPaid(String productId) {
        paid.add(productId);
    }

    public static int isBillingSupported(String packageName) {
        return available ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** The owned products, by purchase token. */
    public static Map<String, String> getPurchases(String packageName) {
        return new LinkedHashMap<>(owned);
    }

    /** Returns the new purchase's token, or null where no payment was made. */
    public static String buy(String packageName, String productId) {
        if (!paid.remove(productId))
            return null;
        String token = packageName + ":" + productId + ":" + (++purchases);
        owned.put(token, productId);
        return token;
    }

    public static int consume(String packageName, String token) {
        return owned.remove(token) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
