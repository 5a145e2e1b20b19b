/*
 * Draws an overlay that fills the view with a background color and shows a rounded frame whose
 * look depends on FrameTransparency: cut out with crosshairs, cut out with an inner mask, or
 * filled gray with a placeholder face. init turns the styleable attributes into dimensions and two
 * paints. onDraw rebuilds the frame, stroke and mask rectangles only when the canvas size changes,
 * then drawPhotoFrameWithCross renders into an offscreen bitmap and copies it onto the view
 * canvas. frameBackgroundPaint is shared across drawing steps, so each step resets the xfermode,
 * color and style it needs. The setters change state and invalidate; the placeholder bitmap loads
 * lazily and is recycled on detach.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.vvutils.R;

/**
 * View showing which area should be focused
 *
 */
public class TransparentFrameView extends View {

    /**
     * Used as the default style resource and as the default for the four padding attributes.
     */
    public static final int EMPTY_INT_VALUE = 0;
    /**
     * Passed as a pixel default to getDimensionPixelSize, so it is raw pixels, not dp.
     */
    public static final int DEFAULT_RADIUS = 32;
    /**
     * Sentinel for an unset bottom padding factor; it is compared with != exactly, so a styled
     * value of -1 also counts as unset.
     */
    protected static final float EMPTY_FACTOR_VALUE = -1f;
    protected static final int DEFAULT_MASK_GAP = 60;
    /**
     * Default for photoStrokeWidth, which is read with getInt rather than as a dimension, so the
     * value is taken as a raw pixel count.
     */
    protected static final int DEFAULT_STROKE = 8;
    protected int frameRadius = DEFAULT_RADIUS;
    protected int frameBackgroundColor;
    protected int framePaddingLeft;
    protected int framePaddingRight;
    protected int framePaddingTop;
    protected int framePaddingBottom;
    /**
     * When set, replaces framePaddingBottom with this fraction of the canvas height each time the
     * rectangles are rebuilt.
     */
    protected float framePaddingBottomFactor;
    protected Paint frameBackgroundPaint;
    /**
     * CLEAR mode erases every pixel it draws over to transparent, which cuts the frame hole.
     */
    protected PorterDuffXfermode porterDuffClear;
    protected int photoMaskGapSize;
    protected int photoMaskColor;

    protected static final float HORIZONTAL_FACE_LINE_FACTORY = 0.42f;
    protected RectF photoFrameRect;
    protected RectF photoMaskRect;
    protected RectF photoStrokeRect;
    protected Paint photoStrokePaint;
    protected FrameTransparency frameTransparency = FrameTransparency.CLEAR;

    /**
     * Canvas size the rectangles were last built for; a mismatch triggers a rebuild in onDraw.
     */
    protected int currentWidth;
    protected int currentHeight;
    protected Bitmap hiddenImage;

    /**
     * Define how the frame area should be rendered
     */
    public enum FrameTransparency {
        /**
         * The frame area is cut out of the background and crosshairs are drawn.
         */
        CLEAR,
        /**
         * Like CLEAR, with a mask drawn inside the frame.
         */
        OBSCURED,
        /**
         * The frame is filled with gray and a placeholder face image is drawn.
         */
        HIDDEN
    }

    /**
     * Create a TransparentFrameView.
     *
     * @param context  Context object for this view
     * @param attrs    Receives AttributeSet from constructor
     * @param defStyle Receives defStyle
     */
    public TransparentFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Create a TransparentFrameView. By default, no background color is defined and transparency is enabled.
     *
     * @param context Context object for this view
     */
    public TransparentFrameView(Context context) {
        this(context, null);
    }

