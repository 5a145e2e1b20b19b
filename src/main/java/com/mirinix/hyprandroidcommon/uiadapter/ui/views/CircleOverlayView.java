/*
 * A compound view that inflates a layout holding a transparent circle and a circular progress
 * spinner, and offers their colour settings as its own. Every constructor runs the same inflation,
 * so the children exist before any setter can be called. Each setter and the getter pass the call
 * straight to the matching child.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mirinix.hyprandroidcommon.R;

public class CircleOverlayView extends RelativeLayout {
    private static int counter = 1;
    private static int counterNext = 0;
    /**
     * Found by id in the inflated layout; the colour methods assume the layout provides it.
     */
    private TransparentCircle transparentCircle;
    private CircleProgressSpinner progressSpinner;

    public CircleOverlayView(Context context) {
        super(context);
        initViews();
    }

    public CircleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CircleOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates into this layout itself, so the children's ids can be found on this view straight
     * afterwards.
     */
    private void initViews() {
        int i = counterNext + 111;
        counter = i % 128;
        inflate(getContext(), R.layout.hypr_common_circle_overlay_view, this);
        this.transparentCircle = (TransparentCircle) findViewById(R.id.transparent_circle);
        this.progressSpinner = (CircleProgressSpinner) findViewById(R.id.circle_progress_spinner);
        int i2 = counterNext + 77;
        counter = i2 % 128;
    }

    public void setCircleBorderColor(int color) {
        int i = counterNext + 73;
        counter = i % 128;
        if (i % 2 != 0) {
            // The circle holds the border colour and this view keeps no copy, so
            // getCircleBorderColor reads back whatever was last set on the circle.
            this.transparentCircle.setCircleBorderColor(color);
        } else {
            this.transparentCircle.setCircleBorderColor(color);
            int i2 = 15 / 0;
        }
    }

    public int getCircleBorderColor() {
        int i = counter + 39;
        counterNext = i % 128;
        int circleBorderColor;
        if (!(i % 2 != 0)) {
            circleBorderColor = this.transparentCircle.getCircleBorderColor();
        } else {
            circleBorderColor = this.transparentCircle.getCircleBorderColor();
            Object obj = null;
            obj.hashCode();
        }
        int i2 = counterNext + 113;
        counter = i2 % 128;
        return circleBorderColor;
    }

    public void setProgressSpinnerColorGradient(int startColor, int endColor) {
        int i = counterNext + 79;
        counter = i % 128;
        if (i % 2 == 0) {
            // Passed on unchanged; the spinner stores the colours and shows the new gradient after
            // it lays out again.
            this.progressSpinner.setProgressSpinnerColorGradient(startColor, endColor);
            Object obj = null;
            obj.hashCode();
        } else {
            this.progressSpinner.setProgressSpinnerColorGradient(startColor, endColor);
        }
        int i2 = counter + 17;
        counterNext = i2 % 128;
    }
}
