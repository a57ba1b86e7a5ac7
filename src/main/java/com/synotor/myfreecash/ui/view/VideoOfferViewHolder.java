/*
 * An offer card whose action button is locked behind a countdown of the offer's video interval.
 * setOffer and refresh store that interval, and startTimer counts it down. Each second the button
 * is disabled and shows the time left as HH:MM:SS; at the end it is re-enabled with the
 * call-to-action text. Taps on the card and on the button both go through onClick, which forwards
 * them to the outside listener only when the countdown has finished. Detaching from the window
 * cancels the countdown.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.offers.VideoOffer;

public class VideoOfferViewHolder extends OfferViewHolder implements  View.OnClickListener {

    /**
     * Countdown length in milliseconds, which startTimer reads, so it must be set first through
     * setOffer or refresh.
     */
    private long videoInterval;
    private CountDownTimer timer;
    private View.OnClickListener listener;
    /**
     * Starts true, so clicks pass through before any countdown has ever run.
     */
    private boolean timerFinished = true;

    public VideoOfferViewHolder(Context context) {
        super(context);
    }

    public VideoOfferViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoOfferViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoOfferViewHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        // The given listener is never attached directly; routing both views through onClick puts
        // the timer gate in front of each of them.
        setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    public void setOffer(VideoOffer offer){
        super.setOffer(offer);
        // Storing the interval here does not start a countdown; only refresh does.
        this.videoInterval = offer.getVideoInterval();
    }

    public void refresh(VideoOffer mainOffer) {
        this.mainOffer = mainOffer;
        bind(mainOffer);
        this.videoInterval = mainOffer.getVideoInterval();
        startTimer();
    }

    public void startTimer(){
        // The old timer is cancelled first so that two countdowns never write to the button at
        // once.
        if ( timer != null ){
            timer.cancel();
        }
        timerFinished = false;
        actionButton.setVisibility(View.VISIBLE);
        timer = new CountDownTimer(this.videoInterval,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are split into hours, minutes and seconds. For example, 3725000 ms
                // gives 3725 s, which becomes 1 h with 125 s left, then 2 min with 5 s left, shown
                // as "01:02:05".
                int seconds = (int) millisUntilFinished/1000;
                int hours = 0;
                int minutes = 0;
                while ( seconds > 3599 ){
                    hours++;
                    seconds = seconds - 3600;
                }
                while ( seconds > 59 ){
                    minutes++;
                    seconds = seconds - 60;
                }
                actionButton.setText(String.format("%02d:%02d:%02d",hours,minutes,seconds));
                // The button is disabled again on every tick, so it stays locked for the whole
                // countdown.
                actionButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                actionButton.setEnabled(true);
                actionButton.setText(actionButton.getContext().getResources().getString(R.string.video_offer_call_to_action));
                timerFinished =  true;
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View view) {
        // Taps made while the countdown runs are dropped without any feedback.
        if ( timerFinished && listener != null ){
            listener.onClick(view);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the timer stops ticks from updating the button after the view has left the
        // window.
        if ( this.timer != null ){
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
