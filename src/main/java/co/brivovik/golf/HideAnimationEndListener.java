/*
 * Animator listener for ShowActivity whose end callback only defers to the adapter's default, so
 * an animation ending triggers nothing further here.
 */
package co.brivovik.golf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimationEndListener extends AnimatorListenerAdapter {
    final ShowActivity activity;

    HideAnimationEndListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
