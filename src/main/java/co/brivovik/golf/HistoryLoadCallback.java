/*
 * Receives the result of the history cloud function call. It always stops the refresh indicator,
 * then either replaces the swing list or shows an error toast.
 */
package co.brivovik.golf;

import android.widget.Toast;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;

class HistoryLoadCallback implements FunctionCallback<Object> {
    final HistoryActivity historyActivity;

    HistoryLoadCallback(HistoryActivity activity) {
        this.historyActivity = activity;
    }

    public void onHistoryLoaded(ArrayList result, ParseException e) {
        historyActivity.refreshLayout.setRefreshing(false);

        if (e == null) {
            // The contents are replaced in place rather than by assigning a new list, so existing
            // references to swings stay valid.
            historyActivity.swings.clear();
            historyActivity.swings.addAll(result);
            historyActivity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(historyActivity.getApplicationContext(), "Error downloading history: " + e, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void done(Object o, ParseException e) {
        onHistoryLoaded((ArrayList)o, e);
    }
}
