package co.brivovik.golf.golfModel;

import android.widget.ListView;

/**
 * Told by DeleteSelectionMode which rows may be selected and which were deleted.
 */
public interface DeleteSelectionListener {
    boolean canSelect(int index);

    /** The positions come from last to first, so each can be removed by index in turn. */
    void onItemsDeleted(ListView lv, int[] itemPositions);
}
