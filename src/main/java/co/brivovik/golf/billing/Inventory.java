package co.brivovik.golf.billing;

import java.util.HashMap;

/**
 * The products the user owns, by product ID.
 */
public class Inventory {
    final HashMap<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String productId) {
        return purchases.containsKey(productId);
    }

    public Purchase getPurchase(String productId) {
        return purchases.get(productId);
    }
}
