/*
 * Provides a TextureView that sizes itself to the largest box with a set aspect ratio that fits
 * the space its parent offers. Once a ratio is set, each measure pass also builds a transform
 * matrix that scales and rotates the content to match the display rotation. With no ratio set, it
 * takes the whole available space and keeps whatever transform it had.
 */
package com.veldenia.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

public class AutoFitTextureView extends TextureView implements AutoFittable {

    /**
     * A zero in either field turns off ratio fitting in onMeasure.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(final Context context) {
        this(context, null);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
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
        // Zero is accepted, and it switches fitting off again; requestLayout makes onMeasure run
        // again with the new ratio.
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
            final Size optimal;
            // Example: 1080x1920 available with ratio 3:4 gives 1920*3/4 = 1440. Since 1080 <
            // 1440, width limits the size and the result is 1080 x 1440. Integer division
            // truncates.
            if(available.getWidth() < available.getHeight() * mRatioWidth / mRatioHeight) {
                optimal = new Size(available.getWidth(), available.getWidth() * mRatioHeight / mRatioWidth);
            } else {
                optimal = new Size(available.getHeight() * mRatioWidth / mRatioHeight, available.getHeight());
            }
            setMeasuredDimension(optimal.getWidth(), optimal.getHeight());
            // The transform is only rebuilt here, so a rotation change takes effect only after a
            // new measure pass with a ratio set.
            configurePreviewTransform(optimal);
        }
    }

    private void configurePreviewTransform(final Size optimal) {

        final int rotation = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).
                                        getDefaultDisplay().getRotation();
        final Matrix matrix = new Matrix();
        final RectF viewRect = new RectF(0, 0, optimal.getWidth(), optimal.getHeight());
        // The buffer rectangle uses the ratio with width and height swapped.
        final RectF bufferRect = new RectF(0, 0, mRatioHeight, mRatioWidth);
        final float centerX = viewRect.centerX();
        final float centerY = viewRect.centerY();
        // For a quarter turn, the view is mapped onto the swapped buffer rectangle centred on it.
        // It is then scaled by the larger of the two ratios so it covers the view, and rotated by
        // 90*(rotation-2): -90 for ROTATION_90 (value 1) and 90 for ROTATION_270 (value 3).
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            final float scale = Math.max((float)optimal.getHeight() / mRatioHeight, (float)optimal.getWidth() / mRatioWidth);
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // ROTATION_0 falls through with an identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }
        setTransform(matrix);
    }
}
