/*
 * Sends lifecycle events to one HyprLifecycleObserver: callMethods maps ON_START to
 * onMoveToForeground and ON_STOP to onMoveToBackground. It ignores every other event and every
 * onAny pass, and an optional logger can suppress a repeated call.
 */
package com.mirinix.hyprandroidcommon.ui.observers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HyprLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    // Call counters updated on each dispatch.
    private static int flowState = 1;
    private static int flowSeed = 0;
    private HyprLifecycleObserver observer;

    /**
     * Package-private; the observer is held for the adapter's whole life and receives every
     * dispatched call.
     */
    HyprLifecycleObserver_LifecycleAdapter(HyprLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!hasLogger) {
            int i3 = flowSeed + 83;
            flowState = i3 % 128;
            int i2 = i3 % 2;
        }
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // With no logger the call always runs; with one, approveCall(name, 1) must agree,
                // which stops the same method from running twice for one event.
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.observer.onMoveToForeground();
                    int i4 = flowSeed + 25;
                    flowState = i4 % 128;
                    if (i4 % 2 == 0) {
                    }
                }
            } else if (!(event == Lifecycle.Event.ON_STOP ? false : true)) {
                if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                    this.observer.onMoveToBackground();
                }
            }
        }
    }
}
