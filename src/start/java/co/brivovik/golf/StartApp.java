/*
 * Gives the device a fixed ANDROID_ID and finds the launcher class through the launch intent. It
 * then builds the launcher through Robolectric's setup, idles the main looper until the current
 * Parse user has an object ID, and prints every shown text view in tree order.
 */
package co.brivovik.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README): Robolectric stands in for the phone. It creates the manifest's
 * application, MyApplication, launches the manifest's launcher activity to resumed and prints the
 * texts its screen shows. The local Parse server must be running (stubs/parse-server/start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed value means anything reading ANDROID_ID, such as HomeActivity's credit lookup,
        // gets the same ID on each run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-example-device");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent's component, so the test follows whatever
        // the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Up to 200 rounds of idling and a 50 ms sleep gives about 10 seconds. Idling runs
        // callbacks posted to the main looper, such as a login result. If no ID arrives, the loop
        // just ends and the print shows a null ID.
        for (int i = 0; i < 200 && ParseUser.getCurrentUser().getObjectId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName()
                + " (user " + ParseUser.getCurrentUser().getObjectId() + " on the local Parse server). Its screen shows:");
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view ends its whole subtree. TextView subclasses such as buttons are printed
        // too, each indented by two spaces.
        if (!view.isShown())
            return;
        if (view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
