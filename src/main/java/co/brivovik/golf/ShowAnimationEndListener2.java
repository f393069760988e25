package co.brivovik.golf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimationEndListener2 extends AnimatorListenerAdapter {
    final ShowActivity activity;

    ShowAnimationEndListener2(ShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Only defers to the adapter, so the end of the animation has no effect.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
