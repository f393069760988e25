/*
 * Handles the end of consuming a product: on success it turns the product ID into a swing count,
 * adds that many credits to the application and shows the new balance in the console and
 * swings-left view.
 */
package co.brivovik.golf;

import co.brivovik.golf.billing.BillingResult;
import co.brivovik.golf.billing.ConsumeFinishedListener;
import co.brivovik.golf.billing.Purchase;
import co.brivovik.golf.golfModel.MyApplication;

class ConsumeListener implements ConsumeFinishedListener {
    final InAppBillingActivity activity;
    final String productId;

    ConsumeListener(InAppBillingActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (result.isSuccess()) {
            activity.console.append("User consumed protect" + productId + "\n");
            int swings = 0;
            // Each known product ID maps to a fixed count, e.g. 60_swings_golf gives 60 and
            // inf_swings_golf gives 1000000; any other ID leaves swings at 0.
            switch (productId) {
                case "10_swings_golf":
                    swings = 10;
                    break;
                case "60_swings_golf":
                    swings = 60;
                    break;
                case "inf_swings_golf":
                    swings = 1000000;
                    break;
                case "500_swings_golf":
                    swings = 500;
                    break;
            }
            ((MyApplication) activity.getApplication()).addCredits(swings);
            // The balance is read back after adding, so it is the earlier credits plus the new
            // swings.
            int creditsLeft = ((MyApplication) activity.getApplication()).getCredits();
            activity.console.append(creditsLeft + " Swings Left \n");
            activity.swingsLeftView.setText(creditsLeft + " Swings Left");
        } else {
            // failed consuming
            activity.console.append("ERROR consuming product \n");
        }

    }
}
