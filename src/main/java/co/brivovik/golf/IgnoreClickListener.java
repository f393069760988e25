/*
 * Dialog button listener for HomeActivity whose click does nothing, leaving the dialog to close by
 * its default handling.
 */
package co.brivovik.golf;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    IgnoreClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
