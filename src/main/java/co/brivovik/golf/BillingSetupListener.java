/*
 * Reacts to the end of In-app Billing setup by logging a debug message and showing a short toast
 * when setup fails.
 */
package co.brivovik.golf;

import android.util.Log;
import android.widget.Toast;

import co.brivovik.golf.billing.BillingResult;
import co.brivovik.golf.billing.SetupFinishedListener;

class BillingSetupListener implements SetupFinishedListener {
    final InAppBillingActivity activity;

    BillingSetupListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {

        // Only the failure path acts, and the result's string form goes into both messages; a
        // successful setup does nothing here.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d("PurchaseViewController", "Problem setting up In-app Billing: " + result + "\n");
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Problem setting up In-app Billing: " + result, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
