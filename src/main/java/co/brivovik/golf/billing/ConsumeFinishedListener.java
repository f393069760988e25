/*
 * Callback for BillingHelper.consume; it gets the purchase even when consuming failed.
 */
package co.brivovik.golf.billing;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
