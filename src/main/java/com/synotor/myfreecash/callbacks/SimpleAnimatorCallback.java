/*
 * Logs Android animator lifecycle events at error level and otherwise leaves the animation
 * untouched. For an AnimatorSet it also logs how many child animations the set holds when it
 * starts.
 */
package com.synotor.myfreecash.callbacks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.util.Log;

import java.util.List;

public class SimpleAnimatorCallback implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
        // Only sets report a child count; a single animator logs nothing on start.
        if (animation instanceof AnimatorSet) {
            AnimatorSet set = (AnimatorSet) animation;
            List<Animator> animators = set.getChildAnimations();
            Log.e("COUNT", "CHILD ANIMATIONS" + animators.size());
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.e("ANIMATION ENDED", "" + animation.getClass());

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.e("ANIMATION", "CANCEL");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.e("ANIMATION", "REPEAT");

    }
}
