package com.ixlefen.idcmforcdn.customization.network;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to IdleSessionValidator; only ON_PAUSE and ON_RESUME ever reach the
 * receiver.
 */
public class IdleSessionValidator_LifecycleAdapter implements GeneratedAdapter {

    final IdleSessionValidator mReceiver;

    IdleSessionValidator_LifecycleAdapter(IdleSessionValidator receiver)  {
        mReceiver = receiver;
    }

    /**
     * Code generated method that speeds up the process of calling lifecycles events
     * @param source the {@link LifecycleOwner} instance who's event happened
     * @param event The Lifecycle event that triggered the call
     * @param onAny equivalent to using the @{@link androidx.lifecycle.OnLifecycleEvent} and
     *              checking for {@link androidx.lifecycle.Lifecycle.Event#ON_ANY}
     * @param logger object to identify / approve or deny the event that is being called thought the use of {@link MethodCallsLogger#approveCall}
     */
    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        // With no logger every matching event is delivered; otherwise approveCall decides per
        // method name and call type 1.
        boolean hasLogger = logger != null;

        // The validator has no ON_ANY handler, so the ON_ANY pass does nothing.
        if(onAny){
            // if onAny return without checking for any other methods failure type
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
        }
    }
}
