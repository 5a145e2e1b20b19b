/*
 * Finishes a failed action after a follow-up cleanup operation. Whatever the cleanup's outcome,
 * the adapter is told of the failure captured at construction, not of any status from the cleanup.
 * When the cleanup succeeds, the current session data is reset first; when it fails, the reset is
 * skipped.
 */
package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprDeregCleanupCallback implements HyprUserAgentOperation.HyprOperationCallback {
    private HyprUiAdapter adapter;
    private HyprBaseActivity activity;
    /**
     * The earlier failure that started the cleanup; both callbacks report this status.
     */
    private HyprStatusResult result;

    HyprDeregCleanupCallback(HyprUiAdapter hyprUiAdapter, HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
        adapter = hyprUiAdapter;
        activity = hyprBaseActivity;
        result = hyprStatusResult;
    }

    @Override
    public void onSuccess() {
        if (App.isShowDebug(activity, (long) -1)) {
            adapter.getLogTag();
        }
        // A reset error is only logged, so the stored failure is still delivered.
        try {
            adapter.getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().reset(activity);
        } catch (HyprException e) {
            if (App.isShowRelease(activity, (long) 67585)) {
                Log.e(adapter.getLogTag(), "onDeregServerAaidCleanup onFail failed", e);
            }
        }
        if (App.isShowDebug(activity, (long) -1)) {
            adapter.getLogTag();
        }
        // The cleanup is done; the original failure is still reported.
        adapter.onActionFail(activity, result);
    }

    @Override
    public void onFail(HyprStatusResult hyprStatusResult) {
        if (App.isShowDebug(activity, (long) -1)) {
            Log.e(adapter.getLogTag(), "onDeregServerAaidCleanup onFail calling onActionFail not using this hyprStatusResult: " + hyprStatusResult.toString());
            Log.e(adapter.getLogTag(), "onDeregServerAaidCleanup onFail calling onActionFail is using this topHyprStatusResult: " + result);
        }
        // The cleanup's own status appears only in debug logs; the adapter receives the stored
        // result instead.
        adapter.onActionFail(activity, result);
    }
}
