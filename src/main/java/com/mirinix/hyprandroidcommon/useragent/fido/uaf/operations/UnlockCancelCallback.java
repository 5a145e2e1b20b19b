package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

/**
 * Class for implementing unlock cancel workstation callback JsonObjectCallback interface.
 */
final class UnlockCancelCallback implements BaseJsonObjectCallback {

    /**
     * The activity, callback and operation are held until the adapter calls back, so the activity
     * stays referenced while the request is in flight.
     */
    private HyprBaseActivity activity;
    private HyprUserAgentCallback callback;
    private WorkstationUnlockCancelOperation operation;

    /**
     * Package-private: built by WorkstationUnlockCancelOperation in this package.
     */
    UnlockCancelCallback(WorkstationUnlockCancelOperation parentOperation, HyprBaseActivity currentActivity,
                         HyprUserAgentCallback operationCallback) {
        this.operation = parentOperation;
        this.activity = currentActivity;
        this.callback = operationCallback;
    }

    /**
     * The successful callback for giving the send message to server status.
     *
     * <p>Notifying UI view with status callback.</p>
     *
     * @param baseJsonObject confirmation object of the cancel unlock operation
     */
    @Override
    public void onSuccess(BaseJsonObject baseJsonObject) {
        // update performance info
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
        // The reply body is not inspected; any success reply reports the cancel as done.
        App.isShowDebug(activity, -1);

        callback.onSuccess(activity);
    }

    /**
     * The error callback for giving the send message to server status.
     *
     * <p>Notifying UI view with a status fail callback.</p>
     *
     * @param hyprStatusResult wrapper object for exceptions within this operation.
     */
    @Override
    public void onFail(HyprStatusResult hyprStatusResult) {
        // send message to server failed, notify UI
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
        App.isShowDebug(activity, -1);

        // Failures go through the parent operation's shared handler. A null parentOperation would
        // fail here.
        operation.onCallbackFail(activity, callback, hyprStatusResult);
    }
}
