/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button index is
 * reported.
 */
package co.brivovik.golf;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShowActivity activity;

    CancelDialogListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
