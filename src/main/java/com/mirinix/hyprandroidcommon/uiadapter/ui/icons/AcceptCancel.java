/*
 * Draws an accent-tinted circle outline that fills the view, with a close mark centred in its
 * middle third. Each constructor loads both drawables once, and onDraw then tints, sizes and
 * paints them. The circle is painted first so the mark lands on top. Either drawable may be null
 * if loading failed, and onDraw then skips it.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.mirinix.hyprandroidcommon.R;

/**
 * Icon drawn for the Accept/Cancel Text
 * @see com.mirinix.hyprandroidcommon.R.drawable#hypr_common_icon_circle_outline_thin
 * @see com.mirinix.hyprandroidcommon.R.drawable#hypr_common_icon_close_x
 */
public final class AcceptCancel extends View {

    /**
     * AcceptCancel
     * @param context Context
     */
    public AcceptCancel(Context context) {
        super(context);
        loadDrawables();
    }

    /**
     * AcceptCancel
     * @param context Context
     * @param attrs AttributeSet
     */
    public AcceptCancel(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    /**
     * AcceptCancel
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public AcceptCancel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables();
    }

    /**
     * loadDrawables
     */
    private void loadDrawables() {
        try {
            // mutate detaches this instance's state from other drawables of the same resource, and
            // newDrawable builds a fresh instance from that state, so the tint set in onDraw stays
            // local to this view. If any step in the chain yields null, the NullPointerException
            // is caught and the field stays null.
            this.circleDrawable = getResources().getDrawable(R.drawable.hypr_common_icon_circle_outline_thin).mutate().getConstantState().newDrawable();
            this.closeDrawable = getResources().getDrawable(R.drawable.hypr_common_icon_close_x).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    // private props
    private Drawable circleDrawable;
    private Drawable closeDrawable;

    @Override protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circleDrawable != null) {
            // setTint needs API 21, so older versions get the same accent color through an SRC_IN
            // color filter. That filter keeps the shape's alpha and replaces its color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.circleDrawable.setTint(getResources().getColor(R.color.hyprColorAccent));
            }
            else {
                this.circleDrawable.setColorFilter(getResources().getColor(R.color.hyprColorAccent), PorterDuff.Mode.SRC_IN);
            }
            this.circleDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.circleDrawable.draw(canvas);
        }

        if (closeDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.closeDrawable.setTint(getResources().getColor(R.color.hyprColorAccent));
            }
            else {
                this.closeDrawable.setColorFilter(getResources().getColor(R.color.hyprColorAccent), PorterDuff.Mode.SRC_IN);
            }
            // Bounds cover the middle third on each axis; on a 90 by 60 canvas that is 30,20 to
            // 60,40.
            this.closeDrawable.setBounds(canvas.getWidth() / 3, canvas.getHeight() / 3, (canvas.getWidth() * 2) / 3, (canvas.getHeight() * 2) / 3);
            this.closeDrawable.draw(canvas);
        }
    }
}
