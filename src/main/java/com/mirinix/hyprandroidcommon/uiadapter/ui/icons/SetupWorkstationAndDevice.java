/*
 * Draws a single workstation-and-device icon stretched over the whole canvas. Each of the three
 * constructors loads its own copy of the drawable and leaves it null if loading fails. onDraw
 * skips a null icon and otherwise tints and paints it.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.mirinix.hyprandroidcommon.R;

/**
 * Icon drawn for the setup workstation and device
 * @see com.mirinix.hyprandroidcommon.R.drawable#hypr_common_icon_workstation_and_device_setup
 */
public final class SetupWorkstationAndDevice extends View {

    /**
     * SetupWorkstationAndDevice
     * @param context Context
     */
    public SetupWorkstationAndDevice(Context context) {
        super(context);
        try {
            // mutate keeps this copy's state apart from other drawables of the same resource, and
            // newDrawable gives a separate instance, so the tint in onDraw affects only this view.
            // A null anywhere in the chain raises a NullPointerException, which is caught here.
            this.iconDrawable = this.getResources().getDrawable(R.drawable.hypr_common_icon_workstation_and_device_setup).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    /**
     * SetupWorkstationAndDevice
     * @param context Context
     * @param attrs AttributeSet
     */
    public SetupWorkstationAndDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.iconDrawable = this.getResources().getDrawable(R.drawable.hypr_common_icon_workstation_and_device_setup).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    /**
     * SetupWorkstationAndDevice
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public SetupWorkstationAndDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            this.iconDrawable = this.getResources().getDrawable(R.drawable.hypr_common_icon_workstation_and_device_setup).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    // private props
    private Drawable iconDrawable;

    /*
     * @inheritDoc
     */
    @Override protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (iconDrawable != null) {
            // Tinting needs API 21. On older versions no tint or filter is set, so the icon is
            // drawn in its resource's own colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.iconDrawable.setTint(getResources().getColor(R.color.hyprColorIconDefault));
            }
            // Bounds span the full canvas, so the icon scales with the view and is stretched when
            // the view's aspect ratio differs from the icon's.
            this.iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.iconDrawable.draw(canvas);
        }
    }
}
