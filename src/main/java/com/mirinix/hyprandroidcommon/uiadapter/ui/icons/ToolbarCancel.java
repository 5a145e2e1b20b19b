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
 * Drawable for the Toolbar with a cancel icon
 * @see R.drawable#hypr_common_icon_close_x
 * Uses getPrimaryColor for color via #setTint
 */
public final class ToolbarCancel extends Drawable {


    /**
     * ToolbarCancel
     * Class to show hypr cancel icon
     * @param context Context
     */
    public ToolbarCancel(Context context) {
        // This drawable ignores the attrs and style arguments, so all four constructors behave the
        // same.
        super();
        this.initialize(context);
    }

    /**
     * ToolbarCancel
     * Class to show hypr cancel icon
     * @param context Context
     * @param attrs AttributeSet
     */
    public ToolbarCancel(Context context, AttributeSet attrs) {
        super();
        this.initialize(context);
    }

    /**
     * ToolbarCancel
     * Class to show hypr cancel icon
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public ToolbarCancel(Context context, AttributeSet attrs, int defStyleAttr) {
        super();
        this.initialize(context);
    }

    /**
     * ToolbarCancel
     * Class to show hypr cancel icon
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes int
     */
    public ToolbarCancel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super();
        this.initialize(context);
    }

    /**
     * initialize
     * Sets up the drawable for use
     * @param context Context
     */
    private void initialize(Context context){
        // The config is created once, and the primary colour is read again on every draw.
        colorConfig = new HyprColorConfig(context);
        try {
            // mutate() keeps the tint here from reaching other drawables loaded from this
            // resource. A NullPointerException leaves closeDrawable null and draw() skips it.
            this.closeDrawable = context.getDrawable(R.drawable.hypr_common_icon_close_x).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    private HyprColorConfig colorConfig;

    private Drawable closeDrawable;

    @Override
    public void draw(Canvas canvas) {
        if (this.closeDrawable != null) {
            // calculate the bounding box (30% -> 70% on x/y axis)
            this.closeDrawable.setTint(this.colorConfig.getPrimaryColor());
            // The bounds use the canvas size rather than getBounds(). For example, a 100x100
            // canvas gives (30,30)-(70,70), a centred 40-pixel square.
            this.closeDrawable.setBounds((canvas.getWidth() * 3) / 10, (canvas.getHeight() * 3) / 10, (canvas.getWidth() * 7) / 10, (canvas.getHeight() * 7) / 10);
            this.closeDrawable.draw(canvas);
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
