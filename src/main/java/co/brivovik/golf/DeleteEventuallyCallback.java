/*
 * Completion callback that HistoryDeleteListener passes to ParseObject.deleteEventually for each
 * deleted history row; it keeps a reference to that listener.
 */
package co.brivovik.golf;

import com.parse.DeleteCallback;
import com.parse.ParseException;

class DeleteEventuallyCallback implements DeleteCallback {
    final HistoryDeleteListener selectionListener;

    DeleteEventuallyCallback(HistoryDeleteListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void done(ParseException e) {
    }
}
