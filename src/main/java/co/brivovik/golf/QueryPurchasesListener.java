/*
 * Handles an inventory query for one product and picks the next billing step: a product already
 * bought is consumed, otherwise a purchase of it is started. Every result is written to the
 * activity's console.
 */
package co.brivovik.golf;

import co.brivovik.golf.billing.BillingResult;
import co.brivovik.golf.billing.Inventory;
import co.brivovik.golf.billing.QueryInventoryFinishedListener;

class QueryPurchasesListener implements QueryInventoryFinishedListener {
    final InAppBillingActivity activity;
    final String productId;

    QueryPurchasesListener(InAppBillingActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inv) {
        final String ourProductId = productId;
        if (result.isFailure()) {
            activity.console.append("Error query purchased product: " + result + "\n");
        } else {
            activity.console.append("check purchased products successful \n");
            // A successful inventory is stored on the activity before either step runs.
            activity.productIdMapper = inv;
            if (inv.hasPurchase(ourProductId)) {
                activity.console.append("consuming " + ourProductId + "\n");
                activity.consumeProduct(ourProductId);
            } else {
                activity.console.append("do not have " + ourProductId + "\n");
                activity.purchaseProduct(ourProductId);
            }
        }
    }
}
