/*
 * Registers this device with the relying party in the out-of-band flow. initiateOperation builds
 * the target URL from the base domain and the OOB device register endpoint. It then reads the
 * current remote device and session, derives HMAC device and authentication keys, adds the device
 * model and app device id, and sends the resulting ServerOobRegister JSON through the relying
 * party adapter. The server callback succeeds only for a ServerBaseResponse whose OOB status is
 * valid, and it calls onSuccess with no payload. Failures take three routes: an incomplete URL
 * goes to onCallbackFail, while missing device data, empty fields or a JSON error throw
 * HyprException. completeOperation does nothing.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobDevice;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRegister;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobSession;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.appproperties.HyprAppProperties;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;

import org.json.JSONException;

/**
 * OOB operation for RP flow to register a device
 */
@Deprecated
public final class OobRpDeviceRegistrationOperationV1 extends BaseOperation {
    private static final long serialVersionUID = 0x2AL;

    /**
     * Log tag for this class.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Builds the device registration request and sends it to the relying party.
     */
    @Override
    protected void initiateOperation(final HyprBaseActivity activity, final HyprUafOperationData uafOperationData,
                                     final HyprUserAgentCallback callback) throws HyprException {

        // Inside the anonymous callback, "this" refers to the callback itself, so the operation is
        // captured for onCallbackFail.
        final OobRpDeviceRegistrationOperationV1 operation = this;

        /*
         * Callback from server.
         */
        final BaseJsonObjectCallback callbackForServer = new BaseJsonObjectCallback() {
            @Override
            public void onFail(final HyprStatusResult statusResult) {
                operation.onCallbackFail(activity, callback, statusResult);
            }

            @Override
            public void onSuccess(final BaseJsonObject result) {
                boolean operationResult = (result != null) && (result instanceof ServerBaseResponse);
                // A valid response also needs its nested OOB status to report valid.
                operationResult = operationResult && ((ServerBaseResponse) result).getServerOobStatus().isValid();
                if (operationResult) {
                    App.isShowDebug(activity, -1L);
                    callback.onSuccess(activity);
                } else {
                    final String errorMsg = "initiateOperation not ServerOobRegisterResponse instance:" + result;
                    // Rejected responses are reported with code 1109.
                    operation.onCallbackFail(activity, callback, 1109, errorMsg);
                }
            }
        };

        String lnUrlPath = uafOperationData.getFidoData().getBaseDomainUrl() + "/"
                + uafOperationData.getFidoData().getApiEndpoints().getOobDeviceRegisterEndpoint();

        if(!TextUtils.isEmpty(uafOperationData.getFidoData().getBaseDomainUrl())
                && !TextUtils.isEmpty(uafOperationData.getFidoData().getApiEndpoints().getOobDeviceRegisterEndpoint())) {
            App.isShowDebug(activity, -1L);

            // With no current remote device there is nothing to derive keys from, so the else
            // branch throws with code 1305.
            HyprRemoteDeviceData deviceData = uafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice();
            if(deviceData != null) {
                // The session id is not checked here; buildDeviceRegistrationRequest rejects it if
                // it is null or empty.
                String sessionKey = uafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId();
                String deviceKey = deviceData.generateHmacDeviceKey();
                String authenticationKey = deviceData.generateHmacAuthenticationKey();
                String model = Build.MODEL;
                String deviceIdentifier = new HyprAppProperties(activity).getDeviceId();
                String modelNumber = Build.MODEL;

                App.isShowDebug(activity, -1L);
                JsonObject jsonReq = buildDeviceRegistrationRequest(activity, sessionKey,
                        deviceKey, authenticationKey, model, deviceIdentifier, modelNumber);

                final BaseFidoRelyingPartyAdapter relyingPartyAdapter = getRelyingParty();

                if (relyingPartyAdapter != null) {
                    // Unlike the other OOB operations, this one passes the built URL so the
                    // adapter posts to that dynamic endpoint.
                    relyingPartyAdapter.sendOobDeviceRegistrationV1(activity, callbackForServer, jsonReq, lnUrlPath);
                }  else {
                    if(App.isShowRelease(activity, 66561L)) {
                            Log.e(logTag, "initiateOperation relyingPary null, not sending message");
                    }

                }
            }
            else {
                if(App.isShowRelease(activity, 66561L)) {
                    Log.e(logTag, "initiateOperation deviceData null");
                }
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305,
                        "initiateOperation deviceData null", 4010,
                        activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
        } else {
            onCallbackFail(activity, callback, 1004, "initiateOperation dynamic invalid url");
        }
    }

    /**
     * Nothing to complete for this operation.
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity, final HyprUserAgentCallback callback,
                                  final HyprUafOperationData data,
                                  final String assertion) throws HyprException {


    }


    /**
     * Build the request for the initial request to the server.
     *
     * @param activity to be used for string resource retrieval.
     * @return The passed into and generated information as a JsonObject.
     */
    private JsonObject buildDeviceRegistrationRequest(Context activity, String sessionId, String deviceKey, String authenticationKey,
                                                      String model, String deviceId, String deviceNumber)
            throws HyprException {
        try {
            // Any one of the six inputs being null or empty rejects the whole request. For
            // example, an empty device id alone is enough to cause the 1305 error.
            if ((TextUtils.isEmpty(sessionId))
                    || (TextUtils.isEmpty(deviceKey))
                    || (TextUtils.isEmpty(authenticationKey))
                    || (TextUtils.isEmpty(model))
                    || (TextUtils.isEmpty(deviceId))
                    || (TextUtils.isEmpty(deviceNumber))
                    ){

                if(App.isShowRelease(activity, 66561L)) {
                    Log.e(logTag, "getInitialRequest invalid inputs");
                }
                    // This HyprException is thrown inside the try, but only JSONException is
                    // caught, so it reaches the caller unchanged.
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305,
                            "getInitialRequest invalid inputs", 4010,
                            activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            ServerOobSession oobSession = new ServerOobSession(sessionId);
            ServerOobDevice oobDevice = new ServerOobDevice(deviceKey, authenticationKey, model, deviceId, deviceNumber);

            // The session and device objects are nested inside the register payload, which is
            // serialized as one JSON object.
            ServerOobRegister postBox = new ServerOobRegister(oobSession, oobDevice);

            return postBox.getGsonObject();
        } catch (JSONException e) {
            String eMsg = "getInitialRequest exception " + e.toString();
                if(App.isShowRelease(activity, 66561L)) {
                    Log.e(logTag, eMsg);
                }
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004,
                eMsg, 4010,
                activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }
}
