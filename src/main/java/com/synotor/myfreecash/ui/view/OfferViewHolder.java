/*
 * Shows one offer as a card. setOffer inflates a layout chosen from the offer's type and its
 * special and small flags, binds its optional child views, adds it as the single child, and fills
 * in the text, call-to-action and image. For special offers, internalAnimate posts animateRandom
 * after three seconds, and each finished round calls internalAnimate again. runningAnimation and
 * animationHandler hold the state of that loop, and refresh and onDetachedFromWindow cancel the
 * round and drop the queued restart. The animations work on child 0, so setOffer must run before
 * refresh, precacheImages or any animation.
 */
package com.synotor.myfreecash.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.callbacks.SimpleAnimatorCallback;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.utils.StringUtils;

import java.util.Random;

/**
 * A Custom View for Offers.
 */
public class OfferViewHolder extends LinearLayout {


    /**
     * Length of one pass of each animator, in milliseconds.
     */
    public static final int DEFAULT_ANIMATION_DURATION = 500;
    /**
     * Extra passes for repeating animators: in reverse mode, 15 repeats make 16 passes, an even
     * count, so each animator ends back on its start value.
     */
    public static final int DEFAULT_REPEAT_COUNT = 15;
    /**
     * The offer now shown; the large-image callback compares against it by identity to detect a
     * refresh.
     */
    protected Offer mainOffer;
    /**
     * Created on the first round of the loop and kept, so refresh and detach can remove its queued
     * restarts.
     */
    protected Handler animationHandler;
    /**
     * The animation round now playing, cancelled with the queued restarts on refresh and detach.
     */
    protected AnimatorSet runningAnimation;

    /**
     * Bound fields are optional: a layout that lacks an id leaves the field null, which is why
     * several uses check for null.
     */
    @BindView(R.id.description)
    @Nullable
    protected TextView description;

    @BindView(R.id.first_line)
    @Nullable
    protected TextView firstLine;

    @BindView(R.id.third_line)
    @Nullable
    protected TextView thirdLine;

    @BindView(R.id.action_button)
    @Nullable
    protected Button actionButton;

    @BindView(R.id.main_image)
    @Nullable
    protected ImageView mainImageView;

    @BindView(R.id.image_container)
    @Nullable
    protected RelativeLayout imageContainer;


    public OfferViewHolder(Context context) {
        super(context);
    }

    public OfferViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OfferViewHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gives the same listener to the card and to the button. The button exists only after
     * setOffer, so a call made earlier reaches the card alone.
     */
    public void setListener(OnClickListener listener) {
        setOnClickListener(listener);
        if (actionButton != null) {
            actionButton.setOnClickListener(listener);
        }
    }

    /**
     * Reads mainOffer, so setOffer must come first. Null or empty URLs are skipped, and using the
     * application context ties the preload to the application rather than to this view.
     */
    public void precacheImages() {
        if (mainOffer.getImageUrl() != null && !"".equals(mainOffer.getImageUrl())) {
            Glide.with(getContext().getApplicationContext()).load(mainOffer.getImageUrl()).preload();
        }

        if (mainOffer.getIconUrl() != null && !"".equals(mainOffer.getIconUrl())) {
            Glide.with(getContext().getApplicationContext()).load(mainOffer.getIconUrl()).preload();
        }
    }

    /**
     * set offer for the view
     */
    public void setOffer(@NonNull Offer offer) {

        this.mainOffer = offer;

        // LayoutParams here resolves to LinearLayout.LayoutParams, so the card fills its parent's
        // width and wraps its height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Inflating with attachToRoot false lets the views be bound before addView puts the card
        // in as a child.
        View view = LayoutInflater.from(getContext()).inflate(findLayoutForOffer(offer), this, false);
        view.setClipToOutline(true);

        // Looks up the annotated fields in the inflated view, replacing any left from a previous
        // offer.
        ButterKnife.bind(this, view);
        // Small cards clip the image to its outline; large ones draw it unclipped.
        if (offer.isOfferSmall()) {
            mainImageView.setClipToOutline(true);
        } else {
            mainImageView.setClipToOutline(false);
        }

        addView(view);

        bind(this.mainOffer);
    }

    /**
     * Refresh data
     */
    public void refresh(Offer offer) {
        // clearAnimation stops only view Animations, and the Animator round is cancelled
        // separately below. getChildAt(0) needs an earlier setOffer, or it returns null.
        this.clearAnimation();
        this.getChildAt(0).clearAnimation();
        mainOffer = offer;
        // Cancelling ends the round, whose end listener queues a restart that is removed next.
        if (runningAnimation != null) runningAnimation.cancel();
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
        // Removing the old card first makes the new one child 0, the view that every animation
        // targets.
        removeAllViews();
        setOffer(offer);
    }

    /**
     * @return the call to action button
     */
    public Button getActionButton() {
        return actionButton;
    }

    public Offer getMainOffer() {
        return mainOffer;
    }

