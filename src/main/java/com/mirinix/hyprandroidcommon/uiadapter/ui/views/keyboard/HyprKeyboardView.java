/*
 * A KeyboardView that paints its own key content over the default drawing. Each key with a label
 * gets the label centered in textColor. A delete key without a label gets a tinted backspace
 * drawable that keeps the drawable's aspect ratio.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.views.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.mirinix.hyprandroidcommon.R;

public class HyprKeyboardView extends KeyboardView {
    
    /**
     * Read once at construction; setTextColor replaces it, and the new color is used on the next
     * onDraw, since the setter does not request a redraw itself.
     */
    private int textColor = getResources().getColor(R.color.hyprColorKeyboardText);
    
    public HyprKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint label = new Paint();
        label.setTextAlign(Paint.Align.CENTER);
        label.setColor(textColor);
        label.setAntiAlias(true);
        label.setSubpixelText(true);
        Drawable key = getResources().getDrawable(R.drawable.hypr_common_backspace);
        // This height-to-width ratio lets the icon's width be derived from the chosen height
        // without distortion.
        double backspaceAspectRatio = key.getIntrinsicHeight() / (double) key.getIntrinsicWidth();
        
        for (Keyboard.Key k : getKeyboard().getKeys()) {
            float dr_height = k.height;
            float dr_width = k.width;
            if(k.label != null) {
                // Text is half the key height and sits a third of the text size below the vertical
                // middle; for a key of height 120 at y 0, the size is 60 and the baseline is 80.
                float ts_height = dr_height / 2;
                label.setTextSize(ts_height);
                int text_y = (int)(k.y + ts_height + label.getTextSize()/3);
                canvas.drawText(k.label.toString(), k.x + dr_width / 2, text_y, label);
            } else if (k.codes[0] == Keyboard.KEYCODE_DELETE) {
                // Example: a key of height 120 and width 200 at 0,0 with an icon ratio of 0.5
                // gives icon height 30 and half-width 30, so bounds are 70,45 to 130,75.
                double new_height = k.height / 4.0;
                int text_cx = k.x + k.width / 2;
                double text_w2 = new_height / backspaceAspectRatio / 2.0;
                int bg_left = (int) (text_cx - text_w2);
                int bg_right = (int) (k.x + dr_width / 2 + text_w2);
                double text_cy = k.y + k.height / 2;
                double bg_h2 = new_height / 2.0;
                int bg_top = (int) (text_cy - bg_h2);
                int bg_bottom = (int) (k.y + dr_height / 2 + bg_h2);
                key.setBounds(bg_left, bg_top, bg_right, bg_bottom);
                key.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                key.draw(canvas);
            }
        }
    }
    
    @SuppressWarnings("unused")
    public void setTextColor(int color) {
        textColor = color;
    }

}
