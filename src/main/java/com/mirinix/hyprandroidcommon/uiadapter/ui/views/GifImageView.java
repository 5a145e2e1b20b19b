/*
 * Plays an animated GIF from a raw resource. The three-argument constructor opens the resource
 * named by the gifSrc attribute, decodes it into a Movie and closes the stream at once. Each
 * onDraw picks the frame for the time elapsed since the first draw and renders it at the GIF's own
 * size. It then scales that frame to the view bounds and calls invalidate, so drawing repeats
 * while the view is shown.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.mirinix.hyprandroidcommon.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * view that plays a gif resource
 */
public class GifImageView extends View {

    private InputStream gifStream;
    private Movie movie;
    /**
     * Loop length in milliseconds; 0 means the decoded Movie's own duration is used, filled in on
     * the first draw.
     */
    private int gifDuration;
    /**
     * Uptime of the first onDraw; 0 marks the animation as not yet started.
     */
    private long startTime;

    /**
     * Opens no stream, so movie stays null and onDraw draws nothing.
     */
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFocusable(true);


        /* let's get ready to parse some XML-attributes */
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GifImageView, 0, 0);

        try {
            int gifResource = typedArray.getResourceId(R.styleable.GifImageView_gifSrc, -1);
            setGifImageResource(context, gifResource);

            // Skipped if opening the resource throws, which leaves gifDuration at 0.
            gifDuration = typedArray.getInt(R.styleable.GifImageView_gifDuration, 0);
        } catch (Exception exception) {
            // not interested
        } finally {
            typedArray.recycle();
        }

        movie = Movie.decodeStream(gifStream);
        closeGifStream();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        // movie is null if the gif could not be decoded
        if (movie != null) {

            if (gifDuration == 0) {
                gifDuration = movie.duration();
            }

            // a single-frame gif has no duration
            int relTime = gifDuration != 0 ? (int) ((now - startTime) % gifDuration) : 0;

            // Elapsed time wraps modulo the loop length, e.g. 2350 ms elapsed with a 1000 ms
            // duration gives frame time 350.
            movie.setTime(relTime);

            int w = movie.width();
            int h = movie.height();

            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cnv = new Canvas(bmp);
            movie.draw(cnv, 0, 0);

            // Source is the whole frame and destination the whole view, so the frame stretches to
            // fit without keeping its aspect ratio.
            canvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, getWidth(), getHeight()), null);

            // Requests another draw at once, which drives the animation.
            invalidate();
        }
    }

    public void setGifImageResource(Context context, int gifResource) {
        closeGifStream();
        // Only opens the stream; a Movie is decoded from it only in the three-argument
        // constructor, right after this call there.
        gifStream = context.getResources().openRawResource(gifResource);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeGifStream();
    }

    private void closeGifStream() {
        if (gifStream != null) {
            try {
                gifStream.close();
            } catch (IOException exception) {
                // not interested
            }
            gifStream = null;
        }
    }

}
