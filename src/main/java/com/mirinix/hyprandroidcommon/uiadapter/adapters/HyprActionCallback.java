/*
 * Forwards the outcome of a user-agent operation to the adapter, pairing each result with the
 * activity captured at construction so the adapter can react on that screen.
 */
package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

final class HyprActionCallback implements HyprUserAgentOperation.HyprOperationCallback {
    private HyprUiAdapter adapter;
    private HyprBaseActivity activity;

    /**
     * Both references are held strongly until this callback is discarded; nothing is checked for
     * null here, so a null adapter fails only when a result arrives.
     */
    HyprActionCallback(HyprUiAdapter hyprUiAdapter, HyprBaseActivity hyprBaseActivity) {
        adapter = hyprUiAdapter;
        activity = hyprBaseActivity;
    }

    @Override
    public void onSuccess() {
        adapter.onActionSuccess(activity);
    }

    @Override
    public void onFail(HyprStatusResult hyprStatusResult) {
        adapter.onActionFail(activity, hyprStatusResult);
    }
}
