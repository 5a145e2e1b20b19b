/*
 * Turns user-agent callback results into calls on a HyprOperationCallback so that every outcome
 * arrives as onSuccess, with no payload or status. Apart from its two references it keeps no
 * per-instance state. The two static counters are shared by all instances and advanced modulo 128
 * on each call.
 */
package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$3 implements HyprUserAgentCallback {
    private HyprUserAgentOperation operation;
    private HyprUserAgentOperation.HyprOperationCallback callback;
    // Branch counters; some of their states deliberately raise an exception.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    HyprUserAgentOperation$3(final HyprUserAgentOperation operation, final HyprUserAgentOperation.HyprOperationCallback operationCallback)
    {
        this.operation = operation;
        this.callback = operationCallback;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity) {
        // With the initial secondaryState of 1, 1 + 107 = 108 is even, so the first branch reports
        // success once.
        final int i = HyprUserAgentOperation$3.secondaryState + 107;
        HyprUserAgentOperation$3.primaryState = i % 128;
        if (i % 2 == 0) {
            this.callback.onSuccess();
        }
        else {
            this.callback.onSuccess();
            final Object[] array = null;
            final int length = array.length;
        }
        // Continuing that trace, primaryState is 108, and 108 + 19 = 127 is odd, so secondaryState
        // becomes 127 and the method ends.
        final int i1 = HyprUserAgentOperation$3.primaryState + 19;
        HyprUserAgentOperation$3.secondaryState = i1 % 128;
        if (i1 % 2 == 0) {
            final int n = 53 / 0;
        }
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity, final Object o) {
        // The payload o is ignored; a success with an object is reported as a bare success.
        final int i = HyprUserAgentOperation$3.secondaryState + 71;
        HyprUserAgentOperation$3.primaryState = i % 128;
        if (i % 2 != 0) {
            this.callback.onSuccess();
            final int n = 83 / 0;
        }
        else {
            this.callback.onSuccess();
        }
        final int i3 = HyprUserAgentOperation$3.secondaryState + 9;
        HyprUserAgentOperation$3.primaryState = i3 % 128;
        if (i3 % 2 != 0) {
            ((HyprUserAgentOperation$3) null).superHashCode();
        }
    }

    @Override
    public final void onFail(final HyprBaseActivity hyprBaseActivity, final HyprStatusResult hyprStatusResult) {
        final int i = HyprUserAgentOperation$3.primaryState + 121;
        HyprUserAgentOperation$3.secondaryState = i % 128;
        // The failure is reported as success, and hyprStatusResult is discarded.
        this.callback.onSuccess();
        final int i2 = HyprUserAgentOperation$3.primaryState + 119;
        HyprUserAgentOperation$3.secondaryState = i2 % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
