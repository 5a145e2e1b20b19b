package com.veldenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceView;

/**
 * A {@link android.view.SurfaceView} subclass that has an aspect ratio that can be set manually.
 */
public class AutoFitSurfaceView extends SurfaceView implements AutoFittable {

    /**
     * A zero on either side means no ratio is set, and onMeasure then takes the whole available
     * size.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitSurfaceView(final Context context) {
        this(context, null);
    }

    public AutoFitSurfaceView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitSurfaceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    @Override
    public void setAspectRatio(final int width, final int height) {
        // Zero is accepted and clears the ratio; only negative values are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    public void setAspectRatio(final Size preferredSize) {
        setAspectRatio(preferredSize.getWidth(), preferredSize.getHeight());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Size available = new Size(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(available.getWidth(), available.getHeight());
        } else {
            // fit the ratio inside the available space, limited by whichever side is tighter
            final Size optimal;
            // Integer math: with 1080x1920 available and a 3:4 ratio, 1920*3/4 = 1440 exceeds
            // 1080, so width limits and height becomes 1080*4/3 = 1440.
            if(available.getWidth() < available.getHeight() * mRatioWidth / mRatioHeight) {
                optimal = new Size(available.getWidth(), available.getWidth() * mRatioHeight / mRatioWidth);
            } else {
                optimal = new Size(available.getHeight() * mRatioWidth / mRatioHeight, available.getHeight());
            }
            setMeasuredDimension(optimal.getWidth(), optimal.getHeight());
        }
    }
}
