/*
 * Answers whether debug output may be shown by combining the build type from BuildConfig with the
 * per-state check from HyprLog. A build counts as debug only when BUILD_TYPE equals "debug". The
 * two show methods treat HyprLog's answer differently: one requires both conditions, the other
 * accepts either one.
 */
package com.mirinix.hyprandroidfingerprintframework;

import android.content.Context;

import com.mirinix.hyprandroidcommon.utils.HyprLog;

public final class App {
    public static final String LOG_PRE = "HYPR_FP_";
    private static int currentState = 1;
    private static int savedState = 0;

    /**
     * Returns true only when BUILD_TYPE equals "debug"; it takes no runtime input.
     */
    @Deprecated
    public static boolean isDebug() {
        int i = currentState;
        int i1 = ((i | 53) << 1) - (i ^ 53);
        savedState = i1 % 128;
        boolean debug;
        if (i1 % 2 != 0) {
            debug = BuildConfig.BUILD_TYPE.equals("debug");
            try {
                ((App) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            debug = BuildConfig.BUILD_TYPE.equals("debug");
        }
        return debug;
    }

    /**
     * True only if the build is a debug build and HyprLog.isShow also agrees for this context and
     * state; a release build always gets false.
     */
    public static boolean isShowDebug(Context context, long state) {
        int i = savedState;
        int i1 = (i & 115) + (i | 115);
        currentState = i1 % 128;
        // Logging is only shown for debug builds
        checkLog: {
            if (i1 % 2 == 0) {
                boolean debug = BuildConfig.BUILD_TYPE.equals("debug");
                try {
                    ((App) null).superHashCode();
                } catch (Throwable th) {
                    throw th;
                }
                if (!debug) {
                    break checkLog;
                }
            } else if (!BuildConfig.BUILD_TYPE.equals("debug")) {
                break checkLog;
            }
            if (HyprLog.isShow(context, state)) {
                int i2 = savedState + 33;
                currentState = i2 % 128;
                int i3 = i2 % 2;
                int i4 = savedState + 76 - 1;
                currentState = i4 % 128;
                int i5 = i4 % 2;
                return true;
            }
        }
        int i2 = currentState;
        int i3 = ((i2 | 11) << 1) - (i2 ^ 11);
        savedState = i3 % 128;
        int i4 = i3 % 2;
        return false;
    }

    /**
     * A debug build returns true at once without consulting HyprLog. Otherwise, the result is
     * whatever HyprLog.isShow returns for this context and state.
     */
    public static boolean isShowRelease(Context context, long state) {
        int i = savedState;
        int i1 = ((i | 57) << 1) - (i ^ 57);
        currentState = i1 % 128;
        if (i1 % 2 == 0) {
            boolean debug = BuildConfig.BUILD_TYPE.equals("debug");
            try {
                ((App) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
            if (debug) {
                return true;
            }
        } else if (BuildConfig.BUILD_TYPE.equals("debug")) {
            return true;
        }
        // Reached only for non-debug builds.
        if (!HyprLog.isShow(context, state)) {
            int i2 = currentState + 43;
            savedState = i2 % 128;
            int i3 = i2 % 2;
            return false;
        }
        return true;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
