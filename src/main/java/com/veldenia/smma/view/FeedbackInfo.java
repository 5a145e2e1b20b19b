package com.veldenia.smma.view;

/**
 * What a feedback widget shows for one recognizer status: a message (0 for none), an icon, a
 * color and the position of its indicator.
 */
public class FeedbackInfo {
    public final int errorId;
    public final int drawableId;
    public final int colorId;
    public final int indicatorPosition;

    public FeedbackInfo(int errorId, int drawableId, int colorId, int indicatorPosition) {
        this.errorId = errorId;
        this.drawableId = drawableId;
        this.colorId = colorId;
        this.indicatorPosition = indicatorPosition;
    }
}
