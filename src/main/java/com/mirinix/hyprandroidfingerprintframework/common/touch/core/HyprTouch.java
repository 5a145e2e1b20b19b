package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

import android.content.Context;

/**
 * Entry points of the fingerprint screens: each call builds a TouchCore, which picks the module
 * that reports hardware.
 */
public final class HyprTouch {

    /**
     * Timeouts are retried this many times before the listener hears of them.
     */
    private static final int TIMEOUT_RETRIES = 2;

    private HyprTouch() {
    }

    /**
     * Starts a scan and returns the core, which the caller cancels and destroys when done.
     */
    public static TouchCore authenticate(Context context, AuthenticationListener listener) {
        TouchCore touchCore = new TouchCore(context);
        touchCore.authenticate(context, listener, true, TIMEOUT_RETRIES);
        return touchCore;
    }

    public static boolean isHardwarePresent(Context context) {
        return new TouchCore(context).isHardwarePresent(context);
    }

    public static boolean hasFingerprintRegistered(Context context) {
        return new TouchCore(context).hasFingerprintRegistered(context);
    }
}
