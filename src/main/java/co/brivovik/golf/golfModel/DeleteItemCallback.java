package co.brivovik.golf.golfModel;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * Only logs the result of deleting the item at uri; it does not retry.
 */
class DeleteItemCallback implements ResultCallback {
    final Uri uri;
    final DataLayerService service;

    DeleteItemCallback(DataLayerService datalayerservice, Uri uri1) {
        service = datalayerservice;
        uri = uri1;
    }

    @Override
    public void onResult(Result result) {
        // Any other Result type throws ClassCastException here.
        onDeleteResult((DataApi.DeleteDataItemsResult) result);
    }

    public void onDeleteResult(DataApi.DeleteDataItemsResult deletedataitemsresult) {
        if (deletedataitemsresult.getStatus().isSuccess()) {
            Log.d(service.logTag, (new StringBuilder()).append("Successfully deleted data item: ").append(uri).toString());
        } else {
            Log.d(service.logTag, (new StringBuilder()).append("Failed to delete data item:").append(uri).toString());
        }
    }
}
