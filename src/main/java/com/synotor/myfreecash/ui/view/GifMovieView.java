/*
 * Plays an animated GIF inside a view by decoding it into an android.graphics.Movie and redrawing
 * without pause. The three framework constructors read the same asset file and close its stream,
 * while the stream constructor and setAll decode a stream from the caller and leave it open.
 * onDraw picks the frame from the time elapsed since the first draw, draws it, and calls
 * invalidate so that another draw follows, which keeps the animation running for as long as the
 * view is drawn.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {

    private Movie mMovie;
    private long mMoviestart;
    private InputStream mStream;

    public GifMovieView(Context context) {
        super(context);

        try {
            mStream = context.getAssets().open("SocialRewards_GIF_1.gif");
            mMovie = Movie.decodeStream(mStream);
            mStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            mStream = context.getAssets().open("SocialRewards_GIF_1.gif");
            mMovie = Movie.decodeStream(mStream);
            mStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            mStream = context.getAssets().open("SocialRewards_GIF_1.gif");
            mMovie = Movie.decodeStream(mStream);
            mStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public GifMovieView(Context context, InputStream stream) {
        super(context);
        mStream = stream;
        mMovie = Movie.decodeStream(mStream);
    }

    /**
     * Keeps mMoviestart, so a movie set after playback began starts at the elapsed time modulo its
     * own duration, not at its first frame.
     */
    public void setAll(InputStream stream) {
        mStream = stream;
        mMovie = Movie.decodeStream(mStream);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(Color.TRANSPARENT);
            super.onDraw(canvas);
            final long now = SystemClock.uptimeMillis();

            // Zero marks that no frame has been drawn yet, and the first draw records its uptime
            // as time zero of the loop.
            if (mMoviestart == 0) {
                mMoviestart = now;
            }

            // Wraps the elapsed time into the movie's length: with a 2000 ms movie, 4500 ms after
            // the first draw gives frame time 500.
            int relTime = (int) ((now - mMoviestart) % mMovie.duration());
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 10, 10);
            // Requests the next frame at once, so drawing goes on with no timer.
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
