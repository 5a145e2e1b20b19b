/*
 * Cuts a face-silhouette hole out of whatever lies under the view. When the view is built, it
 * loads the silhouette drawable once, renders it into a bitmap at its intrinsic size, and prepares
 * a paint that erases rather than paints. On each draw, the bitmap is scaled to fit the view,
 * keeping its aspect ratio and centering it on the short axis. It is then drawn with that erasing
 * paint. The construction step must finish before the first draw, because drawing reads the bitmap
 * and source rectangle directly.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mirinix.hyprandroidcommon.uiadapter.ui.views.TransparentCircle;
import com.mirinix.hyprandroidfacevoiceframework.R;

public class TransparentShape extends TransparentCircle {
    private static int currentState = 1;
    private static int savedState = 0;
    /**
     * Silhouette rendered once at the drawable's intrinsic pixel size; sourceRect is derived from
     * it during setup, so replacing this bitmap later also requires resetting sourceRect.
     */
    protected Bitmap mBitmap;
    /**
     * Paint whose transfer mode removes destination pixels wherever the silhouette bitmap is
     * opaque.
     */
    protected Paint mPaintTransparent;
    /**
     * Recreated on every draw because the view's size can change between frames.
     */
    private RectF destRect;
    /**
     * Whole-bitmap source region, fixed at setup.
     */
    private Rect sourceRect;

    public TransparentShape(Context context) {
        super(context);
        initDrawing(context);
    }

    public TransparentShape(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDrawing(context);
    }

    public TransparentShape(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initDrawing(context);
    }

    /**
     * Called from every constructor; onDraw reads mBitmap and sourceRect without checks.
     */
    private void initDrawing(Context context) {
        int i = savedState;
        int i1 = ((i | 75) << 1) - (i ^ 75);
        currentState = i1 % 128;
        Drawable drawable;
        loadDrawable: {
            if (i1 % 2 != 0) {
                setWillNotDraw(false);
                drawable = ContextCompat.getDrawable(context, R.drawable.hypr_common_icon_face_silhouette);
                if (drawable == null) {
                    break loadDrawable;
                }
            } else {
                setWillNotDraw(true);
                drawable = ContextCompat.getDrawable(context, R.drawable.hypr_common_icon_face_silhouette);
                if (drawable == null) {
                    break loadDrawable;
                }
            }
            // Before Lollipop, the drawable is wrapped and mutated so it gets its own state,
            // separate from other drawables loaded from the same resource.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                int i2 = savedState + 22 - 1;
                currentState = i2 % 128;
                int i3 = i2 % 2;
                drawable = DrawableCompat.wrap(drawable).mutate();
            }
        }
        // Render the silhouette into a bitmap that is used as the cut-out mask
        if (drawable != null) {
            // ARGB_8888 keeps a full alpha channel, which is what the erasing paint reads.
            this.mBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.mBitmap);
            // Bounds cover the whole bitmap so the silhouette fills it exactly.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            int i2 = savedState;
            int i3 = ((i2 | 35) << 1) - (i2 ^ 35);
            currentState = i3 % 128;
            int i4 = i3 % 2;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so edges of the cut-out are smoothed.
        this.mPaintTransparent = new Paint(1);
        this.mPaintTransparent.setAntiAlias(true);
        this.mPaintTransparent.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination scaled by one minus the source alpha. Fully opaque
        // silhouette pixels clear what is beneath, and fully transparent ones leave it untouched.
        this.mPaintTransparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.sourceRect = new Rect(0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
        int i2 = currentState + 92 - 1;
        savedState = i2 % 128;
        int i3 = i2 % 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = currentState + 10 - 1;
        savedState = i % 128;
        int i1 = i % 2 != 0 ? 0 : 1;
        float left = 0.0f;
        float width;
        float height;
        float top;
        // Fit the mask bitmap into the view while keeping its aspect ratio
        scale: {
            // A bitmap whose width is not greater than its height, including a square one, takes
            // the tall path further down and is fitted to the view's height.
            tallBitmap: {
                if (i1 != 1) {
                    width = getWidth();
                    height = getHeight();
                    if (this.mBitmap.getWidth() <= this.mBitmap.getHeight()) {
                        break tallBitmap;
                    }
                } else {
                    width = getWidth();
                    height = getHeight();
                    if (this.mBitmap.getWidth() <= this.mBitmap.getHeight()) {
                        break tallBitmap;
                    }
                }
                int i2 = savedState + 52 - 1;
                currentState = i2 % 128;
                if (i2 % 2 == 0) {
                    height = ((float) this.mBitmap.getHeight() + this.mBitmap.getWidth()) * getWidth();
                    top = getHeight() * height % 2.0f;
                    break scale;
                }
                // Wide case: fit to the view's width and center vertically. For example, a 200x100
                // bitmap in a 400x400 view gives height 100/200*400 = 200 and top (400-200)/2 =
                // 100.
                height = (float) this.mBitmap.getHeight() / this.mBitmap.getWidth() * getWidth();
                top = (getHeight() - height) / 2.0f;
                break scale;
            }
            // Tall case: fit to the view's height and center horizontally. For example, a 100x200
            // bitmap in a 400x400 view gives width 200, left 100 and top 0, so destRect is (100,
            // 0, 300, 400).
            width = (float) this.mBitmap.getWidth() / this.mBitmap.getHeight() * getHeight();
            left = (getWidth() - width) / 2.0f;
            int i2 = savedState;
            int i3 = (i2 ^ 15) + ((i2 & 15) << 1);
            currentState = i3 % 128;
            top = 0.0f;
        }
        this.destRect = new RectF(left, top, width + left, height + top);
        // The whole bitmap is stretched into destRect, so the silhouette keeps its proportions.
        canvas.drawBitmap(this.mBitmap, this.sourceRect, this.destRect, this.mPaintTransparent);
        int i2 = savedState;
        int i3 = ((i2 | 75) << 1) - (i2 ^ 75);
        currentState = i3 % 128;
        if (i3 % 2 == 0) {
            try {
                ((TransparentShape) null).superHashCode();
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
