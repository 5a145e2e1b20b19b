/*
 * Sends a diagnostic message, taken from the operation data's transaction context, to the relying
 * party. The current app profile's OOB version selects both the endpoint and the body: version 1
 * uses the plain endpoint and LogDiagnosticV1, and every other version uses the versioned endpoint
 * and LogDiagnosticV2. The request goes out only when a current remote device exists and a relying
 * party adapter is available. The REQ_TO_SERVER timestamp is taken before sending and
 * REQ_FROM_SERVER when the reply arrives, and completeOperation does nothing.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.LogDiagnosticV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.LogDiagnosticV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprLogDiagnosticData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

/**
 * Sends a diagnostic log message to the relying party
 *
 */
public final class LogDiagnosticOperation extends BaseOperation {

    private static final long serialVersionUID = 42L;

    /**
     * Resolves per instance to "HYPR_CM_LogDiagnosticOperation".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    protected void initiateOperation(final HyprBaseActivity activity, HyprUafOperationData data, final HyprUserAgentCallback userAgentCallback) throws HyprException {
        // A failed diagnostic upload is reported as success as well
        final BaseJsonObjectCallback baseJsonObjectCallback = new BaseJsonObjectCallback() {
            @Override
            public void onSuccess(BaseJsonObject baseJsonObject) {

                // Closes the timing pair opened by the REQ_TO_SERVER timestamp taken just before
                // sending.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);

                // The reply body is not inspected; only its arrival matters.
                userAgentCallback.onSuccess(activity);
            }

            @Override
            public void onFail(HyprStatusResult statusResult) {

                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);

                // The statusResult is dropped, so no detail of the server failure reaches the
                // user-agent callback.
                userAgentCallback.onSuccess(activity);
            }
        };
        HyprLogDiagnosticData hyprLogDiagnosticData = new HyprLogDiagnosticData();
        // The version is read here for the URL and read again in buildInitialRequest for the body,
        // so both follow the same profile value.
        int oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();
        final String url;
        if (oobVersion == 1) {
            // The URL is the relying party base URL, a slash, then the endpoint; for example, base
            // B and endpoint E give "B/E".
            url = hyprLogDiagnosticData.getRpUrl(activity) + "/" + data.getFidoData().getApiEndpoints().getLogDiagnosticEndpoint();
        } else {
            url = hyprLogDiagnosticData.getRpUrl(activity) + "/" + data.getFidoData().getApiEndpoints().getVersionedLogDiagnosticEndpoint();
        }

        if (TextUtils.isEmpty(url)) {
            //Logger
            if (App.isShowRelease(activity, 66561L)){
                Log.e(logTag, "initiateOperation dynamic invalid url");
            }
            userAgentCallback.onSuccess(activity);
        }

        BaseFidoRelyingPartyAdapter baseRelyingParty = getRelyingParty();

        // All payload fields come from the current remote device and session. If there is no
        // current device, nothing is sent and the callback is not invoked.
        if (data.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice() != null){
            // The transaction context is used as the diagnostic message. An empty context makes
            // buildInitialRequest throw a HyprException, which propagates out of
            // initiateOperation.
            JsonObject tls =
                    buildInitialRequest(activity,
                            data.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice().getDeviceId(activity),
                            data.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice().getMachineId(),
                            data.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice().getMachineUserName(),
                            data.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId(),
                            data.getFidoData().getRpAppId(), data.getTransactionContext());

            // The timestamp is taken before the adapter check, so it is recorded even when nothing
            // is sent.
            HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(activity, -1L);
            if (baseRelyingParty == null) {
                //Logger
                if (App.isShowRelease(activity, 66561L)){
                    Log.e(logTag, "initiateOperation relyingPary null, not sending message");
                }
            }else {
                baseRelyingParty.sendLogDiagnostic(activity, baseJsonObjectCallback, tls, url);
            }
        }

    }

    /**
     * Validates the message and serializes the diagnostic body. Both failure cases throw a
     * HyprException with a contact-support action instead of returning null.
     */
    private JsonObject buildInitialRequest(Context context, String deviceId, String machineId, String machineUserName, String sessionId,
                                           String appId, String message) throws HyprException {

        // Both null and empty messages are rejected, because TextUtils.isEmpty treats them the
        // same.
        if (TextUtils.isEmpty(message)) {
            //Logger
            if (App.isShowRelease(context, 66561L)){
                Log.e(logTag, "getInitialRequest message not populated");
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305,
                    "getInitialRequest message not populated", 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);
        }

        JsonObject gsonObject;
        try {

            // Any version other than 1 gets the V2 body stamped with the actual version; for
            // example, version 3 yields a V2 object whose version is 3. Version 1 gets a V1 body
            // without a version field.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() != 1) {
                LogDiagnosticV2 logDiagnosticV2 = new LogDiagnosticV2(deviceId, machineId, machineUserName, sessionId, appId, message);
                logDiagnosticV2.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
                gsonObject = logDiagnosticV2.getGsonObject();
            } else {
                LogDiagnosticV1 logDiagnosticV1 = new LogDiagnosticV1(deviceId, machineId, machineUserName, sessionId, appId, message);
                gsonObject = logDiagnosticV1.getGsonObject();
            }

        } catch (JSONException e) {
            String logMessage = "getInitialRequest exception " + e.toString();
            if (App.isShowRelease(context, 66561L)){
                Log.e(logTag, logMessage);
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004,
                    logMessage, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);
        }

        return gsonObject;



    }

    /**
     * Left empty because the whole outcome is delivered from the relying party callback built in
     * initiateOperation.
     */
    @Override
    public void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback userAgentCallback, HyprUafOperationData data, String serverString) throws HyprException {

    }
}
