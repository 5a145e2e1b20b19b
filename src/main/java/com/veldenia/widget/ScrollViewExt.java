/*
 * ScrollView subclass that hands each scroll-position change to a single optional listener, after
 * the framework has handled it. It passes itself along so one listener can serve several views.
 */
package com.veldenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a listener.
 */
public class ScrollViewExt extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Holds one listener only: a new one replaces the old, and null stops the callbacks.
     */
    private ScrollViewListener scrollViewListener;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the view's own scroll handling is finished before the listener is
        // told.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null)
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
    }
}
