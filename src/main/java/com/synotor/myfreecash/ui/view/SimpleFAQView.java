/*
 * Expandable question-and-answer row. Its child views are bound in onFinishInflate, so it works
 * only when inflated from a layout, and setQuestionTitle and setContent must be called after
 * inflation. A click on the head or the content toggles collapsed. Collapsing hides the divider
 * and answer and centers the arrow; expanding shows them and pins the arrow to the bottom. A
 * delayed transition on the parent animates the change.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synotor.myfreecash.R;

public class SimpleFAQView extends RelativeLayout {

    @BindView(R.id.question)
    TextView questionTextView;

    @BindView(R.id.content)
    TextView contentTextView;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.arrow)
    ImageView arrowImageView;

    /**
     * Set to true in onFinishInflate. Only the flag is set there, so the layout must begin with
     * the answer and divider hidden to match.
     */
    private boolean collapsed;

    public SimpleFAQView(Context context) {
        super(context);
    }

    public SimpleFAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFAQView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SimpleFAQView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setQuestionTitle(String questionTitle) {
        questionTextView.setText(questionTitle);
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collapsed = true;
        bind();
    }

    @OnClick({R.id.content_container, R.id.head_container})
    @SuppressWarnings("unused")
    void onItemClicked() {
        collapsed = !collapsed;
        // Started on the parent before the changes, so this row's change in height among its
        // siblings is animated too.
        TransitionManager.beginDelayedTransition((ViewGroup) getParent());
        if (collapsed) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
            // Passing 0 removes a rule, so the arrow switches between centered and bottom-aligned.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            divider.setVisibility(GONE);
            contentTextView.setVisibility(GONE);
            // rotationBy is relative, so the arrow turns 180 degrees one way and back on the next
            // click, over 400 ms each time.
            arrowImageView.animate().rotationBy(180).setDuration(400).start();
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            divider.setVisibility(VISIBLE);
            contentTextView.setVisibility(VISIBLE);
            arrowImageView.animate().rotationBy(-180).setDuration(400).start();
        }
    }

    private void bind() {
        ButterKnife.bind(this, this);
    }
}