    /**
     * Remove any animations we might have running if detached
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the running round and the delayed animation restart so neither goes on after
        // the view leaves the window.
        if (runningAnimation != null) runningAnimation.cancel();
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * bind the offer against the views
     */
    protected void bind(@NonNull Offer offer) {
        // First Lines
        bindFirstLine(offer);

        // Third line & Description
        bindDefaults(offer);

        // CTA
        bindCTA(offer);

        // Image/s
        bindImage(offer);

        // Only special offers start the animation loop, and its first round plays three seconds
        // later.
        if (offer.isSpecial()) {
            internalAnimate();
        }
        // With no description, or no description view, the layout's own text stays.
        if (!TextUtils.isEmpty(offer.getDescription()) && description != null) {
            description.setText(offer.getDescription());
        }
    }


    private
    @LayoutRes
    int findLayoutForOffer(@NonNull Offer offer) {
        // Rate offers use the rate-us layout regardless of special or small flags.
        if (offer.offerType() == Offer.RATE_OFFER)
            return R.layout.item_rate_us;
        else if (offer.isSpecial()) {
            // For example, a special small offer yields item_small_offer_special, and a plain
            // large one yields item_large_offer.
            return offer.isOfferSmall() ? R.layout.item_small_offer_special : R.layout.item_large_offer_special;
        } else {
            return offer.isOfferSmall() ? R.layout.item_small_offer : R.layout.item_large_offer;
        }
    }

    private void bindDefaults(Offer offer) {
        thirdLine.setText(StringUtils.fromHTML(offer.getThirdLine()));
    }

    private void bindFirstLine(Offer offer) {
        if (firstLine != null) {
            firstLine.setText(StringUtils.fromHTML(offer.getFirstLine()));
        }
    }

    private void bindCTA(Offer offer) {
        // A null or empty CTA hides the button with GONE, so it takes no space in the card.
        if (!TextUtils.isEmpty(offer.getCta())) {
            actionButton.setText(offer.getCta());
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
        }
    }

