/*
 * Dialog button listener that finishes its ShowActivity, so pressing the button leaves that screen
 * whatever button index is reported.
 */
package co.brivovik.golf;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final ShowActivity activity;

    FinishActivityClickListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
        activity.finish();
    }
}
