/*
 * Draws a dashed circle outline around a transparent hole. onLayout centres the circle in the view
 * and derives its radius from the width. onDraw first fills the circle with a transparent paint in
 * SRC transfer mode, which overwrites whatever is already drawn there in the canvas. It then
 * strokes the dashed border on top. The border color comes from a resource and can be changed
 * through the setter.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.mirinix.hyprandroidcommon.R;

public class TransparentCircle extends View {

    private Paint fillPaint;
    private Paint borderPaint;

    private float centerX;
    private float centerY;
    private float radius;

    public TransparentCircle(Context context) {
        super(context);
        initPaints();
    }

    public TransparentCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TransparentCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * initialize paints for circle inner side
     */
    private void initPaints() {

        // let the view call onDraw
        setWillNotDraw(false);

        // Circel fill color
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The transparent color plus the SRC transfer mode set below makes the fill replace the
        // pixels already in the circle instead of blending with them.
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setStyle(Paint.Style.FILL);

        // Make the fill hole transparent
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Circle border
        borderPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        borderPaint.setAntiAlias(true);
        // This is the default border color; setCircleBorderColor overrides it.
        borderPaint.setColor(getResources().getColor(R.color.hyprColorCircleBorderColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Stroke is 1 dp plus half a pixel, e.g. density 2.0 gives 2.5 px.
        borderPaint.setStrokeWidth(1.0f * scale + 0.5f);

        // Circle path effect (dashed line)
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Circle radius
        int border = getResources().getInteger(R.integer.hypr_common_circle_overlay_progress_spinner_gap_from_circle);

        centerX = getWidth() / 2.0f;
        centerY = getHeight() / 2.0f;
        // Radius follows the width only, and height moves just the centre. E.g. width 200 and a
        // gap resource of 10 give radius 200 / 2 - 20 = 80.
        radius = (getWidth() / 2.0f) - border * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Circle fill color
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // Circle border
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
    }

    public void setCircleBorderColor(int circleBorderColor) {

        // Affects the next draw; the view is not invalidated here.
        borderPaint.setColor(circleBorderColor);
    }

    public int getCircleBorderColor() {
        int output = borderPaint.getColor();
        return output;
    }
}
