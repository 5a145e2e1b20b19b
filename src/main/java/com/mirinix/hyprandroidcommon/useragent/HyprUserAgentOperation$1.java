/*
 * Turns user-agent callback results into the outcome of a HyprOperationCallback for the
 * server-info request named in its error text. A bare success is forwarded as success. A success
 * that carries an object becomes a failure with a HyprStatusResult. A received failure is
 * forwarded unchanged. Two static counters are shared by every instance, advanced on each call and
 * kept in 0..127 by the modulo.
 */
package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$1 implements HyprUserAgentCallback {
    private HyprUserAgentOperation operation;
    /**
     * Receiver of the translated outcome; each callback method makes one call on it.
     */
    private HyprUserAgentOperation.HyprOperationCallback callback;
    // Branch counters; some of their states deliberately raise an exception.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    HyprUserAgentOperation$1(final HyprUserAgentOperation operation, final HyprUserAgentOperation.HyprOperationCallback operationCallback)
    {
        this.operation = operation;
        this.callback = operationCallback;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity) {
        // Only the other two methods change secondaryState, so while it is still 1 this gives 1 +
        // 119 = 120, which is even, and the first branch forwards the success.
        final int i = HyprUserAgentOperation$1.secondaryState + 119;
        HyprUserAgentOperation$1.primaryState = i % 128;
        if (i % 2 == 0) {
            this.callback.onSuccess();
        } else {
            this.callback.onSuccess();
            ((HyprUserAgentOperation$1) null).superHashCode();
        }
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity, final Object o) {
        // The caller expects no payload, so any object is reported as a failure. The result
        // carries codes 1010 and 4010, the payload's string form in the message, the activity's
        // localized display text and a contact-support action.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                1010, "performServerInfo onSuccess not expected object:" + o, 4010,
                hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        final int i = HyprUserAgentOperation$1.primaryState + 87;
        HyprUserAgentOperation$1.secondaryState = i % 128;
        if (i % 2 == 0) {
            final int n = 54 / 0;
        }
    }

    @Override
    public final void onFail(final HyprBaseActivity hyprBaseActivity, final HyprStatusResult hyprStatusResult) {
        final int i = HyprUserAgentOperation$1.secondaryState + 27;
        HyprUserAgentOperation$1.primaryState = i % 128;
        this.callback.onFail(hyprStatusResult);
        final int i2 = HyprUserAgentOperation$1.primaryState + 87;
        HyprUserAgentOperation$1.secondaryState = i2 % 128;
        if (i2 % 2 == 0) {
            final int n = 66 / 0;
        }
    }

    /**
     * Returns Object's hashCode for this instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
