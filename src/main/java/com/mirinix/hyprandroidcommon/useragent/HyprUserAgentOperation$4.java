/*
 * Forwards each user-agent callback result to a HyprOperationCallback as it is. Both kinds of
 * success become onSuccess, with any payload ignored, and a failure passes its HyprStatusResult
 * straight through. None of the methods uses the activity parameter. Static counters shared by all
 * instances are advanced modulo 128 on each call.
 */
package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$4 implements HyprUserAgentCallback {
    private HyprUserAgentOperation operation;
    private HyprUserAgentOperation.HyprOperationCallback callback;
    // Branch counters; some of their states deliberately raise an exception.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    HyprUserAgentOperation$4(final HyprUserAgentOperation operation, final HyprUserAgentOperation.HyprOperationCallback operationCallback)
    {
        this.operation = operation;
        this.callback = operationCallback;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity) {
        // With secondaryState at its initial 1, 1 + 107 = 108 is even, so control reaches the
        // plain success call at the end.
        final int i = HyprUserAgentOperation$4.secondaryState + 107;
        HyprUserAgentOperation$4.primaryState = i % 128;
        if (i % 2 != 0) {
            this.callback.onSuccess();
            final Object[] array = null;
            final int length = array.length;
            return;
        }
        this.callback.onSuccess();
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity, final Object o) {
        // From primaryState 0, 0 + 59 = 59 is odd, so the else branch forwards success and
        // secondaryState becomes 59. Then 59 + 19 = 78 is even, and the method ends there.
        final int i = HyprUserAgentOperation$4.primaryState + 59;
        HyprUserAgentOperation$4.secondaryState = i % 128;
        if (i % 2 == 0) {
            this.callback.onSuccess();
            final int n = 2 / 0;
        }
        else {
            this.callback.onSuccess();
        }
        final int i1 = HyprUserAgentOperation$4.secondaryState + 19;
        HyprUserAgentOperation$4.primaryState = i1 % 128;
        if (i1 % 2 != 0) {
            final int n2 = 97 / 0;
        }
    }

    @Override
    public final void onFail(final HyprBaseActivity hyprBaseActivity, final HyprStatusResult hyprStatusResult) {
        final int i = HyprUserAgentOperation$4.secondaryState + 115;
        HyprUserAgentOperation$4.primaryState = i % 128;
        if (i % 2 == 0) {
            // The status result is forwarded unchanged in both branches.
            this.callback.onFail(hyprStatusResult);
        }
        else {
            this.callback.onFail(hyprStatusResult);
            ((HyprUserAgentOperation$4) null).superHashCode();
        }
        final int i1 = HyprUserAgentOperation$4.primaryState + 87;
        HyprUserAgentOperation$4.secondaryState = i1 % 128;
    }

    /**
     * Returns Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
