/*
 * Logs the outcome of deleting a Wearable data item. The generic Result is cast to
 * DataApi.DeleteDataItemsResult, and success or failure is logged with the stored URI under the
 * service's log tag.
 */
package co.brivovik.golf.golfModel;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class DeleteItemCallback implements ResultCallback {
    final Uri uri;
    final DataLayerService service;

    DeleteItemCallback(DataLayerService service, Uri uri) {
        this.service = service;
        this.uri = uri;
    }

    @Override
    public void onResult(Result result) {
        // Any Result that is not a DeleteDataItemsResult makes this cast throw ClassCastException.
        onDeleteResult((DataApi.DeleteDataItemsResult) result);
    }

    public void onDeleteResult(DataApi.DeleteDataItemsResult result) {
        if (result.getStatus().isSuccess()) {
            Log.d(service.logTag, "Successfully deleted data item: " + uri);
        } else {
            Log.d(service.logTag, "Failed to delete data item:" + uri);
        }
    }
}
