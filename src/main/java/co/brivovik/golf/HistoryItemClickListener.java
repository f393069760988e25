/*
 * Opens ShowActivity for a tapped history row, taking the swing map from the tag that
 * HistoryAdapter set on the row.
 */
package co.brivovik.golf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity historyActivity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.historyActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        Map swingInfo = (Map)view.getTag();

        Intent showIntent = new Intent(historyActivity.context, ShowActivity.class);
        showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With this extra present, ShowActivity.loadSwing takes its fetch branch and reads the
        // swing from Parse instead of from intent extras.
        showIntent.putExtra("objectID", (String)swingInfo.get("objectId"));

        historyActivity.startActivity(showIntent);
    }
}
