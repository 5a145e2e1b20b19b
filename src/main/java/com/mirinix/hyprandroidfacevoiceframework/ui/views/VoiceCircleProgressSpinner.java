/*
 * Draws a ring-shaped progress spinner and keeps it turning. Setup builds a stroke paint whose
 * width and gradient colors come from resources. Layout insets the arc from the view edges and
 * attaches a sweep gradient centered on the view. Drawing then strokes a full 360-degree ring.
 * Once the view is attached to a window, a never-ending rotation of the whole view makes the color
 * seam of the gradient appear to spin.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.views;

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

import com.mirinix.hyprandroidfacevoiceframework.R;

public class VoiceCircleProgressSpinner extends View {
    private static int currentState = 1;
    private static int savedState = 0;
    private int endColor;
    private float sweepAngle;
    /**
     * Rectangle the ring is stroked in; filled during layout, so it is empty until the first
     * layout pass.
     */
    private RectF arcBounds;
    /**
     * Stroke-only paint carrying the sweep gradient shader.
     */
    private Paint strokePaint;
    private float startAngle;
    private int startColor;

    public VoiceCircleProgressSpinner(Context context) {
        super(context);
        initPaint();
    }

    public VoiceCircleProgressSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public VoiceCircleProgressSpinner(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spin endlessly around the view's center
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(3200L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(rotateAnimation);
        int i = savedState + 50 - 1;
        currentState = i % 128;
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    private void initPaint() {
        // Without this, a plain View may skip onDraw and the ring would never appear.
        setWillNotDraw(false);
        this.arcBounds = new RectF();
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The resource integer is used directly as the stroke width in pixels.
        this.strokePaint.setStrokeWidth(getResources().getInteger(R.integer.hypr_common_circle_overlay_progress_spinner_stroke_width));
        this.startAngle = 0.0f;
        this.sweepAngle = 360.0f;
        this.startColor = getResources().getColor(R.color.hyprColorCircleProgressSpinnerStartColorGradient);
        this.endColor = getResources().getColor(R.color.hyprColorVoicePrimary);
        int i = savedState;
        int i1 = ((i | 31) << 1) - (i ^ 31);
        currentState = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Gap between the ring and the view's edges, read from resources on each layout.
        int integer = getResources().getInteger(R.integer.hypr_common_circle_overlay_progress_spinner_gap_from_circle);
        RectF rectF = this.arcBounds;
        float f = (float) integer;
        // Inset the arc by the gap on every side
        int width = getWidth() ^ (-integer);
        // The bit expressions reduce to width minus gap and height minus gap, so the rectangle is
        // (gap, gap, width-gap, height-gap). For example, a 200x200 view with gap 10 gives (10,
        // 10, 190, 190).
        rectF.set(f, f, ((getWidth() & (-integer)) << 1) + width, (getHeight() - (~(-integer))) - 1);
        // The shader is rebuilt here from the current colors, so any color change only reaches the
        // paint on a later layout pass.
        this.strokePaint.setShader(new SweepGradient(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, this.startColor, this.endColor));
        int i5 = currentState + 64 - 1;
        savedState = i5 % 128;
        if (i5 % 2 == 0) {
            return;
        }
        try {
            ((VoiceCircleProgressSpinner) null).superHashCode();
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        currentState = ((((savedState ^ 103) | (savedState & 103)) << 1) - (((~savedState) & 103) | (savedState & (-104)))) % 128;
        if (currentState % 2 != 0) {
            // A 360-degree sweep with useCenter false strokes a closed ring outline, not a filled
            // wedge.
            canvas.drawArc(this.arcBounds, 0.0f, this.sweepAngle, false, this.strokePaint);
        } else {
            canvas.drawArc(this.arcBounds, 2.0f, this.sweepAngle, false, this.strokePaint);
        }
    }

    /**
     * Only stores the two colors. It neither invalidates nor requests layout, and onLayout is the
     * only place the gradient is built from them.
     */
    public void setProgressSpinnerColorGradient(int i, int i2) {
        int i3 = currentState + 55;
        savedState = i3 % 128;
        if (i3 % 2 == 0) {
            this.startColor = i;
            this.endColor = i2;
        } else {
            this.startColor = i;
            this.endColor = i2;
            try {
                int i4 = 81 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i4 = savedState;
        int i5 = ((i4 | 7) << 1) - (i4 ^ 7);
        currentState = i5 % 128;
        int i6 = i5 % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
