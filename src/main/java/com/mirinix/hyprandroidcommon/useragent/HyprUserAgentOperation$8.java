/*
 * Maps the outcome of a workstation unlock onto the operation callback. Success without a payload
 * is the expected success and is forwarded as onSuccess. Success with a payload is reported as
 * failure 1010. Failures are forwarded unchanged, and error code 1112 is logged as a timeout when
 * release logging is enabled.
 */
package com.mirinix.hyprandroidcommon.useragent;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprUserAgentOperation$8 implements HyprUserAgentCallback {
    // Flow counters: rotationIndex always stays even and rotationSeed odd, so every parity check
    // below always takes the same branch.
    private static int rotationIndex;
    private static int rotationSeed = 1;
    private HyprUserAgentOperation operation;
    private HyprUserAgentOperation.HyprOperationCallback callback;

    HyprUserAgentOperation$8(HyprUserAgentOperation hyprUserAgentOperation, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback) {
        this.operation = hyprUserAgentOperation;
        this.callback = hyprOperationCallback;
    }

    @Override
    public final void onSuccess(HyprBaseActivity hyprBaseActivity) {
        int i = (rotationIndex + 103) % 128;
        rotationSeed = i;
        i %= 2;
        this.callback.onSuccess();
        int i2 = (rotationIndex + 111) % 128;
        rotationSeed = i2;
        if ((i2 % 2 == 0 ? 'e' : 'Q') != 'Q') {
            ((HyprUserAgentOperation$8) null).hashCode();
        }
    }

    @Override
    public final void onSuccess(HyprBaseActivity hyprBaseActivity, Object obj) {
        // The payload is appended by string concatenation, so a null object appears as "null" in
        // the message.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1010, "performWorkstationUnlock onSuccess not expected object:" + obj, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        int i = (rotationIndex + 87) % 128;
        rotationSeed = i;
        i %= 2;
    }

    @Override
    public final void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
        // Error code 1112 is the case this class treats as an unlock timeout.
        if ((hyprStatusResult.getErrorCode() == 1112 ? 21 : 4) == 21) {
            int i = (rotationSeed + 25) % 128;
            rotationIndex = i;
            if (i % 2 != 0) {
                App.isShowRelease(hyprBaseActivity, 66561L);
                int i3 = 31 / 0;
            } else if ((App.isShowRelease(hyprBaseActivity, 66561L) ? 'Q' : '$') == '$') {
                this.callback.onFail(hyprStatusResult);
                return;
            }
            // This runs only when release logging is on. Either way the same status result reaches
            // the callback once.
            Log.e("AUTHSDK_CM_UAOperation", "performWorkstationUnlock was a timeout.");
            int i2 = (rotationSeed + 23) % 128;
            rotationIndex = i2;
            i2 %= 2;
            this.callback.onFail(hyprStatusResult);
            return;
        }
        // Any other error code is forwarded unchanged and is not logged.
        this.callback.onFail(hyprStatusResult);
    }
}
