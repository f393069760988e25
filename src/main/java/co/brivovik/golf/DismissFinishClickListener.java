/*
 * Dialog button listener that finishes the ShowActivity it was built with, whichever button
 * triggered the click.
 */
package co.brivovik.golf;

import android.content.DialogInterface;

class DismissFinishClickListener implements DialogInterface.OnClickListener {
    final ShowActivity activity;

    DismissFinishClickListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
