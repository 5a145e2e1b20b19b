/*
 * Turns user-agent callback results into calls on a HyprOperationCallback for the unlock-cancel
 * request named in its error text, and soft-resets the current remote device after either kind of
 * failure. A bare success is forwarded. A success carrying an object is converted into a failure
 * with a HyprStatusResult. A received failure is forwarded as it is. In both failure paths the
 * callback is told first, and then the current user profile's remote device data is reset for the
 * activity. A HyprException from that reset is logged only when App.isShowRelease allows, and
 * otherwise it is dropped.
 */
package com.mirinix.hyprandroidcommon.useragent;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$13 implements HyprUserAgentCallback {
    private HyprUserAgentOperation operation;
    private HyprUserAgentOperation.HyprOperationCallback callback;
    // Branch counters; some of their states deliberately raise an exception.
    private static int primaryState = 0;
    private static int secondaryState = 1;

    HyprUserAgentOperation$13(final HyprUserAgentOperation operation, final HyprUserAgentOperation.HyprOperationCallback operationCallback)
    {
        this.operation = operation;
        this.callback = operationCallback;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity) {
        // From the initial values, 1 + 99 = 100 sets primaryState to 100. Then 100 + 89 = 189, and
        // 189 % 128 = 61 becomes secondaryState.
        final int i = HyprUserAgentOperation$13.secondaryState + 99;
        HyprUserAgentOperation$13.primaryState = i % 128;
        this.callback.onSuccess();
        final int i2 = HyprUserAgentOperation$13.primaryState + 89;
        HyprUserAgentOperation$13.secondaryState = i2 % 128;
    }

    @Override
    public final void onSuccess(final HyprBaseActivity hyprBaseActivity, final Object o) {
        // hyprBaseActivity must be non-null here, because it supplies the display text. A null
        // payload only yields the text "null" in the message.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                1010, "performWorkstationUnlockCancel onSuccess not expected object:" + o, 4010,
                hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        // The failure has already been reported, so an error from this reset cannot change what
        // the callback saw; it only ends the method early.
        try {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
        }
        catch (HyprException hyprException) {
            // Logging depends on App.isShowRelease with this activity and 66561L; when that
            // returns false, the exception is discarded without a trace.
            if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlockCancel onSuccess hyprException", hyprException);
                final int i = HyprUserAgentOperation$13.secondaryState + 99;
                HyprUserAgentOperation$13.primaryState = i % 128;
            }
            // Returning here skips the counter update that follows a successful reset.
            return;
        }
        final int i = HyprUserAgentOperation$13.primaryState + 87;
        HyprUserAgentOperation$13.secondaryState = i % 128;
        if (i % 2 == 0) {
            ((HyprUserAgentOperation$13) null).superHashCode();
        }
    }

    @Override
    public final void onFail(final HyprBaseActivity hyprBaseActivity, final HyprStatusResult hyprStatusResult) {
        final int i = HyprUserAgentOperation$13.primaryState + 83;
        HyprUserAgentOperation$13.secondaryState = i % 128;
        this.callback.onFail(hyprStatusResult);
        try {
            // Same reset as in the object-success path, run after the received failure has been
            // forwarded.
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
        }
        catch (final HyprException hyprException) {
            if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlockCancel onFail hyprException", hyprException);
            }
            return;
        }
        if (i % 2 == 0) {
            final int n = 73 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
