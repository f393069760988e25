/*
 * Checks HistoryActivity under Robolectric. The user's saved swings are listed newest first, with
 * speed and angle formatted. A failed load raises a toast. Tapping a row starts ShowActivity with
 * that swing's objectID. Checked rows leave both the activity's swings list and the server.
 */
package co.brivovik.golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import bolts.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class HistoryActivityTest extends AppTest {
    /**
     * Builds and resumes the activity, then waits until the refresh indicator has stopped and the
     * adapter holds exactly rows entries; passing 0 expects an empty or failed load.
     */
    static HistoryActivity history(int rows) throws Exception {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> !history.refreshLayout.isRefreshing() && history.adapter.getCount() == rows);
        return history;
    }

    /**
     * Reads the text of the view with the given id inside the row-th child of the list; the list
     * has such children only once populateItems has filled it.
     */
    static String row(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersSwingsNewestFirst() throws Exception {
        // The later swing has no speed or angle, so it comes first as row 0 and shows dashes; the
        // earlier one in row 1 shows 101.4 as 101 mph and -3.46 as 3.5° closed.
        saveSwing(TIME, 101.4, -3.46);
        saveSwing(TIME + 60000, null, null);
        ListView list = history(2).findViewById(R.id.historyList);
        shadowOf(list).populateItems();
        assertEquals("-", row(list, 0, R.id.historyspeed));
        assertEquals("-", row(list, 0, R.id.historyangle));
        assertEquals("101 mph", row(list, 1, R.id.historyspeed));
        assertEquals("3.5° closed", row(list, 1, R.id.historyangle));
        assertFalse(row(list, 1, R.id.historytime).isEmpty());
    }

    @Test
    public void aFailedLoadShowsAToast() throws Exception {
        savedUser();
        Task<ParseSession> session = ParseSession.getCurrentSessionInBackground();
        session.waitForCompletion();
        session.getResult().delete(); // the session ends on the server
        // With the session deleted on the server, the history load fails and the list stays empty.
        history(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error downloading history: "));
    }

    @Test
    public void aTappedSwingOpensAndLoads() throws Exception {
        ShowActivity saved = showWatchSwing();
        String id = ShowActivityTest.stored(saved).getObjectId();
        // Position 13 of the club spinner is Putter; the server row is waited on until it holds
        // that club, so the reopened swing can be checked against it.
        saved.clubSpinner.setSelection(13);
        waitFor(() -> "Putter".equals(ParseQuery.getQuery("Swing").get(id).getString("club")));
        HistoryActivity history = history(1);
        ListView list = history.findViewById(R.id.historyList);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("objectID"));

        ShowActivity show = show(open);
        waitFor(() -> show.swingRecord != null);
        assertEquals("7.5 : 1", text(show, R.id.swingTempo));
        assertEquals("Putter", show.clubSpinner.getSelectedItem());
    }

    @Test
    public void selectedSwingsAreDeleted() throws Exception {
        ParseUser user = savedUser();
        saveSwing(TIME, null, null);
        String kept = saveSwing(TIME + 1, null, null).getObjectId();
        saveSwing(TIME + 2, null, null);
        HistoryActivity history = history(3);
        ListView list = history.findViewById(R.id.historyList);
        // Rows 0 and 2 are the newest and the oldest swing, which leaves the middle one, saved at
        // TIME + 1.
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        // One second of main-looper time lets pending UI work run before the Delete control is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        findText(history.getWindow().getDecorView(), "Delete").performClick();
        assertEquals(1, history.swings.size());
        assertEquals(kept, ((Map) history.swings.get(0)).get("objectId"));
        // The local list shrinks at once, but the server deletion finishes later, so the count is
        // waited on.
        waitFor(() -> ParseQuery.getQuery("Swing").whereEqualTo("user", user).count() == 1);
        assertEquals(kept, ParseQuery.getQuery("Swing").whereEqualTo("user", user).getFirst().getObjectId());
    }
}
