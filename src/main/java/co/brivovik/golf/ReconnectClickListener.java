/*
 * Dialog button listener for HomeActivity that retries the link by calling connect on the
 * activity's API client.
 */
package co.brivovik.golf;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    ReconnectClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.apiClient.connect();
    }
}
