/*
 * Receives watch data items and messages over the Wearable data layer, keeping one GoogleApiClient
 * connected from onCreate to onDestroy. For items whose path starts with "/report", it
 * deserializes each asset into a list of DataMaps and opens ShowActivity with the swing from the
 * "Swing" asset plus the item's time, target line and gyro maximum. It then deletes the item
 * unless an asset read threw. Messages on "/wear/wear_error" carry a serialized Throwable and
 * watch device fields, which are passed to the crash reporter.
 */
package co.brivovik.golf.golfModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import co.brivovik.golf.ShowActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class DataLayerService extends WearableListenerService implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    String logTag = getClass().getSimpleName();
    /**
     * Set in onCreate and disconnected in onDestroy; onDataChanged uses it both to open asset
     * streams and to delete handled items.
     */
    GoogleApiClient googleApiClient;

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(logTag, "Connected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(logTag, "Failed to connect to Google Api Client with error code " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(logTag, "Connection suspended");
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // This service is registered for both connection callbacks, so onConnected,
        // onConnectionSuspended and onConnectionFailed only log.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).build();

        // connect() returns at once; the connection finishes later and onConnected reports it.
        googleApiClient.connect();

    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }


    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(logTag, "onDataChanged: " + dataEvents);
        // Frozen copies stay usable after the buffer is closed on the next line, so the loop below
        // reads the copies, not the buffer.
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        dataEvents.close();
        for (DataEvent event : events) {
            // Only deleted items are skipped; an event of any other type also reaches the path
            // check.
            if (event.getType() == DataEvent.TYPE_DELETED) {
                Log.d(logTag, "DataItem deleted: " + event.getDataItem().getUri());
                continue;
            } else if (event.getType() == DataEvent.TYPE_CHANGED) {
                Log.d(logTag, "DataItem changed: " + event.getDataItem().getUri());
            }

            Uri uri = event.getDataItem().getUri();
            String path = uri.getPath();

            // This is a prefix match, so "/report" and a path such as "/report/7" are both
            // handled.
            if (path.startsWith("/report")) {
                //get all Assets
                DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
                Long timeStamp = dataMapItem.getDataMap().getLong("time");
                // -1000 marks "no target line": the extra is added only when the value differs, so
                // a sent value of exactly -1000 is treated as absent.
                float defaultTarget = -1000;
                float targetLine = defaultTarget;
                if(dataMapItem.getDataMap().containsKey("targetline"))
                    targetLine = dataMapItem.getDataMap().getFloat("targetline");
                float gyroMax = dataMapItem.getDataMap().getFloat("gyromax");

                // Holds the list read from the latest asset that was read successfully, whatever
                // its key.
                ArrayList<DataMap> swing = null;
                boolean readFailed = false;
                // Non-asset keys such as "time", "targetline" and "gyromax" make getAsset throw or
                // return null and are skipped here.
                for (String key : dataMapItem.getDataMap().keySet()) {
                    Asset asset = null;
                    try {
                        asset = dataMapItem.getDataMap().getAsset(key);
                    } catch (Exception e) {
                        continue;
                    }
                    if (asset == null) {
                        continue;
                    }
                    // await() blocks this thread until the descriptor arrives; try-with-resources
                    // closes both streams even if readObject throws.
                    try (InputStream is = Wearable.DataApi.getFdForAsset(
                                googleApiClient, asset).await().getInputStream();
                         ObjectInputStream oi = new ObjectInputStream(is)) {
                        // Every asset is deserialized, but only the one under "Swing" starts the
                        // activity; lists from other keys are read and then dropped.
                        swing  = (ArrayList<DataMap>) oi.readObject();
                        if (key.equals("Swing")) {
                            Intent intent = new Intent(this,
                                    ShowActivity.class);
                            // A service has no activity task of its own, so starting an activity
                            // from it needs NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("fromWatch", true);
                            intent.putExtra("swing", swing);
                            intent.putExtra("timestamp", timeStamp);
                            if(targetLine != defaultTarget)
                                intent.putExtra("targetline", targetLine);
                            intent.putExtra("gyromax", gyroMax);
                            startActivity(intent);
                        }
                    } catch (Exception e) { Log.e(logTag, e.toString()); readFailed = true; }
                }

                // An item whose asset couldn't be read stays, so that its swing isn't lost
                if (!readFailed)
                    Wearable.DataApi.deleteDataItems(googleApiClient, uri).setResultCallback(new DeleteItemCallback(this, uri));
            }
        }



    }
    /**
     * Other message paths are ignored.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(logTag, "onMessageReceived: " + messageEvent);
        if(messageEvent.getPath().equals("/wear/wear_error")) {
            DataMap data = DataMap.fromByteArray(messageEvent.getData());
            byte[] serializedException = data.getByteArray("exception");
            ByteArrayInputStream bais = new ByteArrayInputStream(serializedException);

            Throwable throwable = null;
            try {
                // The device fields are set before logException so that the report carries them.
                // Read or class-loading failures are only printed, and nothing is reported.
                throwable = (Throwable) new ObjectInputStream(bais).readObject();
                com.crash.reporting.CrashReporter.setBool("wear_exception", true);
                com.crash.reporting.CrashReporter.setString("board", data.getString("board"));
                com.crash.reporting.CrashReporter.setString("fingerprint", data.getString("fingerprint"));
                com.crash.reporting.CrashReporter.setString("model", data.getString("model"));
                com.crash.reporting.CrashReporter.setString("manufacturer", data.getString("manufacturer"));
                com.crash.reporting.CrashReporter.setString("product", data.getString("product"));
                com.crash.reporting.CrashReporter.logException(throwable);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        Log.d(logTag, "onPeerConnected: " + peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        Log.d(logTag, "onPeerDisconnected: " + peer);
    }
}
