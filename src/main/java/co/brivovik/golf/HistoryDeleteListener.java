/*
 * Deletes selected history rows, and every row can be selected. For each deleted position it
 * queues a Parse delete of that row's Swing object, drops the row from HistoryActivity.swings and
 * refreshes the adapter.
 */
package co.brivovik.golf;

import android.util.Log;
import android.widget.ListView;

import co.brivovik.golf.golfModel.DeleteSelectionListener;

import com.parse.ParseObject;

import java.util.Map;

class HistoryDeleteListener implements DeleteSelectionListener {
    final HistoryActivity historyActivity;

    HistoryDeleteListener(HistoryActivity activity) {
        this.historyActivity = activity;
    }

    @Override
    public boolean canSelect(int index) {
        return true;
    }

    @Override
    public void onItemsDeleted(ListView lv, int[] itemPositions) {
        for (int position: itemPositions) {
            Map mapData = (Map)historyActivity.swings.get(position);

            try {
                // createWithoutData builds a reference from the objectId alone, so nothing is
                // fetched before the queued delete.
                ParseObject po = ParseObject.createWithoutData("Swing", (String)mapData.get("objectId"));
                po.deleteEventually(new DeleteEventuallyCallback(this));
            } catch (Exception e) {
                // An exception here is only logged; the row below is still removed from the list.
                Log.e(historyActivity.tag, e.toString());
            }

            historyActivity.swings.remove(position);

            historyActivity.adapter.notifyDataSetChanged();
        }
    }
}
