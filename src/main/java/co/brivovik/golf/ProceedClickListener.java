/*
 * Dialog button listener that spends one credit from the application and then has ShowActivity
 * load the swing described by the stored intent.
 */
package co.brivovik.golf;

import android.content.DialogInterface;
import android.content.Intent;

import co.brivovik.golf.golfModel.MyApplication;

class ProceedClickListener implements DialogInterface.OnClickListener {
    final ShowActivity activity;
    final MyApplication application;
    final Intent intent;

    ProceedClickListener(ShowActivity activity, MyApplication application, Intent intent) {
        this.activity = activity;
        this.application = application;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The credit is used before loadSwing runs.
        application.useCredit();
        activity.loadSwing(intent);
    }
}
