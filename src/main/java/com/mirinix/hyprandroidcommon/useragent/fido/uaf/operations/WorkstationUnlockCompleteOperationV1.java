/*
 * Completes a workstation unlock by sending a signed completion request for the current remote
 * device session to the relying party. initiateOperation reads the current device and session from
 * the operation data and rejects missing or empty values with a HyprException. It then checks the
 * service HMAC, derives two HMAC values and builds the JSON body through
 * buildAuthorizeCompleteRequest. The body goes to the relying party adapter, whose reply reaches
 * the user agent callback through an anonymous callback. completeOperation has no body, so the
 * exchange ends in that callback.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.crypto.HMAC;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeCompleteV1;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;

import org.json.JSONException;

@Deprecated
public final class WorkstationUnlockCompleteOperationV1 extends BaseOperation {
    private static final long serialVersionUID = 42L;

    /**
     * Built from the runtime class's simple name, so every log line from this operation shares one
     * prefix.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    protected final void initiateOperation(final HyprBaseActivity callerActivity, final HyprUafOperationData operationData,
                                           final HyprUserAgentCallback callback) throws HyprException {

        // Translates the relying party reply for the user agent callback: a ServerBaseResponse
        // counts as success, and anything else, including null, fails with code 1111.
        BaseJsonObjectCallback resultCallback = new BaseJsonObjectCallback() {
            @Override
            public final void onSuccess(final BaseJsonObject baseJsonObject) {
                if (baseJsonObject == null || !(baseJsonObject instanceof ServerBaseResponse)) {
                    final String errorMessage = "initiateOperation not ServerOobAuthorizeCompleteResponse instance:" + baseJsonObject;
                    onCallbackFail(callerActivity, callback, 1111, errorMessage);
                    return;
                }

                // Only the activity is passed on; the response body itself is not read.
                callback.onSuccess(callerActivity);
            }

            @Override
            public final void onFail(final HyprStatusResult statusResult) {
                onCallbackFail(callerActivity, callback, statusResult);
            }
        };

        HyprRemoteDeviceData deviceData = operationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice();
        final HyprSessionData sessionData = operationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData();

        // Validation failures before the request is sent are thrown to the caller rather than
        // routed through the callback.
        if (deviceData == null) {
            final String errorMessage = "initiateOperation deviceData null";
            Log.e(logTag, errorMessage);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, errorMessage,
                4010, callerActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        if (TextUtils.isEmpty(sessionData.getSessionId())) {
            final String errorMessage = "initiateOperation sessionId empty";
            Log.e(logTag, errorMessage);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, errorMessage,
                4010, callerActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // The session id is appended straight after the endpoint with no separator, so base "B",
        // endpoint "E/" and session "S" give "B/E/S".
        final String url = operationData.getFidoData().getBaseDomainUrl() + "/" + operationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeCompleteEndpoint() + sessionData.getSessionId();

        // An empty base URL or endpoint fails with code 1004, unlike the 1305 used for missing
        // device or session data.
        if (TextUtils.isEmpty(operationData.getFidoData().getBaseDomainUrl()) || TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeCompleteEndpoint())) {
            final String errorMessage = "completeOperation dynamic invalid url";
            Log.e(logTag, errorMessage);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, errorMessage,
                4010, callerActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();

        // The service HMAC must match the current session before any secret is derived from the
        // device seeds.
        if (!deviceData.isValidServiceHmac(sessionData)) {
            final String errorMessage = "initiateOperation serviceHmac is not valid";
            Log.e(logTag, errorMessage);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1110, errorMessage,
                4010, callerActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // The authorization HMAC keys the device nonce with the device seed. The shared secret
        // below depends on it, so the order of the two calls is fixed.
        final String authorizationHmac = HMAC.getHash(deviceData.getHmacDeviceSeed(), sessionData.getDeviceNonce());
        // The shared secret keys the authorization HMAC followed directly by the session nonce
        // with the authentication seed.
        final String sharedSecret = HMAC.getHash(deviceData.getHmacAuthenticationSeed(), (authorizationHmac + sessionData.getSessionNonce()));
        final JsonObject serverRequest = buildAuthorizeCompleteRequest(callerActivity, sessionData.getSessionId(), deviceData.getDeviceId(callerActivity),
            authorizationHmac, sharedSecret);

        // Without a relying party nothing is sent and neither callback method runs, so the user
        // agent callback is never answered.
        if (relyingParty != null) {
            relyingParty.sendWorkstationUnlockCompleteV1(callerActivity, resultCallback, serverRequest, url);
        } else {
            // The missing-adapter message is logged only when App.isShowRelease allows it for this
            // activity.
            if (App.isShowRelease(callerActivity, 66561L)) {
                Log.e(logTag, "initiateOperation relyingPary null, not sending message");
            }
        }
    }

    /**
     * Builds the request body from the session id, device id and both HMAC values. Any empty input
     * fails with code 1305, and a JSONException from the model fails with code 1004, both as a
     * HyprException.
     */
    private JsonObject buildAuthorizeCompleteRequest(final Context context, final String sessionId, final String deviceId, final String returnHmac, final String typedSecret) throws HyprException {
        String errorMessage;

        try {
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(returnHmac)
                || TextUtils.isEmpty(typedSecret)) {
                errorMessage = "getInitialRequest invalid inputs";
                Log.e(logTag, errorMessage);
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, errorMessage,
                        4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            return new ServerOobVersionedDeviceWsAuthorizeCompleteV1(sessionId, deviceId, returnHmac, typedSecret).getGsonObject();
        } catch (JSONException e) {
            errorMessage = "getData exception " + e.toString();
            Log.e(logTag, errorMessage);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, errorMessage,
                4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * The result already reaches the caller through the callback set up in initiateOperation, so
     * this step has nothing to process.
     */
    @Override
    public final void completeOperation(final HyprBaseActivity callerActivity, final HyprUserAgentCallback callback,
                                        final HyprUafOperationData operationData, final String responsePayload) throws HyprException {
        // intentionally empty
    }
}
