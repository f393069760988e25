/*
 * Completes ShowActivity.loadSwing for a stored swing. It takes the fetched Parse row, unzips and
 * deserializes its swing bytes, and copies the target line and gyro maximum into the activity. It
 * then calls updateDisplay and selects the saved club in the spinner.
 */
package co.brivovik.golf;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

class SwingLoadCallback implements GetCallback<ParseObject> {
    final ShowActivity activity;

    SwingLoadCallback(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        if (e == null) {
            activity.swingRecord = object;

            try {
                // Reverses the gzip-plus-object-stream encoding that loadSwing uses when it stores
                // a watch swing.
                ByteArrayInputStream bis = new ByteArrayInputStream(object.getBytes("swing"));
                GZIPInputStream gzin = new GZIPInputStream(bis);
                ObjectInput oin = new ObjectInputStream(gzin);
                activity.swingData = (ArrayList)oin.readObject();

                if (activity.swingRecord.containsKey("targetline")) {
                    // For example, a stored target line of 250 gives an offset of 70.
                    activity.targetOffset = (float)activity.swingRecord.getDouble("targetline") - 180.0f;
                    activity.hasTargetLine = true;
                } else
                    activity.hasTargetLine = false;

                // Without the key, gyroMax keeps its previous value.
                if (activity.swingRecord.containsKey("gyromax"))
                    activity.gyroMax = (float)activity.swingRecord.getDouble("gyromax");

                activity.updateDisplay();

                String club = activity.swingRecord.getString("club");
                if (club != null) {
                    ArrayAdapter adapter = (ArrayAdapter)activity.clubSpinner.getAdapter();
                    int spinnerPosition = adapter.getPosition(club);
                    activity.clubSpinner.setSelection(spinnerPosition);
                }
            } catch (Exception ex) {
                // Any decode or display failure ends the load here: the dialog is dismissed and
                // the error is shown.
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.context, "Failed to decode swing data " + ex, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.context, "Failed to read swing data from cloud " + e, Toast.LENGTH_LONG).show();
            activity.loadingDialog.dismiss();
        }
    }
}
