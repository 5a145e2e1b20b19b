/*
 * Completes a workstation unlock by sending a signed completion request for the current
 * out-of-band session. initiateOperation checks the current remote device and session, builds the
 * completion URL and verifies the service HMAC. It then derives a two-stage HMAC challenge and
 * response, adds a login certificate when the app setup requires one, and has buildCompleteRequest
 * turn these values into a JSON body. The body goes out through the relying-party adapter. Any
 * check that fails before sending throws HyprException, while the server's answer reaches the user
 * agent callback only through completeResponseCallback.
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
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeCompleteV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

/*
 * complete the workstation unlock operation
 *
 */
public final class WorkstationUnlockCompleteOperationV2 extends BaseOperation {

    private static final long serialVersionUID = 42L;
    /**
     * Built from the runtime simple class name, so the tag reads
     * "HYPR_CM_WorkstationUnlockCompleteOperationV2".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Every validation here runs synchronously and throws before any network call. The outcome of
     * the request itself arrives later, through completeResponseCallback, not through a return
     * value.
     */
    @Override
    protected final void initiateOperation(final HyprBaseActivity activity,
                                           final HyprUafOperationData uafOperationData,
                                           final HyprUserAgentCallback callback) throws HyprException {
        //
        // set the completion callback handler
        BaseJsonObjectCallback completeResponseCallback = new BaseJsonObjectCallback() {
            // Checks only that the response is a ServerBaseResponse (or a subtype); its contents
            // are not read before success is reported.
            @Override
            public final void onSuccess(final BaseJsonObject jsonObject) {
                // Recorded first on both the success and failure paths, so it pairs with the
                // REQ_TO_SERVER timestamp taken before sending, whatever the outcome.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);
                //
                if ((jsonObject == null) || !(jsonObject instanceof ServerBaseResponse)) {
                    // null response, throw an exception
                    String errMsg = "initiateOperation not ServerOobAuthorizeCompleteResponse instance:" + String.valueOf(jsonObject);
                    // A null or wrongly typed response is reported as failure code 1111, and the
                    // return that follows keeps callback.onSuccess from also running.
                    onCallbackFail(activity, callback, 1111, errMsg);
                    return;
                }
                //
                // notify success
                callback.onSuccess(activity);
            }

            @Override
            public final void onFail(final HyprStatusResult statusResult) {
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);
                // The server-supplied status is passed on unchanged, unlike the local failures,
                // which build their own status.
                onCallbackFail(activity, callback, statusResult);
            }
        };
        //
        //  get remote device and session objects
        HyprRemoteDeviceData remoteDeviceData = uafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice();
        HyprSessionData sessionData = uafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData();
        //
        // check data
        if (remoteDeviceData == null) {
            String errMsg = "initiateOperation deviceData null";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305, errMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // The session id is checked before the URL is built because it forms the URL's last
        // segment and is also a required field of the request body.
        if (TextUtils.isEmpty(sessionData.getSessionId())) {
            String errMsg = "initiateOperation sessionId empty";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305, errMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        //
        // calculate the completion url based on the given operation data
        String completeUrl = uafOperationData.getFidoData().getBaseDomainUrl() + "/" +
                uafOperationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeCompleteEndpoint() +
                sessionData.getSessionId();
        // The URL is base + "/" + endpoint + sessionId, with no separator before the id, so the
        // endpoint must supply its own; base "B", endpoint "E/" and session "S" give "B/E/S".
        // Concatenating empty parts raises no error, so checking after the build still catches
        // them.
        if (TextUtils.isEmpty(uafOperationData.getFidoData().getBaseDomainUrl()) ||
                TextUtils.isEmpty(uafOperationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeCompleteEndpoint())) {
            // failed
            String errMsg = "completeOperation dynamic invalid url";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, errMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // validate the service hmac
        boolean matches = remoteDeviceData.isValidServiceHmac(sessionData);
        // A mismatch means the session data does not belong to this device's pairing, so it throws
        // code 1110 before any request is built or sent.
        if (!matches) {
            String errMsg = "initiateOperation serviceHmac is not valid";
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1110, errMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        //
        // calculate the hmac-challenge
        String hmacChallenge = HMAC.getHash(remoteDeviceData.getHmacDeviceSeed(), sessionData.getDeviceNonce());
        // The response chains two HMACs: challenge = HMAC(deviceSeed, deviceNonce), then response
        // = HMAC(authenticationSeed, challenge + sessionNonce). The second input is the plain
        // string concatenation of challenge and session nonce.
        String seed = hmacChallenge + sessionData.getSessionNonce();
        String hmacResponse = HMAC.getHash(remoteDeviceData.getHmacAuthenticationSeed(), seed);
        final String sessionId = sessionData.getSessionId();
        final String deviceId = remoteDeviceData.getDeviceId(activity);
        // Stays empty unless a certificate is required below, and buildCompleteRequest accepts an
        // empty value for it.
        String loginCert = "";
        // Workstation-login settings are read for the app profile currently selected in the UI
        // adapter.
        ServerOobRpConfigV2 rpConfig = new ServerOobRpConfigV2(activity, HyprSetup.getHyprUiAdapter().getCurAppProfileDbId());
        if (App.isShowDebug(activity, -1L)) {
            rpConfig.isWorkstationLoginEnabled();
            HyprSetup.getHyprUiAdapter().getCurRpAppType();
            remoteDeviceData.getLoginCert();
        }
        // A certificate is required only when the app type is WorkstationOnly and the
        // relying-party config enables workstation login. In that case a missing certificate
        // throws code 1305 rather than sending a request without one.
        if ((HyprSetup.getHyprUiAdapter().getCurRpAppType() == HyprRpAppType.WorkstationOnly) &&
                (rpConfig.isWorkstationLoginEnabled())) {
            // get the login certificate
            loginCert = remoteDeviceData.getLoginCert();
            if (App.isShowDebug(activity, -1L)) {
                remoteDeviceData.getLoginCert();
            }
            if (TextUtils.isEmpty(loginCert)) {
                // throw an oops, we know we should have a login certificate
                String errMsg = "initiateOperation loginCert empty for V2 UnlockComplete of WS with loginEnabled";
                Log.e(logTag, errMsg);
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1305, errMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
        }
        //
        // add the values to the OOB Authorization complete request json data
        JsonObject serverRequestJsonData = buildCompleteRequest(activity, sessionId, deviceId, hmacChallenge, hmacResponse, loginCert);
        //
        // complete the OOB-authorization for the workstation, send the next sequential message to relying party
        BaseFidoRelyingPartyAdapter relyingPary = getRelyingParty();
        // Marks the moment of sending; the matching REQ_FROM_SERVER mark is added in whichever
        // callback method runs.
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
        App.isShowDebug(activity, -1L);
        // With no adapter, nothing is sent and neither callback method is reached. The only trace
        // is the log line, written when release logging allows it.
        if (relyingPary != null) {
            relyingPary.sendWorkstationUnlockCompleteV2(activity, completeResponseCallback, serverRequestJsonData, completeUrl);
        } else {
            if (App.isShowRelease(activity, 66561L)) {
                Log.e(logTag, "initiateOperation relyingPary null, not sending message");
            }
        }
    }

    /**
     * Left empty because the server response is handled by completeResponseCallback inside
     * initiateOperation.
     */
    @Override
    public final void completeOperation(final HyprBaseActivity activity,
                                        final HyprUserAgentCallback callback,
                                        final HyprUafOperationData uafOperationData,
                                        final String serverResponse) throws HyprException {
    }

    /**
     * build the request json body to do the complete
     *
     * @throws HyprException if an input is empty or the json data cannot be built
     */
    private JsonObject buildCompleteRequest(final Context context,
                                            final String sessionId,
                                            final String deviceId,
                                            final String hmacChallenge,
                                            final String hmacResponse,
                                            final String loginCert) throws HyprException {
        // sessionId, deviceId, hmacChallenge and hmacResponse must all be non-empty, while
        // loginCert may be empty. The values go into the versioned completion model, whose Gson
        // form is returned.
        try {
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(deviceId) ||
                    TextUtils.isEmpty(hmacChallenge) || TextUtils.isEmpty(hmacResponse)) {
                // error state, throw
                String errMsg = "getInitialRequest invalid inputs";
                Log.e(logTag, errMsg);
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1305, errMsg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            //
            // add the values to the OOB Authorization complete request json data
            ServerOobVersionedDeviceWsAuthorizeCompleteV2 responseCompject =
                    new ServerOobVersionedDeviceWsAuthorizeCompleteV2(sessionId, deviceId, hmacChallenge, hmacResponse, loginCert);
            // The Gson form is what sendWorkstationUnlockCompleteV2 receives as the request body.
            return responseCompject.getGsonObject();

        } catch (JSONException e) {
            // A JSONException from building the model is wrapped as code 1004, so callers only
            // ever see HyprException from this method.
            String errMsg = "getData exception " + e.toString();
            Log.e(logTag, errMsg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, errMsg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

}
