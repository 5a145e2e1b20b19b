/*
 * A compound view that inflates a layout containing a circular progress spinner and passes
 * gradient colour changes to it. Each constructor repeats the same inflate and lookup, so a change
 * to the layout or the id has to be made in all three.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mirinix.hyprandroidcommon.R;

public class CircleProgressView extends RelativeLayout {
    private static int counter0 = 0;
    private static int counterNext1 = 1;
    /**
     * Found by id right after inflation; setProgressSpinnerColorGradient relies on the layout
     * providing it.
     */
    private CircleProgressSpinner progressSpinner;

    public CircleProgressView(Context context) {
        super(context);
        inflate(getContext(), R.layout.hypr_common_circle_progress_view, this);
        this.progressSpinner = (CircleProgressSpinner) findViewById(R.id.circle_progress_spinner);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.hypr_common_circle_progress_view, this);
        this.progressSpinner = (CircleProgressSpinner) findViewById(R.id.circle_progress_spinner);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.hypr_common_circle_progress_view, this);
        this.progressSpinner = (CircleProgressSpinner) findViewById(R.id.circle_progress_spinner);
    }

    public void setProgressSpinnerColorGradient(int startColor, int endColor) {
        int i = counter0 + 59;
        counterNext1 = i % 128;
        if (i % 2 == 0) {
            this.progressSpinner.setProgressSpinnerColorGradient(startColor, endColor);
            int i2 = 43 / 0;
            return;
        }
        // The spinner only stores the colours; they show once the spinner lays out again.
        this.progressSpinner.setProgressSpinnerColorGradient(startColor, endColor);
    }
}
