/*
 * Checks ShowActivity under Robolectric for swings from the watch or loaded by objectID. It covers
 * the computed metrics and their saving to Parse, and the credit prompts before a watch swing is
 * shown. Playback is driven by calling the renderer's onRender directly. Further tests cover the
 * data panel, the options menu, club saving, deletion and the chart screen. The last tests call
 * SwingMath directly with handmade Data samples to check frame trimming, per-sample rotation, and
 * the dashes reported when a swing has no impact.
 */
package co.brivovik.golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import co.brivovik.golf.golfModel.MyApplication;
import co.brivovik.golf.golfModel.SwingMath;

import com.jjoe64.graphview.series.Series;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.renderer.RajawaliRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowActivityTest extends AppTest {
    /** The options menu, as the action bar asks the activity for it. */
    static Menu menu(ShowActivity show) {
        // A PopupMenu anchored to the seek bar supplies an empty Menu for onCreateOptionsMenu to
        // fill.
        Menu menu = new PopupMenu(show, show.seekBar).getMenu();
        show.onCreateOptionsMenu(menu);
        return menu;
    }

    static ParseObject stored(ShowActivity show) throws Exception {
        // The swing row reaches the server later, so its objectId is waited on before the stored
        // copy is fetched.
        waitFor(() -> show.swingRecord.getObjectId() != null);
        return ParseQuery.getQuery("Swing").get(show.swingRecord.getObjectId());
    }

    @Test
    public void showsAndSavesASwingFromTheWatch() throws Exception {
        ParseUser user = savedUser();
        ShowActivity show = showWatchSwing();
        assertEquals("7.5 : 1", text(show, R.id.swingTempo));
        assertEquals("0.6s : 0.1s", text(show, R.id.swingTempoDetail));
        assertEquals("open", text(show, R.id.swingAngleDir));
        assertFalse(text(show, R.id.swingTime).isEmpty());
        ParseObject stored = stored(show);
        assertTrue(stored.has("headSpeed"));
        assertEquals(TIME, stored.getLong("time"));
        assertEquals(user.getObjectId(), stored.getParseUser("user").getObjectId());
    }

    @Test
    public void aWatchSwingCostsOneCreditOnceTheUserAgrees() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // After startHome the dialog offers the default credits; without it, as in the next test,
        // the buy-more dialog appears instead.
        startHome();
        ShowActivity show = show(watchSwing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith(HomeActivity.defaultCredits + " swings Left"));
        // Agreeing spends one credit and shows the swing; the second swing is declined, so that
        // activity finishes and the count stays one below the default.
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(HomeActivity.defaultCredits - 1, app.getCredits());
        assertEquals("7.5 : 1", text(show, R.id.swingTempo));

        show = show(watchSwing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(show.isFinishing());
        assertEquals(HomeActivity.defaultCredits - 1, app.getCredits());
    }

    @Test
    public void withoutCreditsAWatchSwingOffersToBuyMore() {
        ShowActivity show = show(watchSwing());
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No more swings left, buy more?", shadowOf(buy).getMessage().toString());
        // The positive button starts the store; a declined second swing finishes without creating
        // a swing record.
        click(buy, AlertDialog.BUTTON_POSITIVE);
        assertEquals(InAppBillingActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        show = show(watchSwing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(show.isFinishing());
        assertNull(show.swingRecord);
    }

    @Test
    public void aSwingTooShortToShowStillClosesTheLoadingDialog() throws Exception {
        startHome();
        for (int frames : new int[] {0, 1}) {
            // Zero and then one frame of a generated swing are each accepted in the credit dialog;
            // the loading dialog must close even though there is too little to show.
            ShowActivity show = show(watchSwing().putExtra("swing", new ArrayList<>(swing(-2.5, 1.5).subList(0, frames))));
            click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            assertFalse(show.loadingDialog.isShowing());
        }
    }

    /** Lets the renderer draw one frame, seconds after the last. */
    static void render(ShowActivity show, double seconds) throws Exception {
        // onRender is not public on RajawaliRenderer, so reflection calls it with an elapsed time
        // of 0 and the given frame delta; idling the main looper then applies the UI updates it
        // posted.
        Method onRender = RajawaliRenderer.class.getDeclaredMethod("onRender", long.class, double.class);
        onRender.setAccessible(true);
        onRender.invoke(show.renderer, 0L, seconds);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheSwingToItsEndAndSeeksWhilePaused() throws Exception {
        ShowActivity show = showWatchSwing();
        // 0.25 s of the 0.89 s swing is 28 on the bar; a further 1.0 s passes the end, so progress
        // stops at 100 and playing turns false.
        render(show, 0.25); // of 0.89 s
        assertEquals(28, show.seekBar.getProgress());
        render(show, 1.0);
        assertEquals(100, show.seekBar.getProgress());
        assertFalse(show.playing);
        assertEquals("\uf04b", show.playPauseButton.getText().toString());

        // At the end, toggling restarts from 0 and toggling again pauses. A render then leaves a
        // manual seek to 50 unchanged. After resuming, 0.25 s adds 28 and reaches 78.
        show.onPlayToggled(show.playPauseButton);
        assertEquals(0, show.seekBar.getProgress());
        show.onPlayToggled(show.playPauseButton);
        show.seekBar.setProgress(50);
        render(show, 0.25);
        assertEquals(50, show.seekBar.getProgress());
        show.onPlayToggled(show.playPauseButton);
        render(show, 0.25);
        assertEquals(78, show.seekBar.getProgress());
    }

    @Test
    public void aMetricCellExplainsTheMetric() throws Exception {
        ShowActivity show = showWatchSwing();
        show.findViewById(R.id.swingTempoCell).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(show.getString(R.string.learn_tempo_title), shadowOf(help).getTitle().toString());
        assertEquals(show.getString(R.string.learn_tempo), shadowOf(help).getMessage().toString());
        click(help, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(help.isShowing());
    }

    @Test
    public void theMenuAndTheTimeBarHideAndShowTheDataPanel() throws Exception {
        ShowActivity show = showWatchSwing();
        MenuItem toggle = menu(show).findItem(R.id.dataToggle);
        // The first toggle sets the down arrow. The time-bar tap also changes the panel state, so
        // the next toggle again yields down, and the one after gives up.
        show.onOptionsItemSelected(toggle);
        assertEquals(R.drawable.bigarrow_down, shadowOf(toggle.getIcon()).getCreatedFromResId());
        show.findViewById(R.id.timeContainer).performClick();
        show.onOptionsItemSelected(toggle);
        assertEquals(R.drawable.bigarrow_down, shadowOf(toggle.getIcon()).getCreatedFromResId());
        show.onOptionsItemSelected(toggle);
        assertEquals(R.drawable.bigarrow_up, shadowOf(toggle.getIcon()).getCreatedFromResId());
    }

    @Test
    public void theChosenClubIsSaved() throws Exception {
        savedUser();
        ShowActivity show = showWatchSwing();
        String id = stored(show).getObjectId();
        // Position 3 of the spinner is Hybrid; the save reaches the server later, so its club
        // field is waited on.
        show.clubSpinner.setSelection(3);
        waitFor(() -> "Hybrid".equals(ParseQuery.getQuery("Swing").get(id).getString("club")));
    }

    @Test
    public void theOwnerDeletesTheSwing() throws Exception {
        savedUser();
        ShowActivity show = showWatchSwing();
        String id = stored(show).getObjectId();
        show.onOptionsItemSelected(menu(show).findItem(R.id.action_delete));
        assertTrue(show.isFinishing());
        waitFor(() -> ParseQuery.getQuery("Swing").whereEqualTo("objectId", id).count() == 0);

        // Once logged out the user no longer owns the swing, so the rebuilt menu drops Delete but
        // keeps the data toggle.
        ParseUser.logOut();
        Menu menu = menu(show);
        assertNull(menu.findItem(R.id.action_delete));
        assertNotNull(menu.findItem(R.id.dataToggle));
    }

    @Test
    public void theChartShowsThreeSeriesOfTheSwing() throws Exception {
        ShowActivity show = showWatchSwing();
        // The item with this id starts ChartActivity, which is then built from the started intent.
        show.onOptionsItemSelected(menu(show).findItem(1234567890));
        Intent intent = shadowOf(show).getNextStartedActivity();
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        List<Series> series = chart.chart.getSeries();
        assertEquals(3, series.size());
        // The first series reaches x 89 and y 8.9, the second falls to -8.9, and the third peaks
        // at 0, each within a small tolerance.
        assertEquals(89, series.get(0).getHighestValueX(), 0);
        assertEquals(8.9, series.get(0).getHighestValueY(), 1e-5);
        assertEquals(-8.9, series.get(1).getLowestValueY(), 1e-5);
        assertEquals(0, series.get(2).getHighestValueY(), 1e-5);
    }

    @Test
    public void aSwingThatFailedToLoadOpensNoChart() {
        // With no active network, loading by objectID fails with the toast, and the chart item
        // then starts no activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShowActivity show = show(new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("objectID", "offline"));
        assertEquals("Failed to connect to Internet ", ShadowToast.getTextOfLatestToast());
        show.onOptionsItemSelected(menu(show).findItem(1234567890));
        assertNull(shadowOf(show).getNextStartedActivity());
    }

    @Test
    public void homeGoesBack() throws Exception {
        ShowActivity show = showWatchSwing();
        shadowOf(show).clickMenuItem(android.R.id.home);
        assertTrue(show.isFinishing());
    }

    @Test
    public void trimIdleFramesDropsTheStillFramesBeforeTheAddress() {
        ArrayList<Data> samples = new ArrayList<>();
        // 40 samples 10 ms apart from 1 s: the first 30 lie still with ax -9.8 and az 0, and the
        // last 10 have ax -1 and az 9.75.
        for (int k = 0; k < 40; k++) {
            Data d = new Data();
            d.timestamp = 1000000000L + k * 10000000L;
            d.ax = k < 30 ? -9.8f : -1f;
            d.az = k < 30 ? 0f : 9.75f;
            samples.add(d);
        }
        SwingMath.trimIdleFrames(samples);
        // Trimming keeps samples 21 to 39, which is nine still frames before the change at sample
        // 30 plus the ten after it. The first kept timestamp is therefore 1.21 s, and its gx holds
        // the still frames' -9.8.
        assertEquals(19, samples.size());
        assertEquals(1210000000L, samples.get(0).timestamp);
        assertEquals(-9.8f, samples.get(0).gx, 1e-6);
    }

    @Test
    public void deltaRotationIntegratesTheGyroOrTakesTheRotationVectors() {
        Data prev = new Data();
        prev.vw = 1;
        Data d = new Data();
        // With d.timestamp at 0.5 s and rz at π, the result is a π/2 turn about z, whose
        // quaternion has w cos(π/4) and z sin(π/4).
        d.timestamp = 500000000L;
        d.rz = (float) Math.PI;
        Quaternion q = SwingMath.deltaRotation(prev, d);
        assertEquals(Math.cos(Math.PI / 4), q.w, 1e-6);
        assertEquals(Math.sin(Math.PI / 4), q.z, 1e-6);

        // Once d carries a rotation vector (vw 0.6, vx 0.8), the result equals that vector against
        // prev's identity, and the large rz no longer enters it.
        d.rz = 20000;
        d.vw = 0.6f;
        d.vx = 0.8f;
        q = SwingMath.deltaRotation(prev, d);
        assertEquals(0.6, q.w, 1e-6);
        assertEquals(0.8, q.x, 1e-6);
        assertEquals(0, q.z, 1e-6);
    }

    @Test
    public void withoutAnImpactTheImpactMetricsAreDashes() {
        // The samples from swing(0, 0) yield no impact, so each of the five impact metric keys
        // below maps to a dash.
        ArrayList<Data> samples = swing(0, 0);
        ArrayList<TimedRotation> rotations = new ArrayList<>();
        SwingMath.buildRotations(samples, 0, 0, rotations, false, false, SwingMath.computeSetupRotation(false, samples, 0, false));
        HashMap metrics = SwingMath.computeMetrics(false, false, true, samples, rotations, new ParseObject("Swing"),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        for (String key : new String[] {"mSwingAngle", "mSwingSpeed", "mSwingTempo", "mArmLeanImpact", "mPath"})
            assertEquals(key, "-", metrics.get(key));
    }
}
