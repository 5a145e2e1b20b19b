/*
 * Draws a full ring whose stroke is coloured by a sweep gradient, and spins it endlessly while the
 * view is attached to a window. init sets up the paint and the default colours from resources.
 * onLayout fits the arc bounds inside the view and builds the gradient shader for the current size
 * and colours, and onDraw strokes the arc with that shader. Colour changes are only stored; they
 * reach the screen through the shader built at the next layout.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.mirinix.hyprandroidcommon.R;

public class CircleProgressSpinner extends View {
    private static int counter = 1;
    private static int counterNext = 0;
    /**
     * Inset from the view edges by the gap resource and recomputed on every layout.
     */
    private RectF arcBounds;
    private Paint strokePaint;
    private float startAngle;
    /**
     * Always 360, so the arc is a closed ring; the rotation animation, not the angles, makes it
     * look like it is spinning.
     */
    private float sweepAngle;
    private int startColor;
    private int endColor;

    public CircleProgressSpinner(Context context) {
        super(context);
        init();
    }

    public CircleProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotates from 0 to 360 degrees about the view's centre; each 1 argument is
        // Animation.RELATIVE_TO_SELF, with pivots at 0.5.
        Animation rotate = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        // -1 is Animation.INFINITE, so one full turn every 3200 ms repeats until the animation is
        // cleared; the linear interpolator keeps the speed even where one turn joins the next.
        rotate.setRepeatCount(-1);
        rotate.setDuration(3200);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
        int i = counter + 99;
        counterNext = i % 128;
        if (i % 2 != 0) {
            int i2 = 54 / 0;
        }
    }

    private void init() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        this.arcBounds = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the ring's edge.
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth((float) getResources().getInteger(R.integer.hypr_common_circle_overlay_progress_spinner_stroke_width));
        this.startAngle = 0.0f;
        this.sweepAngle = 360.0f;
        this.startColor = getResources().getColor(R.color.hyprColorCircleProgressSpinnerStartColorGradient);
        this.endColor = getResources().getColor(R.color.hyprColorCircleProgressSpinnerEndColorGradient);
        int i = counter + 13;
        counterNext = i % 128;
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int padding = getResources().getInteger(R.integer.hypr_common_circle_overlay_progress_spinner_gap_from_circle);
        // Example: a 200 by 200 view with a gap of 10 gets bounds from 10 to 190 on both axes.
        // Half the stroke width lies outside these bounds, so the gap must cover it or the ring is
        // clipped at the view edge.
        this.arcBounds.set((float) padding, (float) padding, (float) (getWidth() - padding), (float) (getHeight() - padding));
        // The gradient is centred on the view, at 100,100 in the example, and sweeps from
        // startColor at 0 degrees all the way round to endColor.
        this.strokePaint.setShader(new SweepGradient(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, this.startColor, this.endColor));
        int i = counterNext + 61;
        counter = i % 128;
        if (i % 2 == 0) {
            int i2 = 73 / 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = counter + 115;
        counterNext = i % 128;
        super.onDraw(canvas);
        // useCenter is false, so only the stroked outline is drawn, not a pie wedge.
        canvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle, false, this.strokePaint);
        int i2 = counterNext + 91;
        counter = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 81 / 0;
        }
    }

    public void setProgressSpinnerColorGradient(int startColor, int endColor) {
        int i = counter + 53;
        counterNext = i % 128;
        // Stores both colours without invalidating or rebuilding the shader; they appear only
        // after the next onLayout.
        this.startColor = startColor;
        if (i % 2 != 0) {
            this.endColor = endColor;
            int i2 = 4 / 0;
            return;
        }
        this.endColor = endColor;
    }
}
