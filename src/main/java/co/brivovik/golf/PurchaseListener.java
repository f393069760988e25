/*
 * Handles the end of a purchase flow started for one product ID, writing progress to the
 * activity's console and moving a matching purchase on to the next step.
 */
package co.brivovik.golf;

import android.util.Log;

import co.brivovik.golf.billing.BillingResult;
import co.brivovik.golf.billing.Purchase;
import co.brivovik.golf.billing.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
    final InAppBillingActivity activity;
    final String productId;

    PurchaseListener(InAppBillingActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // On failure only the result is logged; the purchase is not read.
        if (result.isFailure()) {
            Log.d("PurchaseViewController", "Error purchasing: " + result);
            activity.console.append("PurchaseViewController Error purchasing: " + result + "\n");

        } else {
            activity.console.append("purchased item successful: " + purchase.getProductId() + " \n");

            // Only a purchase whose product matches the ID this listener was built for is passed
            // to the activity's queryProduct.
            if (productId.equals(purchase.getProductId())) {
                activity.console.append("purchased: " + productId + "\n");
                activity.queryProduct(productId);
            }
        }
    }
}
