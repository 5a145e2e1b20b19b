/*
 * Sends the relying party a request naming the current remote device, the machines found in the
 * operation data's remote-device list, and the current session id. initiateOperation checks for a
 * current remote device and builds the JSON body with buildInitialRequest. It then stamps
 * REQ_TO_SERVER and passes the body, the URL and a WorkstationDeregisterCallback to the adapter's
 * sendWorkstationDeregister. buildInitialRequest also stamps the body with the OOB version of the
 * current app profile. completeOperation only advances the static counters, which are shared by
 * every instance and are also moved by logTagOf.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobMachine;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsDeregister;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class WorkstationDeregisterOperation extends BaseOperation
{
    private static final long serialVersionUID = 42;
    static int flowCounter = 1;
    static int flowState = 0;
    /**
     * For this final class the tag is always "HYPR_CM_WorkstationDeregisterOperation".
     */
    final String logTag;
    
    public WorkstationDeregisterOperation() {
        this.logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    }
    
    /**
     * WorkstationDeregisterCallback uses this to log under this tag. It also updates the static
     * counters, which stay in 0..127.
     */
    static String logTagOf(final WorkstationDeregisterOperation operation) {
        // Same pattern as ServerInfoOperation.logTagOf, but with its own constants. Worked example
        // with flowState 0: n is 57, flowCounter becomes 57, and then flowState becomes (57 + 53)
        // % 128 = 110.
        final int n = WorkstationDeregisterOperation.flowState + 57;
        WorkstationDeregisterOperation.flowCounter = n % 128;
        final String tag = operation.logTag;
        if (n % 2 == 0) {
            // Deliberately throws a NullPointerException
            final int length = ((Object[]) null).length;
        }
        WorkstationDeregisterOperation.flowState = (WorkstationDeregisterOperation.flowCounter + 53) % 128;
        return tag;
    }
    
    @Override
    protected final void initiateOperation(final HyprBaseActivity hyprBaseActivity, final HyprUafOperationData hyprUafOperationData, final HyprUserAgentCallback hyprUserAgentCallback) throws HyprException {
        final WorkstationDeregisterCallback responseCallback = new WorkstationDeregisterCallback(this, hyprBaseActivity, hyprUserAgentCallback);
        // Built before the device check, so it is computed even when the request is skipped.
        final String url = hyprUafOperationData.getFidoData().getBaseDomainUrl() + "/" + hyprUafOperationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsDeregisterEndpoint();
        final BaseFidoRelyingPartyAdapter relyingParty = this.getRelyingParty();
        // Deregistration is best effort: missing data and errors still report success
        if (hyprUafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice() == null) {
            // Logged unconditionally, unlike the release-gated message for a missing adapter.
            Log.e(this.logTag, "initiateOperation getCurRemoteDevice empty");
            hyprUserAgentCallback.onSuccess(hyprBaseActivity);
            WorkstationDeregisterOperation.flowCounter = (WorkstationDeregisterOperation.flowState + 69) % 128;
            return;
        }
        WorkstationDeregisterOperation.flowState = (WorkstationDeregisterOperation.flowCounter + 41) % 128;
        try {
            // The device id comes from the user data's current remote device, but the machine list
            // comes from the operation data's own remote-device list, so the two are read from
            // different objects.
            final JsonObject initialRequest = this.buildInitialRequest(hyprBaseActivity, hyprUafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice().getDeviceId(hyprBaseActivity), hyprUafOperationData.getFidoData().getRpAppId(), hyprUafOperationData.getRemoteDeviceDatas(), hyprUafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId());
            // Stamped after the body is built, so a build failure leaves no request-sent time.
            HyprPerf.getInstance().addTimestamp(hyprBaseActivity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(hyprBaseActivity, -1L);
            // Like the other early exits, this one reports success to the callback.
            if (relyingParty == null) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    WorkstationDeregisterOperation.flowState = (WorkstationDeregisterOperation.flowCounter + 37) % 128;
                    Log.e(this.logTag, "initiateOperation relyingPary null, not sending message");
                }
                hyprUserAgentCallback.onSuccess(hyprBaseActivity);
                return;
            }
            WorkstationDeregisterOperation.flowCounter = (WorkstationDeregisterOperation.flowState + 33) % 128;
            // Reached only with a non-null adapter. WorkstationDeregisterCallback then reports
            // success whatever the server answers.
            relyingParty.sendWorkstationDeregister(hyprBaseActivity, responseCallback, initialRequest, url);
        }
        catch (HyprException ex) {
            // Each exception buildInitialRequest throws is logged there first. Here the exception
            // and its status code are dropped, and the caller is told the operation succeeded.
            hyprUserAgentCallback.onSuccess(hyprBaseActivity);
        }
    }
    
    /**
     * Builds the request body from the device id, one ServerOobMachine per remote device with a
     * non-empty machine id (each paired with the app id), and the session id. It throws code 1305
     * for an empty device id or no usable machine, and code 1004 if JSON building fails.
     */
    private JsonObject buildInitialRequest(final Context context, final String deviceId, final String appId, final List<HyprRemoteDeviceData> remoteDeviceDatas, final String sessionId) throws HyprException {
        App.isShowDebug(context, -1L);
        // Checked first, so an empty or null device id fails with code 1305 even when usable
        // machines exist.
        if (TextUtils.isEmpty(deviceId)) {
            Log.e(this.logTag, "getInitialRequest deviceId not populated");
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest deviceId not populated", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // A null or empty list falls through to the final throw with code 1305.
        if (remoteDeviceDatas != null) {
            WorkstationDeregisterOperation.flowState = (WorkstationDeregisterOperation.flowCounter + 71) % 128;
            if (remoteDeviceDatas.size() != 0) {
                final List<ServerOobMachine> machines = new ArrayList<ServerOobMachine>();
                for (final HyprRemoteDeviceData hyprRemoteDeviceData : remoteDeviceDatas) {
                    final int n = WorkstationDeregisterOperation.flowState + 51;
                    WorkstationDeregisterOperation.flowCounter = n % 128;
                    // Each device is checked on its own: one with an empty machine id is logged
                    // and skipped while the rest are still added. For example, three devices with
                    // machine ids "a", "" and "b" give two machines, each paired with appId.
                    final boolean empty = TextUtils.isEmpty(hyprRemoteDeviceData.getMachineId());
                    if (n % 2 == 0) {
                        // Deliberately throws an ArithmeticException
                        final int n2 = 43 / 0;
                    }
                    if (!empty) {
                        machines.add(new ServerOobMachine(hyprRemoteDeviceData.getMachineId(), appId));
                        continue;
                    }
                    Log.e(this.logTag, "getInitialRequest machineId empty deviceData:" + hyprRemoteDeviceData.toString());
                    WorkstationDeregisterOperation.flowState = (WorkstationDeregisterOperation.flowCounter + 89) % 128;
                }
                // True only when every device lacked a machine id.
                if (machines.size() == 0) {
                    Log.e(this.logTag, "getInitialRequest machines not populated");
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest machines not populated", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }
                try {
                    final ServerOobVersionedDeviceWsDeregister serverOobVersionedDeviceWsDeregister = new ServerOobVersionedDeviceWsDeregister(deviceId, machines, sessionId);
                    // The version is read from the data model's current app profile, not from the
                    // operation data.
                    serverOobVersionedDeviceWsDeregister.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
                    // The result is a Gson JsonObject, while construction can throw an org.json
                    // JSONException, which is turned into code 1004 below.
                    return serverOobVersionedDeviceWsDeregister.getGsonObject();
                }
                catch (JSONException ex) {
                    final String message = "getInitialRequest exception " + ex.toString();
                    Log.e(this.logTag, message);
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, message, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }
            }
        }
        // Reached only when remoteDeviceDatas is null or empty, because the non-empty path either
        // returns or throws.
        Log.e(this.logTag, "getInitialRequest remoteDeviceDatas not populated");
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest remoteDeviceDatas not populated", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }
    
    @Override
    public final void completeOperation(final HyprBaseActivity hyprBaseActivity, final HyprUserAgentCallback hyprUserAgentCallback, final HyprUafOperationData hyprUafOperationData, final String uafOperationCompleteRequest) throws HyprException {
        WorkstationDeregisterOperation.flowCounter = (WorkstationDeregisterOperation.flowState + 17) % 128;
        if (WorkstationDeregisterOperation.flowCounter % 2 == 0) {
            // Deliberately throws an ArithmeticException
            final int n = 6 / 0;
        }
    }
}
