/*
 * Sends the server-info request that ServerInfoCallback answers. initiateOperation builds the URL
 * from the FIDO data's base domain and server-info endpoint, and throws a HyprException with code
 * 1115 if either part is empty. It then stamps REQ_TO_SERVER and hands the URL and a fresh
 * callback to the relying-party adapter. If no adapter is set, it only logs and returns without
 * calling hyprUserAgentCallback. completeOperation does nothing besides moving a counter, and
 * logTagOf advances the same static counters.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

/**
 * Asks the relying party for server info. ServerInfoCallback handles the reply, which sets the
 * default RP API version in the current app profile.
 */
public final class ServerInfoOperation extends BaseOperation
{
    private static final long serialVersionUID = 42;
    static int flowCounter = 1;
    static int flowState = 0;
    /**
     * Built once per instance as "HYPR_CM_" plus the runtime class's simple name. Because the
     * class is final, this is always "HYPR_CM_ServerInfoOperation".
     */
    final String logTag;
    
    public ServerInfoOperation() {
        this.logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    }
    
    /**
     * ServerInfoCallback uses this to log under this operation's tag. Besides returning
     * logTag it updates the shared static counters, which stay in 0..127 because of the % 128.
     */
    static String logTagOf(final ServerInfoOperation operation) {
        // Worked example with flowState 0: n is 95, flowCounter becomes 95, and then flowState
        // becomes (95 + 93) % 128 = 60.
        final int n = ServerInfoOperation.flowState + 95;
        ServerInfoOperation.flowCounter = n % 128;
        final String tag = operation.logTag;
        if (n % 2 == 0) {
            // Deliberately throws a NullPointerException
            ((ServerInfoOperation) null).super$hashCode();
        }
        ServerInfoOperation.flowState = (ServerInfoOperation.flowCounter + 93) % 128;
        return tag;
    }
    
    @Override
    protected final void initiateOperation(final HyprBaseActivity hyprBaseActivity, final HyprUafOperationData hyprUafOperationData, final HyprUserAgentCallback hyprUserAgentCallback) throws HyprException {
        final ServerInfoCallback responseCallback = new ServerInfoCallback(this, hyprBaseActivity, hyprUserAgentCallback);
        // Concatenated before the emptiness check, so a null part would give a string starting or
        // ending in "null". That string is never sent because the check below throws first. A base
        // "base" with endpoint "info" gives "base/info".
        final String url = hyprUafOperationData.getFidoData().getBaseDomainUrl() + "/" + hyprUafOperationData.getFidoData().getApiEndpoints().getServerInfoEndpoint();
        // An empty or null base domain or endpoint rejects the request before any network call.
        if (TextUtils.isEmpty(hyprUafOperationData.getFidoData().getBaseDomainUrl()) || TextUtils.isEmpty(hyprUafOperationData.getFidoData().getApiEndpoints().getServerInfoEndpoint())) {
            final int n = ServerInfoOperation.flowCounter + 47;
            ServerInfoOperation.flowState = n % 128;
            if (n % 2 == 0) {
                // The error is logged only when App.isShowRelease allows it, but the exception
                // below is thrown either way.
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e(this.logTag, "initiateOperation dynamic invalid url");
                }
            }
            else {
                final boolean showRelease = App.isShowRelease(hyprBaseActivity, 66561L);
                // Deliberately throws an ArithmeticException
                final int n3 = 40 / 0;
                if (showRelease) {
                    Log.e(this.logTag, "initiateOperation dynamic invalid url");
                }
            }
            // Code 1115 is also what ServerInfoCallback reports when the reply has the wrong
            // type.
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1115, "initiateOperation dynamic invalid url", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // Fetched after the URL check, so an invalid URL fails even when no adapter is set.
        final BaseFidoRelyingPartyAdapter relyingParty = this.getRelyingParty();
        // Stamped before the null-adapter check, so a request-sent time is recorded even when
        // nothing is sent.
        HyprPerf.getInstance().addTimestamp(hyprBaseActivity, HyprTimestampType.REQ_TO_SERVER);
        App.isShowDebug(hyprBaseActivity, -1L);
        if (relyingParty == null) {
            if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                Log.e(this.logTag, "initiateOperation relyingPary null, not sending message");
            }
            // Returns without throwing or calling hyprUserAgentCallback, so the caller gets no
            // result on this path.
            return;
        }
        // The reply arrives later on responseCallback, which reports to
        // hyprUserAgentCallback.
        relyingParty.sendServerInfo(hyprBaseActivity, responseCallback, url);
        ServerInfoOperation.flowState = (ServerInfoOperation.flowCounter + 15) % 128;
    }
    
    @Override
    public final void completeOperation(final HyprBaseActivity hyprBaseActivity, final HyprUserAgentCallback hyprUserAgentCallback, final HyprUafOperationData hyprUafOperationData, final String uafOperationCompleteRequest) throws HyprException {
        ServerInfoOperation.flowCounter = (ServerInfoOperation.flowState + 11) % 128;
    }
    
    private int super$hashCode() {
        return super.hashCode();
    }
}
