package co.brivovik.golf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.brivovik.golf.golfModel.MyApplication;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.rajawali3d.util.Capabilities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against the local Parse server (stubs/parse-server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final long TIME = 1765000000000L;

    @Before
    public void setUpDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // Android grants the manifest's normal permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The device has OpenGL ES 2; Rajawali would ask EGL, which has no native code here.
        Field checked = Capabilities.class.getDeclaredField("sGLChecked");
        checked.setAccessible(true);
        checked.set(null, true);
        Field version = Capabilities.class.getDeclaredField("mGLESMajorVersion");
        version.setAccessible(true);
        version.set(null, 2);
    }

    @After
    public void resetParse() throws Exception {
        // A save still on its way would make its user the next test's current user: let it end.
        ParseUser.getCurrentUser().saveInBackground().waitForCompletion();
        // Each test starts the app anew; Parse keeps its statics otherwise.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Runs the main looper until done, for up to 20 seconds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The current user, once MyApplication has saved it on the server. */
    static ParseUser savedUser() throws Exception {
        waitFor(() -> ParseUser.getCurrentUser().getObjectId() != null);
        return ParseUser.getCurrentUser();
    }

    /** A swing from the watch, as DataLayerService hands it to ShowActivity. */
    static Intent watchSwing() {
        return new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class)
                .putExtra("swing", swing(-2.5, 1.5)).putExtra("timestamp", TIME)
                .putExtra("gyromax", 20f).putExtra("fromWatch", true);
    }

    static ShowActivity show(Intent intent) {
        return Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
    }

    /** Starts the app's home screen, which gives a new user their first credits. */
    static void startHome() throws Exception {
        ParseUser user = ParseUser.getCurrentUser();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> user.getInt(MyApplication.creditsKey) > 0);
    }

    /** A watch swing shown as the app shows it to a new user, who spends one credit on it. */
    static ShowActivity showWatchSwing() throws Exception {
        startHome();
        ShowActivity show = show(watchSwing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        return show;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ParseObject saveSwing(long time, Double headSpeed, Double impactAngle) throws Exception {
        ParseObject swing = new ParseObject("Swing");
        swing.put("user", savedUser());
        swing.put("time", time);
        if (headSpeed != null) {
            swing.put("headSpeed", headSpeed);
            swing.put("impactAngle", impactAngle);
        }
        swing.save();
        return swing;
    }

    /**
     * A right-handed swing at 100 Hz: still, then turning about the watch's y axis from 0 to
     * back rad (backswing) and on to through rad (downswing).
     */
    static ArrayList<Data> swing(double back, double through) {
        ArrayList<Data> samples = new ArrayList<>();
        double last = 0;
        for (int k = 0; k < 90; k++) {
            double angle = k < 10 ? 0 : k < 60 ? back * (k - 10) / 50 : k < 80 ? back + (through - back) * (k - 60) / 20 : through;
            Data d = new Data();
            d.timestamp = 1000000000L + k * 10000000L;
            d.ax = -12;
            d.ay = k * 0.1f;
            d.az = -k * 0.1f;
            d.ry = (float) ((angle - last) / 0.01);
            d.vw = 1;
            last = angle;
            samples.add(d);
        }
        return samples;
    }

    /** The shown view with that text in the tree under root, or null. */
    static View findText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
