/*
 * Puts the list into modal multi-choice mode and acts as its listener. A long press opens an
 * action mode with one Delete item, the listener's canSelect can refuse a row as it is checked,
 * and Delete hands the checked positions to the listener after closing the mode.
 */
package co.brivovik.golf.golfModel;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the user select rows of a list with a long press, then delete them from the action bar.
 */
public class DeleteSelectionMode implements AbsListView.MultiChoiceModeListener {
    final ListView listView;
    final DeleteSelectionListener listener;

    public DeleteSelectionMode(ListView listView, DeleteSelectionListener listener) {
        this.listView = listView;
        this.listener = listener;
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // A refused row is unchecked again and the title is left as it was. Unchecking a row only
        // updates the count.
        if (checked && !listener.canSelect(position))
            listView.setItemChecked(position, false);
        else
            mode.setTitle(listView.getCheckedItemCount() + " selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add("Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu never changes after onCreateActionMode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int[] itemPositions = new int[listView.getCheckedItemCount()];
        int count = 0;
        // SparseBooleanArray keys are ascending, so walking from the end gives descending
        // positions: checked rows 1, 4 and 7 give [7, 4, 1]. Entries set to false are skipped,
        // which keeps the count equal to getCheckedItemCount, the array's size.
        for (int i = checked.size() - 1; i >= 0; i--) {
            if (checked.valueAt(i))
                itemPositions[count++] = checked.keyAt(i);
        }
        // The positions are copied out before finish, because ending the mode clears the list's
        // checked state.
        mode.finish();
        listener.onItemsDeleted(listView, itemPositions);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
