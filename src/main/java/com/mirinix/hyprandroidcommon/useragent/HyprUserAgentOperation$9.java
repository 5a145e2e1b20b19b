/*
 * Adapts a user-agent callback for the out-of-band relying-party device setup and forwards each
 * outcome to a wrapped HyprOperationCallback. A plain success first marks the current session's
 * add-remote-device state as StartFido, then reports success. A success that carries a result
 * object is not expected here, so it is turned into a failure status. A failure is passed on with
 * its status unchanged.
 */
package com.mirinix.hyprandroidcommon.useragent;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;

final class HyprUserAgentOperation$9 implements HyprUserAgentCallback {
    // Branch counters: oddCounter always stays odd and evenCounter even, so the guarded failing branches never run.
    private static int oddCounter = 1;
    private static int evenCounter;
    private HyprUserAgentOperation operation;
    /**
     * Receives every outcome that this adapter forwards.
     */
    private HyprUserAgentOperation.HyprOperationCallback callback;

    HyprUserAgentOperation$9(HyprUserAgentOperation operation, HyprUserAgentOperation.HyprOperationCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(HyprBaseActivity activity) {
        try {
            // Walks from the UI adapter's current user profile through its remote device data to
            // the current session; a HyprException from any step is caught below, so the state may
            // stay unchanged.
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.StartFido);
            int n = evenCounter + 87;
            oddCounter = n % 128;
            int parity = n % 2;
        }
        catch (HyprException hyprException) {
            // The exception is logged only when App.isShowRelease allows it for this activity;
            // otherwise it is dropped silently.
            if (App.isShowRelease(activity, 66561L)) {
                Log.e("AUTH_CM_UAOperation", "performOobRpDeviceSetup onSuccess exception", hyprException);
            }
        }
        // Success is reported even when the StartFido state could not be set.
        this.callback.onSuccess();
        int n = evenCounter + 99;
        oddCounter = n % 128;
        if (n % 2 == 0) {
            int trap = 92 / 0;
        }
    }

    @Override
    public final void onSuccess(HyprBaseActivity hyprActivity, Object result) {
        // Builds a failure with type HYPR_USER_AGENT, codes 1010 and 4010, a message that appends
        // the result through String.valueOf (so a null result reads "null"), the localized
        // operation-failed text and a contact-support action.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1010, "performOobRpDeviceSetup onSuccess not expected object:".concat(String.valueOf(result)), 4010, hyprActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        int n = oddCounter + 111;
        evenCounter = n % 128;
        if (n % 2 != 0) {
            int trap = 5 / 0;
        }
    }

    @Override
    public final void onFail(HyprBaseActivity hyprActivity, HyprStatusResult status) {
        int n = evenCounter + 71;
        oddCounter = n % 128;
        if (n % 2 != 0) {
            // The status is forwarded exactly as received.
            this.callback.onFail(status);
        } else {
            this.callback.onFail(status);
            int length = ((Object[]) null).length;
        }
        int n2 = evenCounter + 103;
        oddCounter = n2 % 128;
        if (n2 % 2 != 0) {
            return;
        }
        ((HyprUserAgentOperation$9) null).superHashCode();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
