/*
 * Links the seek bar to ShowActivity's renderer: touching the bar pauses playback, and after that
 * any progress change seeks the renderer.
 */
package co.brivovik.golf;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ShowActivity activity;

    SeekBarListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While playing, progress comes from setPlaybackProgress, and seeking then would feed it
        // back into the renderer.
        if(!activity.playing) {
            activity.renderer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.renderer.pause();
        activity.playPauseButton.setText("\uf04b");
        activity.playing = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
