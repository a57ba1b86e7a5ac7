/*
 * Scrolls a generated winning message from right to left across its parent, in a loop that never
 * stops on its own. startAnimating shifts the view past the right edge and posts
 * internalAnimation. internalAnimation slides the parent into view, sets fresh text and animates
 * the view leftward by the text's width. When a pass ends, onAnimationEnd restarts the cycle with
 * a longer duration, and onDetachedFromWindow stops it. The parent and grandparent must both be
 * ViewGroups.
 */
package com.synotor.myfreecash.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.synotor.myfreecash.utils.StringGenerator;
import com.synotor.myfreecash.utils.StringUtils;

public class SpinningTextView extends AppCompatTextView implements Animator.AnimatorListener{

    /**
     * Length of each pass in milliseconds: 10000 for the first pass, then 20000 once
     * onAnimationEnd has run.
     */
    private int animationDuration = DURATION_MILLIS;
    private boolean isRunning = false;

    private Handler handler;
    public static final int DURATION_MILLIS = 10*1000;

    public SpinningTextView(Context context) {
        super(context);
        isRunning = false;
    }

    public SpinningTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isRunning = false;
    }

    public SpinningTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRunning = false;
    }

    public boolean isRunning(){
        return isRunning;
    }

    public void startAnimating(){
        isRunning = true;
        // Offsets the view by its parent's full width, so each pass starts out of sight on the
        // right.
        this.setTranslationX(((ViewGroup)getParent()).getWidth());
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so the first call must
            // come from a thread that has one, such as the main thread.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                internalAnimation();
            }
        }, 0);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // This value is fixed at 20000 ms rather than doubling again on every pass.
        animationDuration = DURATION_MILLIS*2;
        this.startAnimating();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        // Dropping the listener first keeps the cancelled pass from starting another one.
        animate().setListener(null).cancel();
        if (handler != null) {
            // A null token removes every pending runnable, including an internalAnimation that has
            // been posted but has not yet run.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void internalAnimation(){
        int textWidth = 0;

        ViewGroup layout = ((ViewGroup)getParent());
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.LEFT);
        ViewGroup baseLayout = (ViewGroup)layout.getParent();
        // The transition runs on the grandparent, so making the parent visible below slides it in
        // from the left edge.
        TransitionManager.beginDelayedTransition(
            baseLayout,
            slide);
        layout.setVisibility(View.VISIBLE);
        this.setSelected(true);
        this.setText(StringUtils.fromHTML(
            StringGenerator.generateWinningMessage(getContext())
        ));
        // Unspecified measure specs give the text's natural width. For example, a 600 px message
        // travels from the parent's width to -600, ending fully off the left side.
        measure(0, 0);
        textWidth = getMeasuredWidth();
        // Registering this view as the listener is what starts the next pass when the current one
        // ends.
        this.animate().translationX(-textWidth)
            .setDuration(animationDuration)
            .setListener(this).start();
    }
}
