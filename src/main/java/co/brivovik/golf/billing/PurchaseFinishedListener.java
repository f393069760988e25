/*
 * Callback for BillingHelper.launchPurchaseFlow; the purchase is null on failure.
 */
package co.brivovik.golf.billing;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
