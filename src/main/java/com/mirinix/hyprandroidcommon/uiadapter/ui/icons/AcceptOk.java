/*
 * Draws a circle outline that fills the view, with the hypr_ok string centred inside, both in one
 * color. init sets that color to black, creates the paint and loads the circle. setColor replaces
 * the color, and onDraw reads it on every pass for both the tint and the text. If the circle fails
 * to load, only the text is drawn.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.mirinix.hyprandroidcommon.R;

/**
 * Icon drawn for the Accept/Ok Text
 * @see com.mirinix.hyprandroidcommon.R.drawable#hypr_common_icon_circle_outline
 * @see com.mirinix.hyprandroidcommon.R.string#hypr_ok
 */
public class AcceptOk extends View {
    private Drawable circleDrawable;

    private int color;
    private Paint paint;

    /**
     * AcceptOk
     * @param context Context
     */
    public AcceptOk(Context context) {
        super(context);
        init();
    }

    /**
     * AcceptOk
     * @param context Context
     * @param attrs AttributeSet
     */
    public AcceptOk(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * AcceptOk
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public AcceptOk(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * init
     */
    protected void init() {
        this.color = this.getResources().getColor(R.color.hyprColorBlack);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        try {
            // The mutated copy keeps the tint applied in onDraw off other drawables of the same
            // resource. A null anywhere along the chain is caught and leaves the field null.
            this.circleDrawable = getResources().getDrawable(R.drawable.hypr_common_icon_circle_outline).mutate().getConstantState().newDrawable();
        } catch (NullPointerException exc) {
            // pass
        }
    }

    /*
     * @inheritDoc
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(circleDrawable != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleDrawable.setTint(this.color);
            }
            else {
                circleDrawable.setColorFilter(this.color, PorterDuff.Mode.SRC_IN);
            }
            circleDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            circleDrawable.draw(canvas);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        // Text size scales with the canvas width: a 100 px wide canvas gives 30 px text.
        paint.setTextSize(canvas.getWidth() * 0.3f);
        paint.setColor(this.color);
        int xPos = (canvas.getWidth() / 2);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically. With height 100, ascent -22 and descent 6, the sum
        // -16 halves to -8 and yPos is 58.
        int yPos = (canvas.getHeight() / 2) - (int) (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getResources().getText(R.string.hypr_ok).toString(), xPos, yPos, paint);
    }

    /**
     * setColor
     * Sets color
     */
    public void setColor(int color) {
        // The new color takes effect from the next onDraw pass.
        this.color = color;
    }
}
