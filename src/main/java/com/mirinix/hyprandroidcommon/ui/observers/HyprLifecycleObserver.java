/*
 * Reports whether the app is in the foreground to HyprSetup. ON_START and ON_STOP arrive through
 * the generated adapter, which calls onMoveToForeground and onMoveToBackground, and each passes a
 * flag to HyprSetup.setIsForeground. The two static counters are shared by every instance.
 */
package com.mirinix.hyprandroidcommon.ui.observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

public class HyprLifecycleObserver implements LifecycleObserver {

    // Call counters; the parity of their sum decides some branches below.
    private static int flowSeed = 1;
    private static int flowState = 0;
    private final String tag = ("HYPR_CM_" + getClass().getSimpleName());

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // flowSeed is never written in this class, so it stays 1: 1 + 51 = 52 is even, and the
        // branch taken passes true.
        int i2 = flowSeed + 51;
        flowState = i2 % 128;
        boolean isForeground;
        if (i2 % 2 == 0) {
            App.isDebug();
            isForeground = true;
        } else {
            App.isDebug();
            isForeground = false;
        }
        HyprSetup.setIsForeground(isForeground);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        int i = flowSeed + 71;
        flowState = i % 128;
        int i1 = i % 2;
        App.isDebug();
        HyprSetup.setIsForeground(false);
        int i2 = flowSeed + 17;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }
}
