/*
 * Decides whether log messages are shown. Comparing the literals "release" and "debug" always
 * gives false, so isDebug and isShowDebug always return false, and isShowRelease returns
 * HyprLog.isShow for the given context and key.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Context;

import com.mirinix.hyprandroidcommon.utils.HyprLog;

public final class App {
    public static final String LOG_PRE = "HYPR_FV_";

    @Deprecated
    public static boolean isDebug() {
        return "release".equals("debug");
    }

    public static boolean isShowDebug(Context context, long messageKey) {
        if ("release".equals("debug")) {
            return HyprLog.isShow(context, messageKey);
        }
        return false;
    }

    public static boolean isShowRelease(Context context, long messageKey) {

        if("release".equals("debug")){
            return true;
        }

        if(HyprLog.isShow(context, messageKey)){
            return true;
        }

        return false;
    }
}
