/*
 * Checks HomeActivity under Robolectric, using PairedWatch to connect, disconnect and exchange
 * messages. The activity tracks connected nodes and switches views to match, and it pings each
 * second until a pong arrives. A lost connection brings a dialog that offers to reconnect. A new
 * user inherits the credits an earlier user on the same ANDROID_ID left. The buttons open the
 * history and store screens.
 */
package co.brivovik.golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.PairedWatch;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

public class HomeActivityTest extends AppTest {
    final Context app = RuntimeEnvironment.getApplication();

    HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void appStartSavesTheAnonymousUserOnTheServer() throws Exception {
        String id = savedUser().getObjectId();
        assertEquals(id, ParseUser.getQuery().get(id).getObjectId());
    }

    @Test
    public void showsWhetherAWatchIsConnected() {
        // A watch connected before the activity starts is picked up during setup; one that
        // connects later is added by the listener and leaves connectionPending set.
        PairedWatch early = new PairedWatch(app, "early");
        early.connect();
        HomeActivity home = start();
        View connected = home.findViewById(R.id.watchConnected);
        assertEquals(Collections.singletonList(early), home.nodes);
        assertEquals(View.VISIBLE, connected.getVisibility());

        early.disconnect();
        assertTrue(home.nodes.isEmpty());
        assertFalse(home.connectionPending);
        assertEquals(View.GONE, connected.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.watchNotConnected).getVisibility());

        PairedWatch late = new PairedWatch(app, "late");
        late.connect();
        assertEquals(Collections.singletonList(late), home.nodes);
        assertTrue(home.connectionPending);
        assertEquals(View.VISIBLE, connected.getVisibility());
    }

    @Test
    public void pingsTheWatchEverySecondUntilItsPong() {
        PairedWatch watch = new PairedWatch(app, "watch");
        HomeActivity home = start();
        watch.connect();
        // 2.5 s of looper time covers pings at 0, 1 and 2 seconds, hence three messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(3, watch.received.size());
        assertEquals(HomeActivity.PING_PATH, watch.received.get(0));

        // After the pong no further pings go out, so three more seconds leave the count at three.
        watch.sendMessage(HomeActivity.PONG_PATH, new byte[0]);
        assertTrue(home.pongReceived);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, watch.received.size());
    }

    @Test
    public void aLostConnectionOffersToReconnectOrIgnore() {
        HomeActivity home = start();
        // Disconnecting first matters because GoogleApiClient.connect returns at once on a client
        // already connected; the positive button then leaves the client connected again.
        home.apiClient.disconnect();
        home.onConnectionSuspended(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.apiClient.isConnected());

        // The negative button only closes the dialog; the client stays connected from the
        // reconnect above.
        home.onConnectionFailed(new ConnectionResult(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(home.apiClient.isConnected());
    }

    @Test
    public void aNewUserTakesTheCreditsAnEarlierUserOfTheDeviceLeft() throws Exception {
        String earlier = savedUser().getObjectId();
        // The earlier user's record must show one credit spent before a new user is made on the
        // same ANDROID_ID.
        showWatchSwing(); // the earlier user spends one of their first credits
        waitFor(() -> ParseUser.getQuery().get(earlier).getInt("SwingLeft") == HomeActivity.defaultCredits - 1);

        // A new user on the same device gets defaultCredits - 1; once ANDROID_ID is set to a
        // random value, the next new user gets the full defaultCredits.
        assertEquals(HomeActivity.defaultCredits - 1, newUserCredits());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        assertEquals((int) HomeActivity.defaultCredits, newUserCredits());
    }

    /** The credits a user new on this device gets on the server. */
    int newUserCredits() throws Exception {
        // The current user after logOut is the one the started activity saves; waiting until it
        // has an objectId and no unsaved changes makes the server copy current, and its deviceID
        // must equal ANDROID_ID.
        ParseUser.logOut();
        ParseUser user = ParseUser.getCurrentUser();
        start();
        waitFor(() -> user.getObjectId() != null && !user.isDirty());
        ParseUser stored = ParseUser.getQuery().get(user.getObjectId());
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), stored.getString("deviceID"));
        return stored.getInt("SwingLeft");
    }

    @Test
    public void opensHistoryAndTheStore() {
        HomeActivity home = start();
        // Each click is checked through the next intent the activity started.
        findText(home.getWindow().getDecorView(), "History").performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        findText(home.getWindow().getDecorView(), "Buy swings").performClick();
        assertEquals(InAppBillingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
