/*
 * Turns user-agent callback results into calls on a HyprOperationCallback for the
 * workstation-status request named in its error text. A bare success is forwarded as success. A
 * success carrying any object is converted into a failure with a HyprStatusResult. A received
 * failure is forwarded unchanged. Its counters start at primaryState 1 and secondaryState 0, the
 * reverse of the neighbouring adapters; they are shared by every instance and advanced modulo 128.
 */
package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$14 implements HyprUserAgentCallback {
    private HyprUserAgentOperation operation;
    private HyprUserAgentOperation.HyprOperationCallback callback;
    // Branch counters; some of their states deliberately raise an exception.
    private static int primaryState = 1;
    private static int secondaryState = 0;

    HyprUserAgentOperation$14(final HyprUserAgentOperation operation, final HyprUserAgentOperation.HyprOperationCallback operationCallback)
    {
        this.operation = operation;
        this.callback = operationCallback;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity) {
        // From secondaryState 0, primaryState is set to 37 and then overwritten with 27, so only
        // the second value survives the call.
        final int i = HyprUserAgentOperation$14.secondaryState + 37;
        HyprUserAgentOperation$14.primaryState = i % 128;
        this.callback.onSuccess();
        final int i2 = HyprUserAgentOperation$14.secondaryState + 27;
        HyprUserAgentOperation$14.primaryState = i2 % 128;
        if (i2 % 2 == 0) {
            ((HyprUserAgentOperation$14) null).superHashCode();
        }
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity, final Object o) {
        // The object appears only in the message through string concatenation, so even a null
        // payload produces a failure. The activity must be non-null, because it provides the
        // localized display text.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                1010, "performWorkstationStatus onSuccess not expected object:" + o, 4010,
                hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        final int i = HyprUserAgentOperation$14.primaryState + 57;
        HyprUserAgentOperation$14.secondaryState = i % 128;
    }

    @Override
    public final void onFail(final HyprBaseActivity hyprBaseActivity, final HyprStatusResult hyprStatusResult) {
        final int i = HyprUserAgentOperation$14.secondaryState + 35;
        HyprUserAgentOperation$14.primaryState = i % 128;
        // The status result reaches the callback untouched, and the activity is not consulted.
        this.callback.onFail(hyprStatusResult);
        final int i2 = HyprUserAgentOperation$14.secondaryState + 17;
        HyprUserAgentOperation$14.primaryState = i2 % 128;
        if (i2 % 2 == 0) {
            ((HyprUserAgentOperation$14) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
