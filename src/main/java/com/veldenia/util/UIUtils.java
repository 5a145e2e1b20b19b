package com.veldenia.util;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class UIUtils {

    /** Tints the progress (the filled part) of the bar with the given color. */
    public static void setProgressBarColor(ProgressBar progressBar, int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }
}
