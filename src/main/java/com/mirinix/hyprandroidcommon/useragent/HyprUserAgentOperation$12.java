/*
 * Turns user-agent callback results into calls on a HyprOperationCallback, reporting every outcome
 * as success, failures included. Both success variants ignore their activity and payload. onFail
 * drops the HyprStatusResult it receives. Static counters shared by all instances are advanced
 * modulo 128 on each call, and the branches they choose all end in the same single onSuccess call.
 */
package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$12 implements HyprUserAgentCallback {
    private HyprUserAgentOperation operation;
    private HyprUserAgentOperation.HyprOperationCallback callback;
    // Branch counters; some of their states deliberately raise an exception.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    HyprUserAgentOperation$12(final HyprUserAgentOperation operation, final HyprUserAgentOperation.HyprOperationCallback operationCallback)
    {
        this.operation = operation;
        this.callback = operationCallback;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity) {
        // From the initial secondaryState of 1, 1 + 37 = 38 is even, so the else branch forwards
        // the success once.
        final int i = HyprUserAgentOperation$12.secondaryState + 37;
        HyprUserAgentOperation$12.primaryState = i % 128;
        if (i % 2 != 0) {
            this.callback.onSuccess();
            ((HyprUserAgentOperation$12) null).superHashCode();
        } else {
            this.callback.onSuccess();
        }
        final int i1 = HyprUserAgentOperation$12.secondaryState + 37;
        HyprUserAgentOperation$12.primaryState = i1 % 128;
        if (i1 % 2 != 0) {
            ((HyprUserAgentOperation$12) null).superHashCode();
        }
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity, final Object o) {
        final int i = HyprUserAgentOperation$12.primaryState + 33;
        HyprUserAgentOperation$12.secondaryState = i % 128;
        // The payload o is never inspected, so a success with an object is treated exactly like a
        // bare success.
        this.callback.onSuccess();
        final int i2 = HyprUserAgentOperation$12.secondaryState + 27;
        HyprUserAgentOperation$12.primaryState = i2 % 128;
        if (i2 % 2 != 0) {
            final int n = 63 / 0;
        }
    }

    @Override
    public final void onFail(final HyprBaseActivity hyprBaseActivity, final HyprStatusResult hyprStatusResult) {
        // With secondaryState still 1, 1 + 53 = 54 is even, so control skips the branch and
        // reaches the plain onSuccess call.
        final int i = HyprUserAgentOperation$12.secondaryState + 53;
        HyprUserAgentOperation$12.primaryState = i % 128;
        if (i % 2 != 0) {
            this.callback.onSuccess();
            final int n = 96 / 0;
            return;
        }
        // The failure reaches the callback as success, and hyprStatusResult is not passed on.
        this.callback.onSuccess();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