    private void bindImage(@NonNull final Offer offer) {
        // Rate-us offers are skipped because their layout carries no offer image.
        if (offer.offerType() == Offer.RATE_OFFER) {
            return;
        }

        if (!offer.isOfferSmall()) {
            // Large images load as a Bitmap so that the container height can follow the image's
            // aspect ratio.
            Glide.with(getContext())
                    .asBitmap()
                    .load(offer.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // A load that ends after a refresh to another offer would fill that
                            // offer's views with this image.
                            if (offer != mainOffer) return;
                            // Example: a 1200 by 600 image gives a ratio of 2.0, so in a 900 px
                            // wide image view the container becomes 450 px tall.
                            float ratio = resource.getWidth() / (float) resource.getHeight();
                            int height = (int) (mainImageView.getWidth() / ratio);
                            ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                            params.height = height;
                            imageContainer.setLayoutParams(params);
                            mainImageView.setImageBitmap(resource);
                        }
                    });
        } else {
            // Remote icons are centered inside the view; without a URL, the offer's local icon is
            // loaded instead.
            if (offer.getIconUrl() != null) {
                Glide.with(getContext().getApplicationContext())
                        .load(offer.getIconUrl())
                        .apply(RequestOptions.centerInsideTransform())
                        .into(mainImageView);

            } else {
                Glide.with(getContext().getApplicationContext()).load(offer.getLocalIcon()).into(mainImageView);
            }

            // preload the large image also, so that we save time
            if (offer.getImageUrl() != null) {
                Glide.with(getContext().getApplicationContext()).load(offer.getImageUrl()).preload();
            }

        }
    }

    private void internalAnimate() {
        // new Handler() binds to the calling thread's looper, so the restarts run on the thread
        // that first started the loop.
        if (animationHandler == null) {
            animationHandler = new Handler();
        }

        // Waits three seconds between rounds. Each round's end listener calls back here, which
        // keeps the loop going.
        animationHandler.postDelayed(() -> animateRandom(), 3000);
    }

    private void animateRandom() {

        // A named animation is matched ignoring case. A name other than color, scale or rotate
        // plays nothing, and since no end listener then fires, the loop stops.
        if (!TextUtils.isEmpty(mainOffer.getAnimation())) {

            if (mainOffer.getAnimation().equalsIgnoreCase("color")) {
                animateColors();
            } else if (mainOffer.getAnimation().equalsIgnoreCase("scale")) {
                scaleView();
            } else if (mainOffer.getAnimation().equalsIgnoreCase("rotate")) {
                rotateView();
            }
        } else {
            // With no name, each round picks one of the three animations with equal chance.
            Random random = new Random();
            int nextOne = random.nextInt(3);

            switch (nextOne) {
                case 0:
                    scaleView();
                    break;
                case 1:
                    rotateView();
                    break;
                case 2:
                    animateColors();
                    break;
            }
        }
    }

    private void scaleView() {
        // The card pulses between 0.998 and 1.02 scale: 16 passes of 500 ms take 8 s, then the
        // down set eases back to 1.0 over 500 ms.
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(getChildAt(0), "scaleX", 0.998f, 1.02f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(getChildAt(0), "scaleY", 0.998f, 1.02f);

        scaleUpX.setRepeatCount(DEFAULT_REPEAT_COUNT);
        scaleUpX.setRepeatMode(ObjectAnimator.REVERSE);

        scaleUpY.setRepeatCount(DEFAULT_REPEAT_COUNT);
        scaleUpY.setRepeatMode(ObjectAnimator.REVERSE);

        // A single target value animates from whatever scale the up phase left, which here is
        // 0.998.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(getChildAt(0), "scaleX", 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(getChildAt(0), "scaleY", 1.0f);

        AnimatorSet up = new AnimatorSet();
        // AnimatorSet.setDuration applies 500 ms to every child animator, overriding their own
        // durations.
        up.setDuration(DEFAULT_ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        up.play(scaleUpX).with(scaleUpY);

        AnimatorSet down = new AnimatorSet();
        down.setDuration(DEFAULT_ANIMATION_DURATION);
        down.setInterpolator(new DecelerateInterpolator());
        down.play(scaleDownY).with(scaleDownX);

        AnimatorSet both = new AnimatorSet();
        // When the round ends, whether by completing or by cancel, it queues the next round
        // through internalAnimate.
        both.addListener(new SimpleAnimatorCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                internalAnimate();
            }
        });

        both.setInterpolator(new AccelerateInterpolator());

        both.playSequentially(up, down);
        runningAnimation = both;
        both.start();
    }

    private void rotateView() {
        // Rocks between -1 and 1 degrees for 16 passes, ending at -1, then rotateBack settles at
        // 0, so a round lasts about 8.5 s.
        ObjectAnimator rotateUp = ObjectAnimator.ofFloat(getChildAt(0), "rotation", -1f, 1f);
        rotateUp.setDuration(DEFAULT_ANIMATION_DURATION);
        rotateUp.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateUp.setRepeatCount(DEFAULT_REPEAT_COUNT);
        rotateUp.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator rotateBack = ObjectAnimator.ofFloat(getChildAt(0), "rotation", 0f);
        rotateBack.setDuration(DEFAULT_ANIMATION_DURATION);
        rotateBack.setInterpolator(new DecelerateInterpolator());

        AnimatorSet both = new AnimatorSet();
        both.addListener(new SimpleAnimatorCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                internalAnimate();
            }
        });

        both.playSequentially(rotateUp, rotateBack);
        runningAnimation = both;
        both.start();
    }

    private void animateColors() {
        final int primary = ResourcesCompat.getColor(getResources(), R.color.primary, getContext().getTheme());
        final int color = ResourcesCompat.getColor(getResources(), R.color.third_line_orange, getContext().getTheme());


        // Without a first line view nothing plays, so for this animation the loop stops.
        if (firstLine != null) {
            // Fades the first line from primary to third_line_orange and back over 16 passes,
            // ending on primary.
            ValueAnimator colorAnim1 = ValueAnimator.ofObject(new ArgbEvaluator(), primary, color);
            colorAnim1.setDuration(DEFAULT_ANIMATION_DURATION);
            colorAnim1.setRepeatCount(DEFAULT_REPEAT_COUNT);
            colorAnim1.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim1.addUpdateListener(valueAnimator -> firstLine.setTextColor((int) valueAnimator.getAnimatedValue()));

            ValueAnimator colorAnim4 = ValueAnimator.ofObject(new ArgbEvaluator(), primary, color);
            colorAnim4.setDuration(DEFAULT_ANIMATION_DURATION);
            colorAnim4.setRepeatCount(DEFAULT_REPEAT_COUNT);
            colorAnim4.setRepeatMode(ValueAnimator.REVERSE);

            // The second phase jumps to orange and fades to primary over 500 ms.
            ValueAnimator colorAnim2 = ValueAnimator.ofObject(new ArgbEvaluator(), color, primary);
            colorAnim2.setDuration(DEFAULT_ANIMATION_DURATION);
            colorAnim2.addUpdateListener(valueAnimator -> firstLine.setTextColor((int) valueAnimator.getAnimatedValue()));

            ValueAnimator colorAnim3 = ValueAnimator.ofObject(new ArgbEvaluator(), color, primary);
            colorAnim3.setDuration(DEFAULT_ANIMATION_DURATION);

            AnimatorSet smallAnim = new AnimatorSet();
            smallAnim.play(colorAnim1).with(colorAnim4);

            AnimatorSet greenAnim = new AnimatorSet();
            greenAnim.play(colorAnim2).with(colorAnim3);

            AnimatorSet playAnim = new AnimatorSet();
            playAnim.addListener(new SimpleAnimatorCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the round, the first line stays in the orange color until the next
                    // round starts.
                    firstLine.setTextColor(color);
                    internalAnimate();
                }
            });
            playAnim.playSequentially(smallAnim, greenAnim);
            runningAnimation = playAnim;
            playAnim.start();
        }
    }

}
