/*
 * Drives a microphone level meter by animating the height of each child ImageView toward a
 * level-based target. For each bar, updateMicLines scales the level by the layout's height, caps
 * it there, multiplies it by a random factor, raises it to at least the bar's width, and starts a
 * short linear animation from the bar's current height. The listener that applies the animated
 * values is built per bar at runtime, and any child that is not an ImageView fails the cast.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceverify.EncryptedResourceLoader;

public class MicLines extends LinearLayout {
    public MicLines(Context context) {
        super(context);
    }

    public MicLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicLines(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: layout height 200, level 0.5 gives 100, a random factor of 0.5 gives 50, and a bar
     * width of 12 leaves 50. A level of 2 gives 400, which is capped to 200.
     */
    public void updateMicLines(Float level) {
        for (int i = 0; i < this.getChildCount(); i++) {
            ImageView imageView = (ImageView) this.getChildAt(i);
            if (imageView == null) {
                continue;
            }
            int newHeight = 0;
            newHeight = (int) (level.floatValue() * this.getHeight());
            if (newHeight > this.getHeight()) {
                newHeight = this.getHeight();
            }
            // The factor lies in [0, 1.01), so the result can be up to 1% above the cap.
            newHeight = (int) (newHeight * (Math.random() * (100f + 1f) / 100f));
            // Keeps each bar at least as tall as it is wide, even at zero level.
            if(newHeight <= imageView.getWidth()){
                newHeight = imageView.getWidth();
            }
            ValueAnimator valueAnimator =
                    ValueAnimator.ofFloat(
                            imageView.getLayoutParams().height, newHeight);
            // The update listener class is resolved at runtime and built by reflection
            ValueAnimator.AnimatorUpdateListener updateListener;
            try {
                updateListener = (ValueAnimator.AnimatorUpdateListener) ((Class) EncryptedResourceLoader.createCharObject('\u0556', 58, 441))
                        .getDeclaredConstructor(MicLines.class, ImageView.class).newInstance(this, imageView);
            } catch (Throwable e) {
                // Failures inside the constructor arrive wrapped by reflection, so the cause is
                // rethrown to bring up the original exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(50);
            valueAnimator.start();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
