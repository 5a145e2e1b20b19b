/*
 * Handles the end of an action operation. On either outcome it clears the shared action data in
 * the data model, resets the current session of the current user profile's remote device data, and
 * then hands the result to the adapter. The receiving activity is read through a weak reference
 * when the callback runs. If that screen has been collected, the adapter is not notified and only
 * an error line is logged. The strongly held activity is used only to decide whether logging is
 * enabled.
 */
package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.lang.ref.WeakReference;

final class HyprActionOperationCallback implements HyprUserAgentOperation.HyprOperationCallback {
    private HyprUiAdapter adapter;
    private HyprBaseActivity activity;
    /**
     * Refers to the screen that receives the result. It is read again in each callback, so it can
     * be cleared between the start and the end of the operation.
     */
    private WeakReference activityRef;

    HyprActionOperationCallback(HyprUiAdapter hyprUiAdapter, HyprBaseActivity hyprBaseActivity, WeakReference weakReference) {
        adapter = hyprUiAdapter;
        activity = hyprBaseActivity;
        activityRef = weakReference;
    }

    @Override
    public void onSuccess() {
        if (App.isShowDebug(activity, (long) -1)) {
            adapter.getLogTag();
        }
        // The data is cleared before the activity check, so stale action data is dropped even when
        // no screen will be told the result.
        HyprSetup.getDataModel().setHyprApiActionData(new HyprApiActionData());
        AppCompatActivity appCompatActivity = (AppCompatActivity) activityRef.get();
        if (appCompatActivity != null) {
            // A failed session reset is only logged; the success still reaches the adapter.
            try {
                adapter.getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().reset(appCompatActivity);
            } catch (HyprException e) {
                if (App.isShowRelease(activity, (long) 67585)) {
                    Log.e(adapter.getLogTag(), "getActionOperationCallback onSuccess failed", e);
                }
            }
            adapter.onActionSuccess(appCompatActivity);
            return;
        }
        Log.e(adapter.getLogTag(), "getActionOperationCallback onSuccess appCompatActivity null");
    }

    @Override
    public void onFail(HyprStatusResult hyprStatusResult) {
        if (App.isShowRelease(activity, (long) 67585)) {
            Log.e(adapter.getLogTag(), "performActionOperation onFail hyprStatusResult:" + hyprStatusResult.toString());
        }
        HyprSetup.getDataModel().setHyprApiActionData(new HyprApiActionData());
        // Here the referent is cast to HyprBaseActivity, rather than to AppCompatActivity as in
        // onSuccess.
        HyprBaseActivity hyprBaseActivity = (HyprBaseActivity) activityRef.get();
        if (hyprBaseActivity != null) {
            try {
                adapter.getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().reset(hyprBaseActivity);
            } catch (HyprException e) {
                if (App.isShowRelease(activity, (long) 67585)) {
                    Log.e(adapter.getLogTag(), "getActionOperationCallback onFail failed", e);
                }
            }
            adapter.onActionFail(hyprBaseActivity, hyprStatusResult);
            return;
        }
        Log.e(adapter.getLogTag(), "getActionOperationCallback onFail appCompatActivity null");
    }
}
