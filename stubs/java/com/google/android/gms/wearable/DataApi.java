/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataApi {
    public interface GetFdForAssetResult extends Result {
        InputStream getInputStream();
    }

    public interface DeleteDataItemsResult extends Result {
        int getNumDeleted();
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
        return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult() {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(asset.data);
            }

            @Override
            public Status getStatus() {
                return Status.SUCCESS;
            }
        });
    }

    /** Deletes the data item at uri from the phone and its watches. */
    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
        final int deleted = DataLayer.of(client.getContext()).items.remove(uri) == null ? 0 : 1;
        return new PendingResult<DeleteDataItemsResult>(new DeleteDataItemsResult() {
            @Override
            public int getNumDeleted() {
                return deleted;
            }

            @Override
            public Status getStatus() {
                return Status.SUCCESS;
            }
        });
    }
}
