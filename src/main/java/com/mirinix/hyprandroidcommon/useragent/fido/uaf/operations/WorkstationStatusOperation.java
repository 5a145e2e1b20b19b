package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsStatus;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsStatusResp;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsStatusRespMachine;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.util.List;

import org.json.JSONException;

/**
 * UAF operation to send a workstation status message.
 *
 * <p> Creates and send a ServerOobVersionedDeviceWsStatus message to the server using the
 * configured RP Adapter. </p>
 * <p> Handles the callback and passes in a HyprBaseActivity and HyprUserAgentCallback
 * that are notified when the operation completion.</p>
 */
public final class WorkstationStatusOperation extends BaseOperation {
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 42L;
    private final String logTag;

    /**
     * Creates a WorkstationStatusOperation object.
     */
    public WorkstationStatusOperation() {
        // Built from the runtime class name, e.g. "HYPR_CM_WorkstationStatusOperation".
        logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    }

    /**
     * Handles initiateOperation for the WorkstationStatusOperation operation.
     *
     * <p> Builds ServerOobVersionedDeviceWsStatus message using the dynamic UAF operation data.
     * Uses the current workstation's device id and the RP app id to build the
     * message.</p>
     * <p> Uses the BaseJsonObjectCallback to get the server message response. If the server
     * response is a ServerOobVersionedDeviceWsStatusResp its machine list is passed on to
     * the current user's remote device data.</p>
     *
     * @param activity         UI element that initiated the operation.
     * @param operationData    Dynamic data for the UAF operations.
     * @param userAgentCallback Used to send request status back to UI.
     * @throws HyprException throws this exception for a number of reasons.
     *                       <ul>
     *                       <li>invalid dynamic UAF operationData
     *                       <li>no current workstation
     *                       <li>invalid status request data
     *                       </ul>
     */
    @Override
    protected void initiateOperation(final HyprBaseActivity activity,
                                     final HyprUafOperationData operationData,
                                     final HyprUserAgentCallback userAgentCallback)
            throws HyprException {

        //----------
        // callback to return server message response
        //----------
        BaseJsonObjectCallback baseJsonObjectCallback = new BaseJsonObjectCallback() {

            // Any reply other than ServerOobVersionedDeviceWsStatusResp is a failure. A reply with
            // a null machine list still counts as success, without touching profile data.
            @Override
            public void onSuccess(BaseJsonObject baseJsonObject) {
                // Stamped before any branch, so every reply, including rejected ones, closes the
                // interval opened by REQ_TO_SERVER.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1);

                // get the callback response
                if (baseJsonObject instanceof ServerOobVersionedDeviceWsStatusResp) {
                    ServerOobVersionedDeviceWsStatusResp serverStatusResp =
                            (ServerOobVersionedDeviceWsStatusResp) baseJsonObject;
                    List<ServerOobVersionedDeviceWsStatusRespMachine> machines =
                            serverStatusResp.getMachines();

                    // no server message for getting workstation data... exit processing
                    if (machines == null) {
                        // A null machine list is not an error. The caller gets success, and the
                        // remote device data is left unchanged.
                        userAgentCallback.onSuccess(activity);
                        return;
                    }

                } else {
                    // response not expected type of ServerOobVersionedDeviceWsStatusResp
                    String errMsg = "initiateOperation not ServerOobVersionedDeviceWsStatusResp " +
                            "instance:" + baseJsonObject;
                    // Wrong reply type fails through the base class handler with code 1115. The
                    // return keeps userAgentCallback.onSuccess from also firing.
                    onCallbackFail(activity, userAgentCallback, 1115, errMsg);
                    return;
                }

                // update the current user's workstation data with the callback message data
                try {
                    // The profile is reached through HyprSetup rather than operationData, so the
                    // update goes to whichever user profile is current when the reply arrives.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas()
                            .processStatusResp(activity,
                                    ((ServerOobVersionedDeviceWsStatusResp) baseJsonObject).getMachines());
                } catch (HyprException hyprEx) {
                    // A failure to apply the machine list is logged and swallowed. The send itself
                    // still succeeded, so the caller is told success below.
                    Log.e(logTag, "initiateOperation onSuccess exception:" + hyprEx.toString());
                    if (App.isShowRelease(activity, 66561L)) {
                        Log.e(logTag, "initiateOperation onSuccess exception:" +
                                hyprEx.toString());
                    }
                    // swallow the exception, just not workstation data
                }

                // update the caller that send message worked
                userAgentCallback.onSuccess(activity);
            }

            //----------
            // onFail override of BaseJsonObjectCallback
            //----------
            @Override
            public void onFail(HyprStatusResult hyprStatusResult) {
                // Failure replies are stamped too, so every REQ_TO_SERVER has a matching
                // REQ_FROM_SERVER.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1);
                // message sent failed, notify UI
                onCallbackFail(activity, userAgentCallback, hyprStatusResult);
            }
        };

        // get the domain information
        String urlPath = operationData.getFidoData().getBaseDomainUrl() +
                "/" + operationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsStatusEndpoint();
        if (TextUtils.isEmpty(operationData.getFidoData().getBaseDomainUrl()) ||
                TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsStatusEndpoint())) {
            String errMsg = "initiateOperation dynamic invalid url";
            Log.e(logTag, errMsg);
            // Thrown synchronously before any request goes out. The callbacks above are never
            // invoked on this path.
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1115, errMsg, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // The adapter is fetched before validation but only checked at send time. Input errors
        // below are still thrown even when no adapter is configured.
        BaseFidoRelyingPartyAdapter baseFidoRelyingPartyAdapter = getRelyingParty();
        // check to see if we have a current workstation setup
        if (operationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice() == null) {
            // Checked before reading deviceId, which dereferences the current remote device.
            String errMsg = "initiateOperation no current workstation";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1115, errMsg, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // build the status request for the current workstation
        final String deviceId = operationData.getHyprUserData().getRemoteDeviceDatas()
                .getCurRemoteDevice().getDeviceId(activity);
        // Throws HyprException for an empty deviceId or rpAppId, so nothing is sent in that case.
        JsonObject clientMessage = buildStatusRequest(activity, deviceId,
                operationData.getFidoData().getRpAppId());
        // Stamped just before the send; the callback stamps REQ_FROM_SERVER when the reply comes
        // back.
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
        App.isShowDebug(activity, -1);

        // Without an adapter nothing is sent, and the failure is reported through
        // userAgentCallback. The log line appears only when release logging is enabled.
        if (baseFidoRelyingPartyAdapter != null) {
            baseFidoRelyingPartyAdapter.sendWorkstationStatus(
                    activity, baseJsonObjectCallback, clientMessage, urlPath);
        } else {
            // sending the message to server failed
            if (App.isShowRelease(activity, 66561L)) {
                Log.e(logTag, "initiateOperation relyingPary null, not sending message");
            }
            onCallbackFail(activity, userAgentCallback, 1115,
                    "initiateOperation relyingPary null, not sending message");
        }
    }

    /**
     * Builds {@code ServerOobVersionedDeviceWsStatus} from the current workstation data.
     *
     * <p> Builds the ServerOobVersionedDeviceWsStatus request object with the registered
     * workstation data.</p>
     *
     * @param context  - context used for error display strings.
     * @param deviceId - current workstation device identifier.
     * @param rpAppId  - RP application identifier.
     * @return ServerOobVersionedDeviceWsStatus JsonObject for communicating with server.
     * @throws HyprException thrown for invalid device and rpApp ids.
     */
    private JsonObject buildStatusRequest(final Context context, final String deviceId,
                                          final String rpAppId)
            throws HyprException {

        // check for non populated data
        if (TextUtils.isEmpty(deviceId)) {
            // deviceId is checked before rpAppId. When both are empty, the deviceId message is the
            // one reported.
            String errMsg = "getInitialRequest deviceId not populated";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305, errMsg, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // check for non populated appRpId
        if (TextUtils.isEmpty(rpAppId)) {
            String errMsg = "getInitialRequest rpAppId not populated";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305, errMsg, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // build status request
        try {
            // The version comes from the current app profile's OOB version at build time. A
            // profile switch after this point does not change a message already built.
            ServerOobVersionedDeviceWsStatus serverStatus =
                    new ServerOobVersionedDeviceWsStatus(deviceId, rpAppId);
            serverStatus.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().
                    getOobVersion());
            return serverStatus.getGsonObject();
        } catch (JSONException jsonEx) {
            // JSONException from building the message is mapped to code 1004, so callers only ever
            // see HyprException.
            String errLog = "getData exception " + jsonEx.toString();
            Log.e(logTag, errLog);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, errLog, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Override method to handle completing the operation.
     *
     * <p> Nothing to complete here, the callback from the relying party is handling
     * the operation lifecycle.</p>
     *
     * @param activity          UI element requesting the operation.
     * @param userAgentCallback Used to send request status back to UI.
     * @param operationData     Dynamic data for the UAF operations.
     * @param remoteServerMsg   Message from the server, base64 encoded JSON
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity,
                                  final HyprUserAgentCallback userAgentCallback,
                                  final HyprUafOperationData operationData,
                                  final String remoteServerMsg) throws HyprException {
    }
}
