package com.mirinix.hyprandroidcommon;

import android.content.Context;

import com.mirinix.hyprandroidcommon.utils.HyprLog;

/**
 * Static helpers that decide whether output is shown, based on the build type (same rules as the
 * frameworks' App classes).
 */
public final class App {
    /**
     * Build type of this library; the frameworks beside it are release builds too.
     */
    private static final String BUILD_TYPE = "release";

    private App() {
    }

    /**
     * True only when the build type is "debug".
     */
    public static boolean isDebug() {
        return BUILD_TYPE.equals("debug");
    }

    /**
     * Both conditions must hold: a debug build, and HyprLog.isShow for the given context and
     * filter.
     */
    public static boolean isShowDebug(Context context, long filter) {
        return isDebug() && HyprLog.isShow(context, filter);
    }

    /**
     * A debug build always shows the output. Otherwise the decision is left to HyprLog.isShow.
     */
    public static boolean isShowRelease(Context context, long filter) {
        return isDebug() || HyprLog.isShow(context, filter);
    }
}
