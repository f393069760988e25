/*
 * Restores the play button glyph used while paused and moves the seek bar to its end value, 100.
 */
package co.brivovik.golf;

class PlaybackEndRunnable implements Runnable {
    final ShowActivity activity;

    PlaybackEndRunnable(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playPauseButton.setText("\uf04b");
        activity.seekBar.setProgress(100);
    }
}
