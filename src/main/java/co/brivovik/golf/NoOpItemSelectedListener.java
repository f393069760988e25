/*
 * Spinner selection listener for ShowActivity that reacts to neither a selection nor a cleared
 * selection, so choosing an item starts no action from this listener.
 */
package co.brivovik.golf;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final ShowActivity activity;

    NoOpItemSelectedListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
