/*
 * Each test creates DataLayerService and then acts as the paired watch named "watch", either
 * putting a data item under /report/1 or sending a message. It then checks what the app did in
 * response: the activity it started, whether the item is still there, or what was logged under
 * CrashReporter. The checks follow the put or send directly.
 */
package co.brivovik.golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.brivovik.golf.golfModel.DataLayerService;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PairedWatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class DataLayerServiceTest extends AppTest {
    /**
     * Inherits AppTest's per-test device setup, together with its TIME and swing helpers.
     */
    final PairedWatch watch = new PairedWatch(RuntimeEnvironment.getApplication(), "watch");

    /**
     * Java serialization is the form in which these tests pack both the swing list and the
     * exception.
     */
    static byte[] serialized(Serializable object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(object);
        return bytes.toByteArray();
    }

    @Test
    public void aReportedSwingOpensTheSwingScreen() throws Exception {
        Robolectric.buildService(DataLayerService.class).create();
        watch.connect();
        ArrayList<Data> swing = swing(-2.5, 1.5);
        DataMap report = new DataMap();
        report.putLong("time", TIME);
        report.putFloat("targetline", 90f);
        report.putFloat("gyromax", 20f);
        // The report keys are "time", "targetline", "gyromax" and the asset "Swing". The checks
        // below expect them back as the intent extras "timestamp", "targetline", "gyromax" and
        // "swing".
        report.putAsset("Swing", Asset.createFromBytes(serialized(swing)));
        watch.putDataItem("/report/1", report);

        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("fromWatch", false));
        assertEquals(TIME, show.getLongExtra("timestamp", 0));
        assertEquals(90f, show.getFloatExtra("targetline", 0), 0);
        assertEquals(20f, show.getFloatExtra("gyromax", 0), 0);
        // Sample 50 lies in the backswing. From swing(-2.5, 1.5), the angle goes from -1.95 to
        // -2.0 in 0.01 s, so ry is about -5 and shows that real data came through.
        assertEquals(swing.get(50).ry, ((ArrayList<Data>) show.getSerializableExtra("swing")).get(50).ry, 0);
        // A report that was handled is deleted from the data layer.
        assertFalse(watch.hasDataItem("/report/1"));
    }

    @Test
    public void aReportWhoseSwingCantBeReadIsKept() throws Exception {
        Robolectric.buildService(DataLayerService.class).create();
        DataMap report = new DataMap();
        report.putLong("time", TIME);
        // Zero bytes lack Java serialization's stream header, so the swing cannot be read back.
        report.putAsset("Swing", Asset.createFromBytes(new byte[0]));
        watch.putDataItem("/report/1", report);

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The report stays in the data layer when its swing fails to read.
        assertTrue(watch.hasDataItem("/report/1"));
    }

    @Test
    public void aWatchErrorIsReported() throws Exception {
        Robolectric.buildService(DataLayerService.class).create();
        DataMap error = new DataMap();
        // The watch error is a DataMap holding a serialized exception and a model string, sent as
        // a message on /wear/wear_error.
        error.putByteArray("exception", serialized(new IllegalStateException("watch broke")));
        error.putString("model", "Watch 2");
        watch.sendMessage("/wear/wear_error", error.toByteArray());

        ShadowLog.LogItem report = ShadowLog.getLogsForTag("CrashReporter").get(0);
        assertEquals("watch broke", report.throwable.getMessage());
        // The log message carries key=value pairs, including the watch's model and a
        // wear_exception=true flag.
        assertTrue(report.msg, report.msg.contains("model=Watch 2") && report.msg.contains("wear_exception=true"));
    }
}
