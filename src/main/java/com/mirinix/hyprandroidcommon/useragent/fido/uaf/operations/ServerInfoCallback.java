/*
 * Handles the relying party's reply to the server-info request. On a ServerInfoResp it picks the
 * default RP API version for the current app profile from the reply's branch and then reports
 * success to the user-agent callback. On any other reply, or on a failure, it hands off to
 * ServerInfoOperation.onCallbackFail. Each entry point first stamps REQ_FROM_SERVER in HyprPerf,
 * and it calls ServerInfoOperation.logTagOf only when debug output is on. The static counters are
 * shared by every instance, and both methods rewrite them.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerInfoResp;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.VersionUtils;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

final class ServerInfoCallback implements BaseJsonObjectCallback
{
    /**
     * Static, so shared by all callback instances. Each update takes the other counter plus a
     * constant modulo 128, which keeps both counters in 0..127.
     */
    private static int flowCounter = 0;
    private static int flowState = 1;
    /**
     * The owning operation, used for its log tag and for onCallbackFail when the reply is
     * unusable.
     */
    private ServerInfoOperation operation;
    private HyprBaseActivity activity;
    private HyprUserAgentCallback callback;
    
    ServerInfoCallback(final ServerInfoOperation operation, final HyprBaseActivity activity, final HyprUserAgentCallback callback) {
        this.operation = operation;
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public final void onSuccess(final BaseJsonObject baseJsonObject) {
        ServerInfoCallback.flowCounter = (ServerInfoCallback.flowState + 61) % 128;
        // Stamped before any checks, so the response time is recorded whether or not the reply is
        // usable.
        HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
        if (App.isShowDebug(this.activity, -1L)) {
            ServerInfoOperation.logTagOf(this.operation);
        }
        // Anything other than a ServerInfoResp, including null because instanceof is false for
        // null, goes to onCallbackFail with code 1115, and success is not reported.
        if (baseJsonObject instanceof ServerInfoResp) {
            final ServerInfoResp serverInfoResp = (ServerInfoResp)baseJsonObject;
            // An empty or null branch skips the version choice and leaves the profile's default RP
            // version as it was, but success is still reported below.
            if (!TextUtils.isEmpty(serverInfoResp.getBranch())) {
                try {
                    if (VersionUtils.versionCompare(serverInfoResp.getBranch(), "3.3.0") < 0) {
                        // Servers below branch 3.3.0 use RP API version 1
                        HyprSetup.getHyprUiAdapter().getCurAppProfile().setRpDefaultApiVersion(this.activity, 1);
                        if (App.isShowDebug(this.activity, -1L)) {
                            final int n = ServerInfoCallback.flowCounter + 51;
                            ServerInfoCallback.flowState = n % 128;
                            if (n % 2 != 0) {
                                ServerInfoOperation.logTagOf(this.operation);
                            }
                            else {
                                ServerInfoOperation.logTagOf(this.operation);
                                // Deliberately throws a NullPointerException
                                final int length = ((Object[]) null).length;
                            }
                        }
                    }
                    else {
                        // From branch 3.3.0 on, a customer-configured version above zero wins, and
                        // zero or a negative value falls back to version 2. For example, a
                        // configured 3 sets 3 and a configured 0 sets 2.
                        final int customerConfiguredDefaultRpVersion = HyprSetup.getHyprUiAdapter().getCurAppProfile().getCustomerConfiguredDefaultRpVersion();
                        if (customerConfiguredDefaultRpVersion <= 0) {
                            if (App.isShowDebug(this.activity, -1L)) {
                                ServerInfoOperation.logTagOf(this.operation);
                                ServerInfoCallback.flowCounter = (ServerInfoCallback.flowState + 109) % 128;
                            }
                            HyprSetup.getHyprUiAdapter().getCurAppProfile().setRpDefaultApiVersion(this.activity, 2);
                        }
                        else {
                            ServerInfoCallback.flowState = (ServerInfoCallback.flowCounter + 37) % 128;
                            if (App.isShowDebug(this.activity, -1L)) {
                                ServerInfoOperation.logTagOf(this.operation);
                            }
                            HyprSetup.getHyprUiAdapter().getCurAppProfile().setRpDefaultApiVersion(this.activity, customerConfiguredDefaultRpVersion);
                        }
                    }
                }
                catch (HyprException ex) {
                    // A HyprException from the version step is only logged. The profile keeps
                    // whatever version it had before, and success is still reported below.
                    Log.e(ServerInfoOperation.logTagOf(this.operation), "initiateOperation onSuccess exception", ex);
                }
            }
            // Reached for every ServerInfoResp, whether or not a version was set.
            this.callback.onSuccess(this.activity);
            return;
        }
        this.operation.onCallbackFail(this.activity, this.callback, 1115, "initiateOperation not ServerInfoResp instance:" + baseJsonObject);
    }
    
    @Override
    public final void onFail(final HyprStatusResult hyprStatusResult) {
        ServerInfoCallback.flowCounter = (ServerInfoCallback.flowState + 61) % 128;
        // The response time is recorded on failure too.
        HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
        final boolean showDebug = App.isShowDebug(this.activity, -1L);
        if (showDebug) {
            ServerInfoCallback.flowCounter = (ServerInfoCallback.flowState + 21) % 128;
            ServerInfoOperation.logTagOf(this.operation);
        }
        // The server's own status result is passed on as is, rather than code 1115.
        this.operation.onCallbackFail(this.activity, this.callback, hyprStatusResult);
        final int n = ServerInfoCallback.flowCounter + 119;
        ServerInfoCallback.flowState = n % 128;
        if (n % 2 == 0) {
            // Deliberately throws a NullPointerException
            ((ServerInfoCallback) null).super$hashCode();
        }
    }
    
    private int super$hashCode() {
        return super.hashCode();
    }
}
