/*
 * Logs the status returned when a ping message is sent to a watch through the Wearable MessageApi;
 * onResult casts the generic result to SendMessageResult before the status is read.
 */
package co.brivovik.golf;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;

class PingResultCallback implements ResultCallback {
    final HomeActivity homeActivity;

    PingResultCallback(HomeActivity activity) {
        this.homeActivity = activity;
    }

    public void onPingResult(MessageApi.SendMessageResult sendMessageResult) {
        Status status = sendMessageResult.getStatus();
        Log.d(homeActivity.tag, "Ping watch: " + status.toString());
    }

    @Override
    public void onResult(Result result) {
        onPingResult((MessageApi.SendMessageResult) result);
    }
}
