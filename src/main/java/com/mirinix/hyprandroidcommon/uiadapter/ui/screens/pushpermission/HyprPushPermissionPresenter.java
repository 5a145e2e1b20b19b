/*
 * Turns the push-permission screen's button clicks into calls on the UI adapter obtained from
 * HyprSetup. Confirming reports device setup progress. Cancelling resets to the start screen and
 * then reports a cancellation status. The presenter holds no state of its own: it does not keep
 * the view passed to the constructor, and each call looks the adapter up again.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushpermission;

import android.util.Log;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

public class HyprPushPermissionPresenter {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    private static int counter0 = 0;
    private static int counterNext1 = 1;

    public HyprPushPermissionPresenter(HyprBaseScreenView view) {
    }

    public void onConfirm(HyprBaseActivity activity) {
        int i = counterNext1 + 125;
        counter0 = i % 128;
        if (i % 2 == 0) {
            // Reports setup progress to the adapter for the given activity.
            HyprSetup.getHyprUiAdapter().onOobDeviceSetupProgress(activity);
        } else {
            HyprSetup.getHyprUiAdapter().onOobDeviceSetupProgress(activity);
            Object obj = null;
            obj.hashCode();
        }
        int i2 = counterNext1 + 3;
        counter0 = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public void onCancel(HyprBaseActivity activity) {
        int i = counterNext1 + 85;
        counter0 = i % 128;
        // A HyprException from the reset is only logged, so the cancellation below is still
        // reported.
        try {
            if (i % 2 == 0) {
                HyprSetup.getHyprUiAdapter().onResetToOobStartScreen(activity);
            } else {
                HyprSetup.getHyprUiAdapter().onResetToOobStartScreen(activity);
                int i4 = 48 / 0;
            }
        } catch (HyprException e) {
            Log.e(this.logTag, "onCancel " + e);
        }
        // The status carries the UI adapter status type, the fixed codes 1001 and 100, the default
        // operation-cancelled text as both messages, and a try-again resolve action.
        HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1001, activity.getString(R.string.hypr_error_display_default_operation_cancel), 100, activity.getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN);
        // Runs after the reset attempt whether or not it succeeded.
        HyprSetup.getHyprUiAdapter().onCancel(activity, result);
        int i2 = counterNext1 + 27;
        counter0 = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }
}