    /**
     * Create a TransparentFrameView. By default, no background color is defined and transparency is enabled.
     *
     * @param context Context object for this view
     * @param attrs   Receives AttributeSet from constructor
     */
    public TransparentFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, EMPTY_INT_VALUE);
    }

    /**
     * Initialize the view with the AttributeSet.
     *
     * @param context  Context object for this view
     * @param attrs    Receives AttributeSet from constructor
     * @param defStyle Receives defStyle
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TransparentFrameView,
                defStyle,
                EMPTY_INT_VALUE);
        frameBackgroundColor = a.getColor(
                R.styleable.TransparentFrameView_frameBackground,
                Color.TRANSPARENT);

        frameRadius = a.getDimensionPixelSize(
                R.styleable.TransparentFrameView_frameCornerRadius,
                DEFAULT_RADIUS);

        framePaddingLeft = a.getDimensionPixelSize(
                R.styleable.TransparentFrameView_framePaddingLeft,
                EMPTY_INT_VALUE);
        framePaddingRight = a.getDimensionPixelSize(
                R.styleable.TransparentFrameView_framePaddingRight,
                EMPTY_INT_VALUE);
        framePaddingTop = a.getDimensionPixelSize(
                R.styleable.TransparentFrameView_framePaddingTop,
                EMPTY_INT_VALUE);
        framePaddingBottom = a.getDimensionPixelSize(
                R.styleable.TransparentFrameView_framePaddingBottom,
                EMPTY_INT_VALUE);
        framePaddingBottomFactor = a.getFloat(
                R.styleable.TransparentFrameView_framePaddingBottomFactor,
                EMPTY_FACTOR_VALUE);

        photoMaskGapSize = a.getDimensionPixelSize(
                R.styleable.TransparentFrameView_photoMaskGap,
                DEFAULT_MASK_GAP);
        photoMaskColor = a.getColor(
                R.styleable.TransparentFrameView_photoMaskColor,
                Color.WHITE);

        int photoStrokeColor = a.getColor(
                R.styleable.TransparentFrameView_photoStrokeColor,
                Color.WHITE);
        int photoStrokeWidth = a.getInt(
                R.styleable.TransparentFrameView_photoStrokeWidth,
                DEFAULT_STROKE);
        // Recycle only after the last read; the TypedArray must not be used afterwards.
        a.recycle();

        porterDuffClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        frameBackgroundPaint = new Paint();
        frameBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frameBackgroundPaint.setColor(frameBackgroundColor);
        frameBackgroundPaint.setStyle(Paint.Style.FILL);

        // Copies the anti-aliased paint, then switches it to an outline with the styled color and
        // width.
        this.photoStrokePaint = new Paint(frameBackgroundPaint);
        this.photoStrokePaint.setColor(photoStrokeColor);
        this.photoStrokePaint.setStrokeWidth(photoStrokeWidth);
        this.photoStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared to null so that a later draw after reattachment decodes the image again instead
        // of using a recycled bitmap.
        if (hiddenImage != null && !hiddenImage.isRecycled()) {
            hiddenImage.recycle();
            hiddenImage = null;
        }
    }

    public void setStrokeColor(int color) {
        this.photoStrokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn until layout
        // gives the canvas a size.
        if (width == 0 || height == 0) {
            return;
        }

        if (photoFrameRect == null || currentHeight != height || currentWidth != width) {
            currentWidth = width;
            currentHeight = height;

            if (framePaddingBottomFactor != EMPTY_FACTOR_VALUE) {
                // Overwrites the attribute padding, e.g. factor 0.25 with height 800 gives 200
                // pixels.
                framePaddingBottom = (int) (framePaddingBottomFactor * height);
            }
            // Example: a 1080x1920 canvas with paddings left 40, top 100, right 40 and bottom 300
            // gives (40, 100, 1040, 1620).
            photoFrameRect = new RectF(framePaddingLeft, framePaddingTop, width - framePaddingRight, height - framePaddingBottom);
            photoStrokeRect = new RectF(photoFrameRect.left - 1, photoFrameRect.top - 1, photoFrameRect.right + 1, photoFrameRect.bottom + 1);
            // Inset by the gap on each side; with gap 60, the example frame gives (100, 160, 980,
            // 1560).
            photoMaskRect = new RectF(photoFrameRect.left + photoMaskGapSize, photoFrameRect.top + photoMaskGapSize, photoFrameRect.right - photoMaskGapSize, photoFrameRect.bottom - photoMaskGapSize);
        }

        drawPhotoFrameWithCross(canvas, width, height);
    }

    /**
     * Draw the PhotoFrame view with customizable background, radius, padding and transparency
     *
     * @param canvas Receives the Canvas object
     * @param width  Canvas width
     * @param height Canvas height
     */
    protected void drawPhotoFrameWithCross(Canvas canvas, int width, int height) {
        // A new full-size bitmap on each draw, so CLEAR erases only its pixels to transparent, and
        // what lies under the view shows through the hole after compositing.
        final Bitmap drawBox = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(drawBox);

        final RectF contentRect = this.photoFrameRect;
        final int radius = frameRadius;

        // Background
        frameBackgroundPaint.setColor(frameBackgroundColor);
        // The color was just reset because earlier steps leave mask, gray or white colors on the
        // shared paint.
        c.drawPaint(frameBackgroundPaint);

        // Cut the frame hole out of the background
        if (frameTransparency != FrameTransparency.HIDDEN) {
            // HIDDEN keeps the background over the frame area and fills it gray further down
            // instead.
            setUpPaintForCuttingHole();
            c.drawRoundRect(contentRect, radius, radius, frameBackgroundPaint);
        }

        // Frame contours
        setUpPaintForStroke();
        // frameBackgroundPaint's stroke width is never set, so this outline is a white hairline.
        c.drawRoundRect(contentRect, radius, radius, frameBackgroundPaint);

        // The styled stroke traces a rectangle one pixel outside the frame on every side.
        c.drawRoundRect(this.photoStrokeRect, radius, radius, this.photoStrokePaint);

        if (frameTransparency != FrameTransparency.HIDDEN) {
            // Crosshairs through the stroke rectangle's centre, drawn as white hairlines across
            // the hole.
            c.drawLine(photoStrokeRect.centerX(), photoStrokeRect.top, photoStrokeRect.centerX(), photoStrokeRect.bottom, frameBackgroundPaint);
            c.drawLine(photoStrokeRect.left, photoStrokeRect.centerY(), photoStrokeRect.right, photoStrokeRect.centerY(), frameBackgroundPaint);
        }

        if (frameTransparency == FrameTransparency.OBSCURED) {
            frameBackgroundPaint.setColor(photoMaskColor);
            frameBackgroundPaint.setStyle(Paint.Style.FILL);
            c.drawRoundRect(this.photoMaskRect, radius, radius, frameBackgroundPaint);
        } else if (frameTransparency == FrameTransparency.HIDDEN) {
            frameBackgroundPaint.setColor(0xFF7B7B7B);
            frameBackgroundPaint.setStyle(Paint.Style.FILL);
            c.drawRoundRect(contentRect, radius, radius, frameBackgroundPaint);

            if (hiddenImage == null) {
                hiddenImage = BitmapFactory.decodeResource(getResources(), R.drawable.empty_preview_face);
            }
            // Centred horizontally and midway between framePaddingTop and the canvas bottom; e.g.
            // a 1080x1920 canvas, top 100 and a 400x400 image give x (1080-400)>>1 = 340 and y
            // (100+1920-400)>>1 = 810.
            c.drawBitmap(hiddenImage, (width - hiddenImage.getWidth()) >> 1, (framePaddingTop + height - hiddenImage.getHeight()) >> 1, null);
        }

        // setUpPaintForStroke left the xfermode null, so this composites normally, but the bitmap
        // takes the alpha of the paint's last color, such as a translucent photoMaskColor in
        // OBSCURED mode.
        canvas.drawBitmap(drawBox, 0f, 0f, frameBackgroundPaint);
        // Freed at once, since the next draw allocates a new bitmap.
        drawBox.recycle();
    }

    protected void setUpPaintForStroke() {
        frameBackgroundPaint.setXfermode(null);
        frameBackgroundPaint.setColor(Color.WHITE);
        frameBackgroundPaint.setStyle(Paint.Style.STROKE);
    }

    protected void setUpPaintForCuttingHole() {
        frameBackgroundPaint.setXfermode(porterDuffClear);
        frameBackgroundPaint.setColor(frameBackgroundColor);
        frameBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setFrameTransparency(FrameTransparency frameTransparency) {
        // Only triggers a redraw; the rectangles are kept because the size hasn't changed.
        this.frameTransparency = frameTransparency;
        invalidate();
    }
}
