/*
 * Builds the swing list screen from three parts. The adapter is built over this activity's swings
 * list, a click listener and DeleteSelectionMode are attached to the list view, and each resume or
 * pull-down calls the "swingHistory" cloud function. The result goes to HistoryLoadCallback, which
 * is given this activity.
 */
package co.brivovik.golf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import co.brivovik.golf.golfModel.DeleteSelectionMode;

import com.parse.ParseCloud;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the user's swings, newest first: a tap opens one, a long press selects rows to delete,
 * pulling the list down reloads it.
 */
public class HistoryActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    String tag = getClass().getSimpleName();
    Context context;
    ArrayList swings = new ArrayList();
    HistoryAdapter adapter;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        context = this;

        ListView historyList = (ListView)findViewById(R.id.historyList);
        adapter = new HistoryAdapter(this, this, swings);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        // The mode object is kept in no field: its constructor sets it as the list view's
        // multi-choice listener, so the list view holds it from then on.
        new DeleteSelectionMode(historyList, new HistoryDeleteListener(this));

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just after create, so the list is fetched again each time
        // this screen comes back to the front.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here because onResume calls onRefresh directly, without a pull
        // gesture.
        refreshLayout.setRefreshing(true);
        // The empty map means the function gets no arguments from this side.
        ParseCloud.callFunctionInBackground("swingHistory", new HashMap<String, Object>(), new HistoryLoadCallback(this));
    }
}
