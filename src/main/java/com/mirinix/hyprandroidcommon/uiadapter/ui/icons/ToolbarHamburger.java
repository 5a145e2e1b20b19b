/*
 * Draws a hamburger icon from resources, tinted with the primary color of a color configuration
 * and centred inside whatever canvas it is given. Every constructor calls initResources, which
 * builds the color config and a separate copy of the icon drawable. draw then sets tint and bounds
 * on that copy each time it runs. If loading the icon throws NullPointerException, the icon stays
 * null and draw returns without painting anything.
 */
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
 * Hamburger menu icon for the toolbar, tinted with the primary color
 */
public final class ToolbarHamburger extends Drawable {
    private static int sIndex = 1;
    private static int sCount;
    /**
     * Source of the tint color, read again on every draw.
     */
    private HyprColorConfig colorConfig;
    /**
     * Own copy of the hamburger drawable, so setting its tint and bounds here does not touch other
     * drawables from the same resource; null when loading failed.
     */
    private Drawable icon;

    public ToolbarHamburger(Context context) {
        initResources(context);
    }

    public ToolbarHamburger(Context context, AttributeSet attributeSet) {
        initResources(context);
    }

    public ToolbarHamburger(Context context, AttributeSet attributeSet, int defStyleAttr) {
        initResources(context);
    }

    public ToolbarHamburger(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        initResources(context);
    }

    private void initResources(Context context) {
        // The attribute set and style arguments of the constructors are never read; only the
        // context is used.
        this.colorConfig = new HyprColorConfig(context);
        try {
            this.icon = context.getDrawable(R.drawable.hypr_common_icon_hamburger).mutate().getConstantState().newDrawable();
        } catch (NullPointerException e) {
            // the icon stays unset when the drawable or its constant state is missing
            return;
        }
        int i = sCount + 73;
        sIndex = i % 128;
        i %= 2;
    }

    @Override
    public final void draw(Canvas canvas) {
        int i = sCount + 29;
        sIndex = i % 128;
        if (i % 2 == 0) {
            Drawable drawable = this.icon;
            int i2 = 71 / 0;
            if (drawable == null) {
                int i3 = sCount + 55;
                sIndex = i3 % 128;
                i3 %= 2;
                return;
            }
        } else if (this.icon == null) {
            int i3 = sCount + 55;
            sIndex = i3 % 128;
            i3 %= 2;
            return;
        }
        this.icon.setTint(this.colorConfig.getPrimaryColor());
        // Bounds keep the middle of the canvas: left 6/25, top 8/25, right 19/25, bottom 17/25,
        // with integer division truncating. A 100 by 100 canvas gives the rectangle
        // (24,32)-(76,68), which is 52 wide and 36 high.
        int width = (canvas.getWidth() * 6) / 25;
        int height = (canvas.getHeight() * 8) / 25;
        this.icon.setBounds(width, height, (canvas.getWidth() * 19) / 25, (canvas.getHeight() * 17) / 25);
        this.icon.draw(canvas);
        int i4 = sCount + 55;
        sIndex = i4 % 128;
        i4 %= 2;
    }

    @Override
    public final int getOpacity() {
        int i = sIndex + 25;
        sCount = i % 128;
        if (i % 2 != 0) {
            ((ToolbarHamburger) null).superHashCode();
        }
        int i2 = sIndex + 1;
        sCount = i2 % 128;
        i2 %= 2;
        // Translucent is reported whether or not the icon loaded.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        int i2 = sCount + 25;
        sIndex = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // The given filter is not applied; the icon is colored only by the tint from the color
        // config.
        int i = sCount + 99;
        sIndex = i % 128;
        i %= 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
