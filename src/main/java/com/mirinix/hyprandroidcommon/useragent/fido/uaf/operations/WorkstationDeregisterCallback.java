/*
 * Handles the relying party's reply to a workstation deregistration. Both onSuccess and onFail
 * stamp REQ_FROM_SERVER in HyprPerf and then report success to the user-agent callback. The reply
 * object and the status result are not examined, so the caller sees the same outcome either way.
 * When debug output is on, both also call WorkstationDeregisterOperation.logTagOf. The static
 * counters are shared by all instances.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

final class WorkstationDeregisterCallback implements BaseJsonObjectCallback
{
    /**
     * Static and shared across instances. The static block starts flowState at 1, and flowCounter
     * keeps the default 0.
     */
    private static int flowCounter;
    private static int flowState;
    /**
     * Used only for its log tag when debug output is on.
     */
    private WorkstationDeregisterOperation operation;
    private HyprBaseActivity activity;
    private HyprUserAgentCallback callback;
    
    static {
        WorkstationDeregisterCallback.flowState = 1;
    }
    
    WorkstationDeregisterCallback(final WorkstationDeregisterOperation operation, final HyprBaseActivity activity, final HyprUserAgentCallback callback) {
        this.operation = operation;
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public final void onSuccess(final BaseJsonObject baseJsonObject) {
        final int n = WorkstationDeregisterCallback.flowCounter + 35;
        WorkstationDeregisterCallback.flowState = n % 128;
        if (n % 2 != 0) {
            HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
            // With debug output off, success is reported here and the logTagOf call below is
            // skipped. With it on, control falls through to the shared tail.
            if (!App.isShowDebug(this.activity, -1L)) {
                this.callback.onSuccess(this.activity);
                return;
            }
        }
        else {
            HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
            final boolean showDebug = App.isShowDebug(this.activity, -1L);
            // Deliberately throws a NullPointerException
            ((WorkstationDeregisterCallback) null).super$hashCode();
            if (!showDebug) {
                this.callback.onSuccess(this.activity);
                return;
            }
        }
        // The tail is reached only with debug output on. The returned tag is discarded, and
        // success is reported right after.
        WorkstationDeregisterOperation.logTagOf(this.operation);
        WorkstationDeregisterCallback.flowCounter = (WorkstationDeregisterCallback.flowState + 9) % 128;
        this.callback.onSuccess(this.activity);
    }
    
    @Override
    public final void onFail(final HyprStatusResult hyprStatusResult) {
        // hyprStatusResult is ignored entirely: the status is neither logged nor passed on.
        WorkstationDeregisterCallback.flowState = (WorkstationDeregisterCallback.flowCounter + 65) % 128;
        HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
        if (App.isShowDebug(this.activity, -1L)) {
            final int n = WorkstationDeregisterCallback.flowState + 101;
            WorkstationDeregisterCallback.flowCounter = n % 128;
            if (n % 2 == 0) {
                WorkstationDeregisterOperation.logTagOf(this.operation);
            }
            else {
                WorkstationDeregisterOperation.logTagOf(this.operation);
                // Deliberately throws a NullPointerException
                ((WorkstationDeregisterCallback) null).super$hashCode();
            }
        }
        // A failed deregistration is still reported as success
        this.callback.onSuccess(this.activity);
    }
    
    private int super$hashCode() {
        return super.hashCode();
    }
}
