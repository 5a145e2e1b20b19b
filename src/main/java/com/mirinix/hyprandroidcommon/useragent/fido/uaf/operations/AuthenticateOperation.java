/*
 * Runs the authenticate step of a FIDO UAF flow in two calls: initiateOperation starts it and
 * completeOperation finishes it. initiateOperation either passes a prefetched request straight to
 * the authenticator, or builds an initial request with getInitialRequest and sends it through the
 * relying-party adapter. With relay on, that request goes to an OOB endpoint joined to the base
 * domain; otherwise it goes through the adapter's plain authentication request. completeOperation
 * later wraps the authenticator's response with the current session id and posts it the same way.
 * Both phases read endpoints and the OOB version from the current app profile, and they throw
 * HyprException when a required URL or input is missing.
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
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetAuth;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoAuthInitV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoAuthInitV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobSessionBase;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

public final class AuthenticateOperation extends BaseOperation {
    private static final long serialVersionUID = 42L;
    /**
     * Uses the runtime simple class name, so the tag reads "HYPR_CM_AuthenticateOperation" for
     * this class.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    // shared state for the parity checks below
    private static int rotationState = 1;
    private static int rotationCount = 0;
    public AuthenticateOperation() {
        super();
    }


    /**
     * Starts authentication. When a prefetched request is present, no server round trip happens
     * here. Otherwise it builds the initial request and sends it, and the server's reply comes
     * back through the init response callback.
     */
    @Override
    protected final void initiateOperation(final HyprBaseActivity activity,
                                           final HyprUafOperationData operationData,
                                           final HyprUserAgentCallback userAgentCallback) throws HyprException {
        // A non-empty prefetched request is handed to the authenticator together with the AAID, so
        // the user name, endpoints and relying-party adapter are not consulted at all.
        if (!TextUtils.isEmpty(operationData.getPreFetchRequest())) {

            sendToAuthenticator(activity, userAgentCallback, operationData.getPreFetchRequest(), operationData.getAaid());
        } else {
            if (App.isShowDebug(activity, -1L)) {
                int i = rotationState + 119;
                rotationCount = i % 128;
                operationData.getUserName();
                if (i % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }

            // The callback is created before the request is sent because it is passed into the
            // adapter call and receives the server's reply; it also carries the user agent
            // callback so the outcome reaches the caller.
            final BaseJsonObjectCallback initResponseCallback = getInitResponseCallback(activity, userAgentCallback, 1105);
            // Requires the FIDO data and the user data's remote device list to be non-null, since
            // their getters are chained without checks. The current remote device and session may
            // themselves be null, because getInitialRequest substitutes fresh instances for them.
            final JsonObject initialRequest = getInitialRequest(activity,
                    operationData.getUserName(),
                    operationData.getTransactionContext(),
                    operationData.getFidoData().getRpAppId(),
                    operationData.getFidoData().getRpAppActionIdAuth(),
                    operationData.getFidoData().getRpAppActionIdAuthStepUp(),
                    this.isRelayFido(),
                    this.isOobFlow(),
                    operationData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice(),
                    operationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData());
            final BaseFidoRelyingPartyAdapter relyingParty = this.getRelyingParty();
            if (this.isRelayFido()) {
                String domainUrl;
                int i = rotationCount + 61;
                rotationState = i % 128;
                // Chooses between the versioned and the plain OOB auth-request endpoint according
                // to the current app profile's OOB version. An empty endpoint yields an empty URL
                // rather than a bare "base/" string; for example, base "B" with endpoint "E" gives
                // "B/E", while an empty endpoint gives "".
                if (i % 2 == 0 ? !(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 0) : !(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1)) {
                    domainUrl = TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobVersionedAuthReqEndpoint()) ? "" : operationData.getFidoData().getBaseDomainUrl() + "/" + operationData.getFidoData().getApiEndpoints().getOobVersionedAuthReqEndpoint();
                } else
                    domainUrl = TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobAuthReqEndpoint()) ? "" : operationData.getFidoData().getBaseDomainUrl() + "/" + operationData.getFidoData().getApiEndpoints().getOobAuthReqEndpoint();

                // The character comparison is true only for a non-empty URL, because an empty URL
                // maps to 8 and 8 != 8 is false. An empty URL therefore skips the send and reaches
                // the exception below.
                if ((TextUtils.isEmpty(domainUrl) ? (char) 8 : 'c') != 8) {
                    App.isShowDebug(activity, -1L);
                    // The timestamp is recorded just before the request leaves, so the performance
                    // trace measures from this point to the server's reply.
                    HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
                    App.isShowDebug(activity, -1L);
                    // A non-null adapter maps to '\n', which makes this test false and sends the
                    // request. A null adapter only logs, so no request is made and the init
                    // callback is never handed off.
                    if ((relyingParty != null ? '\n' : 29) != '\n') {
                        if (App.isShowRelease(activity, 66561L)) {
                            Log.e(logTag, "initiateOperation relyingPary null, not sending message");
                        }
                    } else {
                        int i2 = rotationState + 101;
                        rotationCount = i2 % 128;
                        if (i2 % 2 != 0) {
                            relyingParty.sendOobFidoAuthenticationRequest(activity, initResponseCallback, initialRequest, domainUrl);
                            ((AuthenticateOperation) null).hashCode();
                        } else {
                            relyingParty.sendOobFidoAuthenticationRequest(activity, initResponseCallback, initialRequest, domainUrl);
                        }
                    }
                } else {
                    if (App.isShowRelease(activity, 66561L)) {
                        Log.e(logTag, "initiateOperation dynamic invalid url");
                    }
                    // Throws instead of returning quietly so the caller learns that the relay
                    // endpoint was not configured. The user-facing text comes from the
                    // operation-failed string resource, which is why activity must be non-null.
                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, "initiateOperation dynamic invalid url", 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }
            } else {
                // The non-relay path needs no URL: the adapter's own authentication-request call
                // is used, with the same timestamp taken first.
                App.isShowDebug(activity, -1L);
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
                App.isShowDebug(activity, -1L);
                // As in the relay path, a null adapter is only logged and does not throw, so the
                // operation simply does not proceed.
                if (relyingParty != null) {
                    relyingParty.sendAuthenticationRequest(activity, initResponseCallback, initialRequest);
                } else {
                    if (App.isShowRelease(activity, 66561L)) {
                        Log.e(logTag, "initiateOperation relyingPary null, not sending message");
                    }
                }
            }
        }
    }



    /**
     * Sends the authenticator's completed response back to the server. The null checks come first
     * because both the callback and the operation data are used unconditionally afterwards.
     */
    @Override
    public final void completeOperation(final HyprBaseActivity activity,
                                        final HyprUserAgentCallback userAgentCallback,
                                        final HyprUafOperationData operationData,
                                        final String compResponse) throws HyprException {
        int i = rotationCount + 67;
        rotationState = i % 128;
        // userAgentCallback is checked before operationData, so when both are null the error
        // reported concerns the callback. activity must be non-null because it is needed to load
        // the error text.
        if (userAgentCallback == null) {
            if (App.isShowRelease(activity, 66561L)) {
                int i2 = rotationCount + 43;
                rotationState = i2 % 128;
                Log.e(logTag, "completeOperation userAgentCallback null");
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, "completeOperation userAgentCallback null", 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        if (operationData == null) {
            if (App.isShowRelease(activity, 66561L)) {
                int i3 = rotationState + 87;
                rotationCount = i3 % 128;
                Log.e(logTag, "completeOperation operationData null");
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, "completeOperation operationData null", 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // The completion callback is tagged with the Authenticate request name, so the shared base
        // handling can tell this response apart from other operations.
        final BaseJsonObjectCallback compResponseCallback = this.getCompResponseCallback(activity, userAgentCallback, 1106, Request.Authenticate.name());
        // Requires a current session in the user's remote device list, since its session id is
        // read without a null check; the id is embedded in the response JSON built for relay or
        // OOB delivery.
        final JsonObject compRespJson = this.getCompRespJson(activity, compResponse, this.isRelayFido(), this.isOobFlow(), operationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId());
        // The FIDO app id is read from the raw response before sending, so it is already set when
        // the completion callback runs.
        this.setFidoAppIdFromCompResp(compResponse);
        final BaseFidoRelyingPartyAdapter relyingParty = this.getRelyingParty();
        // 'Y' != '5' holds only when relay is on, which selects the OOB response endpoint;
        // otherwise the plain adapter response call below is used.
        if ((this.isRelayFido() ? 'Y' : '5') != '5') {
            String baseDomainUrl;

            // OOB version 1 uses the plain auth-response endpoint, and every other version uses
            // the versioned one. An empty endpoint again collapses to an empty URL.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                baseDomainUrl = TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobAuthRespEndpoint()) ? "" : operationData.getFidoData().getBaseDomainUrl() + "/" + operationData.getFidoData().getApiEndpoints().getOobAuthRespEndpoint();

            } else
                baseDomainUrl = TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobVersionedAuthRespEndpoint()) ? "" : operationData.getFidoData().getBaseDomainUrl() + "/" + operationData.getFidoData().getApiEndpoints().getOobVersionedAuthRespEndpoint();

            // An empty URL maps to 14, and 14 != 'Z' is true, which raises the exception. A
            // non-empty URL maps to 'Z', so the test is false and sending continues.
            if ((TextUtils.isEmpty(baseDomainUrl) ? (char) 14 : 'Z') != 'Z') {
                if (App.isShowRelease(activity, 66561L)) {
                    Log.e(logTag, "completeOperation dynamic invalid url");
                }
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, "completeOperation dynamic invalid url", 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            App.isShowDebug(activity, -1L);
            HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(activity, -1L);
            // A null adapter is only logged here as well, so no response is posted and the
            // completion callback is never handed off.
            if (relyingParty != null) {
                relyingParty.sendOobFidoAuthenticationResponse(activity, compResponseCallback, compRespJson, baseDomainUrl);
            } else {
                if (App.isShowRelease(activity, 66561L)) {
                    int i4 = rotationState + 55;
                    rotationCount = i4 % 128;
                    if (i4 % 2 != 0) {
                        Log.e(logTag, "completeOperation relyingPary null, not sending message");
                        ((AuthenticateOperation) null).hashCode();

                    } else {
                        Log.e(logTag, "completeOperation relyingPary null, not sending message");
                    }
                }
            }
        } else {
            // Non-relay completion records the same send timestamp and posts the response JSON
            // without any URL.
            App.isShowDebug(activity, -1L);
            HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(activity, -1L);
            if (relyingParty != null) {
                int i5 = rotationCount + 25;
                rotationState = i5 % 128;
                if (i5 % 2 == 0) {
                    relyingParty.sendAuthenticationResponse(activity, compResponseCallback, compRespJson);
                    int length = ((Object[]) null).length;
                } else {
                    relyingParty.sendAuthenticationResponse(activity, compResponseCallback, compRespJson);
                }
            } else {
                if (App.isShowRelease(activity, 66561L)) {
                    int i6 = rotationCount + 65;
                    rotationState = i6 % 128;
                    if (i6 % 2 == 0) {
                        Log.e(logTag, "completeOperation relyingPary null, not sending message");
                        int quotient = 63 / 0;

                    } else {
                        Log.e(logTag, "completeOperation relyingPary null, not sending message");
                    }
                }
            }
        }
    }

    /**
     * Builds the JSON body for the first server call. The base is a ServerConfGetAuth carrying the
     * Auth operation, the user name with an optional transaction context, and optional extras.
     * When relay is on, that base is wrapped together with an OOB session object in a V1 or V2
     * envelope.
     */
    public final JsonObject getInitialRequest(final Context applicationContext,
                                              final String userName,
                                              final String transactionContext,
                                              final String rpAppId,
                                              final String rpAppActionIdAuth,
                                              final String rpAppActionIdAuthStepUp,
                                              final boolean isRelayFido,
                                              final boolean isOobFlow,
                                              final HyprRemoteDeviceData remoteDeviceData,
                                              HyprSessionData sessionData) throws HyprException {
        String s = "getInitialRequest exception ";
        try {
            // An empty user name skips all building and ends in the exception below, because the
            // server request is keyed by user name.
            if (!TextUtils.isEmpty(userName)) {
                final ServerConfGetAuth serverConfGetAuth = new ServerConfGetAuth();
                serverConfGetAuth.setOp(Operation.Auth.name());
                // An empty transaction context is sent as null rather than as an empty string.
                if (TextUtils.isEmpty(transactionContext)) {
                    serverConfGetAuth.setGetContext(new GetContext(userName, null));
                } else {
                    serverConfGetAuth.setGetContext(new GetContext(userName, transactionContext));
                    int i = rotationState + 41;
                    rotationCount = i % 128;
                }
                final GetExtras getExtras = new GetExtras();
                // The app id is set only when non-empty, which lets getExtras.isValid() decide
                // later whether any extras are attached.
                if (!TextUtils.isEmpty(rpAppId)) {
                    getExtras.setAppId(rpAppId);
                }
                HyprRemoteDeviceData curRemoteDevice;
                // Null device or session inputs are replaced with fresh objects so that every
                // later read can skip null checks. Because the session parameter is reassigned,
                // the caller's reference is left unchanged.
                if (remoteDeviceData == null) {
                    curRemoteDevice = new HyprRemoteDeviceData();
                } else {
                    curRemoteDevice = remoteDeviceData;
                }
                if (sessionData == null) {
                    sessionData = new HyprSessionData();
                }
                if (App.isShowDebug(applicationContext, -1L)) {
                    sessionData.isOobPushAuthorizationStarted();
                    sessionData.getActionId();
                    curRemoteDevice.getDefaultAuthAction();

                }
                // When no OOB push authorization has started, the action id is the device's
                // default auth action, falling back to rpAppActionIdAuth. If both are empty, no
                // action id is set.
                if (!sessionData.isOobPushAuthorizationStarted()) {
                    if (!TextUtils.isEmpty(curRemoteDevice.getDefaultAuthAction())) {
                        getExtras.setActionId(curRemoteDevice.getDefaultAuthAction());
                    } else if (!TextUtils.isEmpty(rpAppActionIdAuth)) {
                        int i2 = rotationState + 61;
                        rotationCount = i2 % 128;
                        getExtras.setActionId(rpAppActionIdAuth);
                    }
                } else {
                    int i2 = rotationCount + 39;
                    rotationState = i2 % 128;
                    // Requires the session's transaction data to be non-null once push
                    // authorization has started, since isValid is called on it directly.
                    final boolean valid = sessionData.getTransactionData().isValid();
                    if (i2 % 2 == 0) {
                        int quotient = 35 / 0;
                    }
                    // With valid transaction data, the action id is chosen in this order: session
                    // action id, device default, step-up action, plain auth action. For example,
                    // an empty session id, empty device default and a non-empty step-up id selects
                    // the step-up id.
                    if (valid) {
                        if (!TextUtils.isEmpty(sessionData.getActionId())) {
                            getExtras.setActionId(sessionData.getActionId());
                        } else if (!TextUtils.isEmpty(curRemoteDevice.getDefaultAuthAction())) {
                            getExtras.setActionId(curRemoteDevice.getDefaultAuthAction());
                        } else if (TextUtils.isEmpty(rpAppActionIdAuthStepUp)) {
                            if (!TextUtils.isEmpty(rpAppActionIdAuth)) {
                                getExtras.setActionId(rpAppActionIdAuth);
                            }
                        } else {
                            int i3 = rotationState + 85;
                            rotationCount = i3 % 128;
                            getExtras.setActionId(rpAppActionIdAuthStepUp);
                        }
                    } else {
                        // With invalid transaction data, the step-up action is never used: the
                        // order is session action id, device default, then plain auth action.
                        if (!TextUtils.isEmpty(sessionData.getActionId())) {
                            getExtras.setActionId(sessionData.getActionId());
                        } else if (TextUtils.isEmpty(curRemoteDevice.getDefaultAuthAction())) {
                            if (!TextUtils.isEmpty(rpAppActionIdAuth)) {
                                getExtras.setActionId(rpAppActionIdAuth);
                            }
                        } else {
                            int i3 = rotationCount + 71;
                            rotationState = i3 % 128;
                            getExtras.setActionId(curRemoteDevice.getDefaultAuthAction());
                            if (i3 % 2 == 0) {
                                int quotient = 61 / 0;
                            }
                        }
                    }
                }
                // Extras are attached only when valid, so a request with no app id or action id
                // carries no extras object.
                if (getExtras.isValid()) {
                    int i6 = rotationState + 13;
                    rotationCount = i6 % 128;
                    serverConfGetAuth.setGetExtras(getExtras);
                    if (i6 % 2 != 0) {
                        int quotient = 20 / 0;
                    }
                }
                // For relay, the session id is read from the possibly substituted session before
                // the OOB session object is chosen.
                if (isRelayFido) {
                    int i7 = rotationState + 17;
                    rotationCount = i7 % 128;
                    final String sessionId = sessionData.getSessionId();
                    ServerOobSessionBase serverOobSessionBase;
                    // When not in an OOB flow, the session part is null and only the auth config
                    // travels in the envelope.
                    if (!isOobFlow) {
                        serverOobSessionBase = null;
                    } else {
                        if (App.isShowDebug(applicationContext, -1L)) {
                            curRemoteDevice.isValidAndSetup();
                            sessionData.isUnlockRemoteDeviceStateInProgress();
                        }
                        // States are checked in this order: a started FIDO add-device setup, then
                        // an unlock in progress, then push authorization. The first match wins, so
                        // a setup that is in progress takes precedence over an unlock.
                        if (sessionData.getAddRemoteDeviceState() == HyprSessionData.AddRemoteDeviceState.FidoStarted) {
                            int i8 = rotationState + 115;
                            rotationCount = i8 % 128;
                            serverOobSessionBase = this.getFidoSetupSession(applicationContext, curRemoteDevice, sessionId);
                        } else if (sessionData.isUnlockRemoteDeviceStateInProgress()) {
                            serverOobSessionBase = this.getFidoUnlockAuthInitSession(applicationContext, curRemoteDevice);
                        } else {
                            if (App.isShowDebug(applicationContext, -1L)) {
                                TextUtils.isEmpty(sessionData.getSessionId());
                            }
                            // Without push authorization the init session carries no session id;
                            // with push it requires one.
                            if (!sessionData.isOobPushAuthorizationStarted()) {
                                serverOobSessionBase = this.getFidoInitNoIdSession(applicationContext, curRemoteDevice);
                            } else {
                                int i9 = rotationState + 111;
                                rotationCount = i9 % 128;
                                // A push with an empty session id gets a null session part and a
                                // logged warning rather than an exception, so the request is still
                                // built and sent.
                                if (!TextUtils.isEmpty(sessionData.getSessionId())) {
                                    serverOobSessionBase = this.getFidoPushAuthInitSession(applicationContext, curRemoteDevice, sessionId);
                                } else {
                                    if (App.isShowRelease(applicationContext, 66561L)) {
                                        Log.e(logTag, "getInitialRequest is push but no sessionId, this will fail");
                                    }
                                    serverOobSessionBase = null;
                                }
                            }
                        }
                    }
                    App.isShowDebug(applicationContext, -1L);
                    // Profiles with OOB version 1 get the V1 envelope, which has no version field.
                    // Any other version uses V2, with the profile's version number copied into it.
                    if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
                        return new ServerOobFidoAuthInitV1(serverOobSessionBase, serverConfGetAuth).getGsonObject();
                    }
                    final ServerOobFidoAuthInitV2 serverOobFidoAuthInitV2 = new ServerOobFidoAuthInitV2(serverOobSessionBase, serverConfGetAuth);
                    serverOobFidoAuthInitV2.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
                    return serverOobFidoAuthInitV2.getGsonObject();
                }
                // When relay is off, the plain auth config is returned as JSON without an
                // envelope.
                return serverConfGetAuth.getGsonObject();
            }
            int i12 = rotationCount + 19;
            rotationState = i12 % 128;
            if (i12 % 2 != 0) {
                if (App.isShowRelease(applicationContext, 66561L)) {
                    Log.e(logTag, "getInitialRequest username empty");
                }
            } else {
                App.isShowRelease(applicationContext, 66561L);
                int length = ((Object[]) null).length;
            }
            // Reached only for an empty or null user name, and uses its own status code, distinct
            // from the URL and null-input errors above.
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest username empty", 4010, applicationContext.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } catch (JSONException ex2) {
            // A JSONException raised while serialising any of the request objects is appended to
            // the message. It is then logged in release builds and rethrown as a HyprException, so
            // callers only ever see HyprException.
            s += ex2.toString();
            if (App.isShowRelease(applicationContext, 66561L)) {
                Log.e(logTag, s);
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, s, 4010, applicationContext.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }
}
