/*
 * Runs the two network legs of a FIDO UAF registration. initiateOperation builds the opening
 * registration request with getInitialRequest and sends it to the relying party. completeOperation
 * packages the authenticator's signed response and sends it back. In both legs isRelayFido()
 * chooses between the plain registration calls and the out-of-band relay calls, and in relay mode
 * the current app profile's OOB version (1 or any other value) picks both the endpoint and the
 * message wrapper. Server replies come back through the callbacks built by getInitResponseCallback
 * and getCompResponseCallback, not through return values. Bad endpoints, null inputs and JSON
 * failures are all raised as HyprException with codes 1004/4010 and a contact-support action.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetContext;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetExtras;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetReg;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoRegInitV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoRegInitV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoRegNoSetupSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobSessionBase;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.appproperties.HyprAppProperties;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

public final class RegisterOperation extends BaseOperation {

    /**
     * Built from the runtime class name, so the tag here is "HYPR_CM_RegisterOperation".
     */
    private final String logTag = new StringBuilder("HYPR_CM_").append(getClass().getSimpleName()).toString();
    /**
     * Fixed serialization version id, so Java serialization does not compute one from the class
     * shape.
     */
    private static final long serialVersionUID = 42L;

    // region Initialize Operation

    @Override
    protected final void initiateOperation(HyprBaseActivity hyprActivity, HyprUafOperationData hyprUafOperationData,
                                           HyprUserAgentCallback hyprUserAgentCallback) throws HyprException {
        App.isShowDebug(hyprActivity, -1L);

        //region Initial Request Response Callback
        BaseJsonObjectCallback initResponseCallback = getInitResponseCallback(hyprActivity, hyprUserAgentCallback, 1104);
        //endregion

        //region Create Request
        JsonObject jsonObject = getInitialRequest(hyprActivity, hyprUafOperationData.getUserName(),
                hyprUafOperationData.getFidoData().getRpAppId(), hyprUafOperationData.getFidoData().getRpAppActionIdReg(),
                this.isRelayFido(), this.isOobFlow(),
                hyprUafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice(),
                hyprUafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData());
        //endregion

        //region Send Request
        BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();
        // In relay mode the request goes to a URL built from the configured endpoints. Otherwise
        // the adapter's own registration call is used with no path.
        if (this.isRelayFido()) {
            String oobFidoRegReqPath;
            // Profile OOB version 1 uses the unversioned request endpoint. Every other version
            // value uses the versioned one.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                // Joins base domain, "/" and endpoint: base "B" with endpoint "E" gives "B/E". An
                // empty endpoint gives "" rather than "B/", so the check below catches it.
                oobFidoRegReqPath = TextUtils.isEmpty(hyprUafOperationData.getFidoData().getApiEndpoints().getOobRegReqEndpoint()) ? "" : new StringBuilder().append(hyprUafOperationData.getFidoData().getBaseDomainUrl()).append("/")
                        .append(hyprUafOperationData.getFidoData().getApiEndpoints().getOobRegReqEndpoint()).toString();
            } else {
                oobFidoRegReqPath = TextUtils.isEmpty(hyprUafOperationData.getFidoData().getApiEndpoints().getOobVersionedRegReqEndpoint()) ? "" : new StringBuilder().append(hyprUafOperationData.getFidoData().getBaseDomainUrl()).append("/")
                        .append(hyprUafOperationData.getFidoData().getApiEndpoints().getOobVersionedRegReqEndpoint()).toString();
            }
            // Fails synchronously before any timestamp or send, so a profile without a request
            // endpoint never reaches the network.
            if (TextUtils.isEmpty(oobFidoRegReqPath)) {
                String error = "initiateOperation dynamic invalid url";
                if (App.isShowRelease(hyprActivity, 65793L))
                    Log.e(logTag, error);
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1004, error,
                        4010,
                        hyprActivity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            App.isShowDebug(hyprActivity, -1L);
            // REQ_TO_SERVER is stamped just before sending. It is stamped even when the adapter
            // turns out to be null.
            HyprPerf.getInstance().addTimestamp(hyprActivity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(hyprActivity, -1L);
            // With no adapter, the code only logs. Nothing is thrown and nothing is sent, so
            // initResponseCallback is never invoked for this request.
            if (relyingParty != null) {
                relyingParty.sendOobFidoRegistrationRequest(hyprActivity, initResponseCallback, jsonObject, oobFidoRegReqPath);
            } else {
                if (App.isShowRelease(hyprActivity, 66561L))
                    Log.e(logTag, "initiateOperation relyingPary null, not sending message");
            }
        } else {
            App.isShowDebug(hyprActivity, -1L);
            HyprPerf.getInstance().addTimestamp(hyprActivity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(hyprActivity, -1L);
            if (relyingParty != null) {
                // Non-relay mode sends the request JSON with no OOB session wrapper, as
                // getInitialRequest returns it when isRelayFido is false.
                relyingParty.sendRegistrationRequest(hyprActivity, initResponseCallback, jsonObject);
            } else {
                if (App.isShowRelease(hyprActivity, 66561L))
                    Log.e(logTag, "initiateOperation relyingPary null, not sending message");
            }
        }
        //endregion
    }

    /**
     * Second leg of registration, called with the authenticator output after the server answered
     * the initial request. It mirrors initiateOperation but uses the response endpoints and the
     * completion callback.
     */
    @Override
    public final void completeOperation(HyprBaseActivity hyprActivity, HyprUserAgentCallback hyprUserAgentCallback,
                                        HyprUafOperationData hyprUafOperationData, String authenticatorSignAssertions_Authenticators)
            throws HyprException {

        //region no userAgentCallback
        if (hyprUserAgentCallback == null) {
            // Rejected up front because the completion callback is built from this object, and
            // without it the server's answer could not be delivered.
            String callbackNull = "completeOperation userAgentCallback null";
            if (App.isShowRelease(hyprActivity, 66561L)) {
                Log.e(logTag, callbackNull);
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, callbackNull,
                    4010,
                    hyprActivity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        //endregion

        //region no operationData
        if (hyprUafOperationData == null) {
            // Operation data is needed below for the current session id and for the endpoint
            // configuration, so a null is rejected before any JSON is built.
            String operationDataNull = "completeOperation operationData null";
            if (App.isShowRelease(hyprActivity, 66561L)) {
                Log.e(logTag, operationDataNull);
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, operationDataNull,
                    4010,
                    hyprActivity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        //endregion


        //region Completion Callback
        BaseJsonObjectCallback jsonObjectCallback = getCompResponseCallback(hyprActivity, hyprUserAgentCallback,
                1104, Request.Register.name());
        //endregion

        //region JSON Object
        JsonObject jsonObject = getCompRespJson(hyprActivity, authenticatorSignAssertions_Authenticators,
                this.isRelayFido(), this.isOobFlow(), hyprUafOperationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId());
        //endregion


        setFidoAppIdFromCompResp(authenticatorSignAssertions_Authenticators);
        // The response JSON has already taken the current session id, and setFidoAppIdFromCompResp
        // has read the authenticator output, before the relying party is fetched.
        BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();

        if (this.isRelayFido()) {
            String oobFidoCompRegReqPath;
            // Same version rule as the request leg: version 1 uses the unversioned response
            // endpoint, and any other version uses the versioned one.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                oobFidoCompRegReqPath = TextUtils.isEmpty(hyprUafOperationData.getFidoData().getApiEndpoints().getOobRegRespEndpoint()) ? "" : new StringBuilder().append(hyprUafOperationData.getFidoData().getBaseDomainUrl()).append("/")
                        .append(hyprUafOperationData.getFidoData().getApiEndpoints().getOobRegRespEndpoint()).toString();
            } else {
                oobFidoCompRegReqPath = TextUtils.isEmpty(hyprUafOperationData.getFidoData().getApiEndpoints().getOobVersionedRegRespEndpoint()) ? "" : new StringBuilder().append(hyprUafOperationData.getFidoData().getBaseDomainUrl()).append("/")
                        .append(hyprUafOperationData.getFidoData().getApiEndpoints().getOobVersionedRegRespEndpoint()).toString();
            }
            // An empty or unset response endpoint fails here, before stamping or sending, in the
            // same way as the request leg.
            if (TextUtils.isEmpty(oobFidoCompRegReqPath)) {
                String error = "completeOperation dynamic invalid url";
                if (App.isShowRelease(hyprActivity, 65793L)) {
                    Log.e(logTag, error);
                }
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1004, error,
                        4010,
                        hyprActivity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            App.isShowDebug(hyprActivity, -1L);
            HyprPerf.getInstance().addTimestamp(hyprActivity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(hyprActivity, -1L);
            if (relyingParty != null) {
                // The relay response goes to the built path with the completion callback.
                relyingParty.sendOobFidoRegistrationResponse(hyprActivity, jsonObjectCallback, jsonObject, oobFidoCompRegReqPath);
            } else {
                String sendingMsg = "completeOperation relyingPary null, not sending message";
                if (App.isShowRelease(hyprActivity, 66561L))
                    Log.e(logTag, sendingMsg);
            }
        } else {
            App.isShowDebug(hyprActivity, -1L);
            HyprPerf.getInstance().addTimestamp(hyprActivity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(hyprActivity, -1L);

            //region Send Request
            if (relyingParty != null) {
                // Non-relay completion uses the adapter's plain registration-response call with no
                // explicit path.
                relyingParty.sendRegistrationResponse(hyprActivity, jsonObjectCallback, jsonObject);
            } else {
                if (App.isShowRelease(hyprActivity, 66561L))
                    Log.e(logTag, "completeOperation relyingPary null, not sending message");
            }
            //endregion
        }
    }
    // endregion

    // region  Initial request Generation

    /**
     * Create an Initial Registration Request to send to the server
     *
     * @param hyprBaseActivity        context
     * @param curUserName             Registration username
     * @param curAppId                App ID
     * @param curActionId             Action to perform
     * @param isRelayFido             Relay to Fido server
     * @param isOob                   OOB registration flow
     * @param hyprRemoteDeviceData    Remote Device information
     * @param hyprRemoteDeviceSession Remote Device Session information
     * @return the request JSON
     * @throws HyprException if the request could not be built
     */
    public final JsonObject getInitialRequest(Context hyprBaseActivity, String curUserName, String curAppId,
                                              String curActionId, boolean isRelayFido, boolean isOob,
                                              HyprRemoteDeviceData hyprRemoteDeviceData,
                                              HyprSessionData hyprRemoteDeviceSession) throws HyprException {

        //region Create JSON Object
        try {
            // The core request is a Reg operation whose context carries only the user name. Its
            // extras start empty and are attached further down.
            ServerConfGetReg serverConfGetReg = new ServerConfGetReg(Operation.Reg.name(),
                    new GetContext(curUserName, null), null);

            // Extras gather the optional app id and action id, and they are attached only when
            // isValid accepts the result.
            GetExtras getExtras = new GetExtras();

            // An empty or null app id is left unset, not sent as an empty value.
            if (!TextUtils.isEmpty(curAppId)) {
                getExtras.setAppId(curAppId);
            }

            // An action id is only ever set in relay mode. A non-relay request never carries one,
            // even when curActionId is given.
            if (isRelayFido) {
                // In an OOB flow the remote device's default registration action wins. With
                // default "D" and curActionId "C" the request uses "D", and with an empty default
                // it falls back to "C".
                if (isOob) {
                    //region Use the remote device's default action ID
                    if (hyprRemoteDeviceData != null && !TextUtils.isEmpty(hyprRemoteDeviceData.getDefaultRegAction())) {
                        getExtras.setActionId(hyprRemoteDeviceData.getDefaultRegAction());
                    } else {
                        if (!TextUtils.isEmpty(curActionId)) {
                            getExtras.setActionId(curActionId);
                        }
                    }
                    //endregion
                } else {
                    if (!TextUtils.isEmpty(curActionId)) {
                        getExtras.setActionId(curActionId);
                    }
                }
            }

            // If isValid rejects the extras, the request is sent with no extras at all.
            if (getExtras.isValid()) {
                serverConfGetReg.setGetExtras(getExtras);
            }

            // Non-relay callers get the bare registration request. Everything after this builds
            // the OOB session envelope around it.
            if (!isRelayFido) {
                return serverConfGetReg.getGsonObject();
            }

            ServerOobSessionBase baseOobFidoAuthSession;
            // When the flow is not OOB, or either remote-device input is null, the envelope is a
            // no-setup session keyed only by this device's id from HyprAppProperties.
            if (!isOob || hyprRemoteDeviceData == null || hyprRemoteDeviceSession == null) {
                App.isShowDebug(hyprBaseActivity, -1L);
                HyprAppProperties hyprAppProperties = new HyprAppProperties(hyprBaseActivity);
                baseOobFidoAuthSession = new ServerOobFidoRegNoSetupSession(hyprAppProperties.getDeviceId());
            } else {
                //region FidoInitSessionId
                HyprSessionData activeSessionData = hyprRemoteDeviceSession;
                // Read once here for the two FidoStarted branches below, which pass it to the
                // setup-session builders.
                String sessionId = activeSessionData.getSessionId();
                if (App.isShowDebug(hyprBaseActivity, -1L)) {
                    hyprRemoteDeviceData.isValidAndSetup();
                    hyprRemoteDeviceData.getMachine();
                    activeSessionData.getSessionId();
                }

                // The envelope depends on the remote device's add state. If FIDO has not started
                // on a valid, set-up device, the session is initialised without an id. Once FIDO
                // has started, a non-empty session id leads to a setup session, and the type of
                // setup session depends on whether a machine name is known. Every other
                // combination falls through to a registration no-setup session.
                if (activeSessionData.getAddRemoteDeviceState() != HyprSessionData.AddRemoteDeviceState.FidoStarted
                        && hyprRemoteDeviceData.isValidAndSetup()) {
                    App.isShowDebug(hyprBaseActivity, -1L);
                    baseOobFidoAuthSession = getFidoInitNoIdSession(hyprBaseActivity, hyprRemoteDeviceData);
                } else if (activeSessionData.getAddRemoteDeviceState() == HyprSessionData.AddRemoteDeviceState.FidoStarted
                        && !TextUtils.isEmpty(hyprRemoteDeviceData.getMachineName())
                        && !TextUtils.isEmpty(activeSessionData.getSessionId())) {
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // FidoStarted with both a machine name and a session id: the existing session
                    // is continued with the machine-aware setup session.
                    baseOobFidoAuthSession = getFidoSetupSession(hyprBaseActivity, hyprRemoteDeviceData, sessionId);
                } else if (activeSessionData.getAddRemoteDeviceState() == HyprSessionData.AddRemoteDeviceState.FidoStarted
                        && !TextUtils.isEmpty(activeSessionData.getSessionId())) {
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // FidoStarted with a session id but no machine name: the versioned device
                    // setup session is used.
                    baseOobFidoAuthSession = getFidoVersionedDeviceSetupSession(hyprBaseActivity, hyprRemoteDeviceData, sessionId);
                } else {
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // Reached when FIDO has not started on a device that is not valid or set up,
                    // or when FIDO has started but the session id is empty.
                    baseOobFidoAuthSession = getFidoRegNoSetupSession(hyprBaseActivity, hyprRemoteDeviceData);
                }
                //endregion
            }

            App.isShowDebug(hyprBaseActivity, -1L);
            // Profile OOB version 1 wraps the session and request in the V1 message. Any other
            // version uses V2 and writes that version number into the message, so version 3
            // produces a V2 object carrying 3.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                ServerOobFidoRegInitV1 serverOobFidoInitMessage = new ServerOobFidoRegInitV1(baseOobFidoAuthSession, serverConfGetReg);
                return serverOobFidoInitMessage.getGsonObject();
            } else {
                ServerOobFidoRegInitV2 serverOobFidoInitMessage = new ServerOobFidoRegInitV2(baseOobFidoAuthSession, serverConfGetReg);
                serverOobFidoInitMessage.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
                return serverOobFidoInitMessage.getGsonObject();
            }
        } catch (JSONException e) {
            // A JSONException is turned into the same 1004/4010 HyprException used elsewhere, with
            // the exception text kept in the internal message.
            String error = new StringBuilder("getInitialRequest exception ").append(e.toString()).toString();
            if (App.isShowRelease(hyprBaseActivity, 65793L))
                Log.e(logTag, error);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, error,
                    4010,
                    hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        //endregion
    }
    // endregion
}
