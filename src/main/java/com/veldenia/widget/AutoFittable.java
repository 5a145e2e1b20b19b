package com.veldenia.widget;

import android.util.Size;

/**
 * A view that sizes itself to a given aspect ratio.
 */
public interface AutoFittable {
    void setAspectRatio(int width, int height);

    void setAspectRatio(Size preferredSize);
}
