/*
 * Handles the positive button of ShowActivity's no-credits dialog: it opens InAppBillingActivity,
 * building the intent from the activity's stored context field.
 */
package co.brivovik.golf;

import android.content.DialogInterface;
import android.content.Intent;

class BuyMoreClickListener implements DialogInterface.OnClickListener {
    final ShowActivity activity;

    BuyMoreClickListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity.context, InAppBillingActivity.class);
        activity.startActivity(i);
    }
}
