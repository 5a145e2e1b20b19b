package com.mirinix.hyprandroidcommon.uiadapter.ui.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.uiadapter.ui.config.HyprColorConfig;

/**
 * Drawable for the Toolbar with a back arrow
 * @see R.drawable#hypr_common_icon_arrow_back
 * @see HyprColorConfig#getPrimaryColor()
 * Uses getPrimaryColor for color via #setTint
 */
public final class ToolbarBack extends Drawable {

    /**
     * ToolbarBack
     * Class to show hypr back arrow icon
     * @param context Context
     */
    public ToolbarBack(Context context) {
        // This is a Drawable, not a View. The attrs and style arguments are ignored, so every
        // constructor does the same work.
        super();
        this.initialize(context);
    }

    /**
     * ToolbarBack
     * Class to show hypr back arrow icon
     * @param context Context
     * @param attrs AttributeSet
     */
    public ToolbarBack(Context context, AttributeSet attrs) {
        super();
        this.initialize(context);
    }

    /**
     * ToolbarBack
     * Class to show hypr back arrow icon
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public ToolbarBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super();
        this.initialize(context);
    }

    /**
     * ToolbarBack
     * Class to show hypr back arrow icon
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes int
     */
    public ToolbarBack(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super();
        this.initialize(context);
    }

    /**
     * initialize
     * Sets up the drawable for use
     * @param context Context
     */
    private void initialize(Context context){
        // The config is created once, and getPrimaryColor is read again on every draw.
        colorConfig = new HyprColorConfig(context);
        try {
            // Context.getDrawable needs API 21. mutate() keeps the tint from reaching other
            // drawables loaded from this resource.
            this.arrowDrawable = context.getDrawable(R.drawable.hypr_common_icon_arrow_back).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    private HyprColorConfig colorConfig;
    private Drawable arrowDrawable;

    @Override
    public void draw(Canvas canvas) {
        if (arrowDrawable != null) {
            // calculate the bounding box (50% -> 70% on x, 30% -> 70% on y)
            this.arrowDrawable.setTint(colorConfig.getPrimaryColor());
            // Bounds come from the canvas size, not from getBounds(). For example, a 100x100
            // canvas gives (50,30)-(70,70).
            this.arrowDrawable.setBounds((canvas.getWidth() / 2), (canvas.getHeight() * 3) / 10, (canvas.getWidth() * 7) / 10, (canvas.getHeight() * 7) / 10);
            this.arrowDrawable.draw(canvas);
        }
    }

    /**
     * Alpha and colour filters set on this drawable are ignored, so only the tint from the config
     * has any effect.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
