/*
 * Runs one FIDO UAF client operation that arrives as an intent message. On the first processIntent
 * call it parses the UAF protocol message into a list of header requests and picks the valid one
 * with the highest version. For an https AppID it checks the caller's facet against the trusted
 * facets list, fetched online or read from a cache. It then dispatches the chosen request to an
 * operation manager, an ASM activity or the registrations activity. Results come back through
 * processResult, which gathers Reg and Auth outputs in responses until the match list is complete.
 * The fields below carry this state between calls, and every failure ends through
 * handler.returnFailFinish.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticateOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregistrationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.OperationHeader;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegisterOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegistrationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetFacetsResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.TrustedFacets;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.utils.HyprConformanceLogger;
import com.mirinix.hyprandroidcommon.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * IntentType Operation
 * TrustedFacets, CheckPolicy, GetInfo, OpenSettings, GetRegistrations, Reg, Auth, Dereg and Discovery operations
 */
public class IntentTypeOperation extends IntentTypeBase {
    /**
     * Fixed serial version so serialized instances stay compatible while this class's fields are
     * unchanged.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Tag for the Log.e calls below; it takes the runtime class's simple name, so a subclass would
     * log under its own name.
     */
    private final String logTag9 = "ACME_CM_" + getClass().getSimpleName();
    
    /**
     * Set on the first processIntent call and never reset in this class, so later calls skip
     * parsing and request selection and reuse currentRequest and requestIndex.
     */
    private boolean started = false;
    
    /**
     * Assigned in processMessage for Reg, Auth, Dereg, GetInfo and OpenSettings, and replaced with
     * a new instance on each such dispatch; processResult switches on its getOperation(), so a
     * dispatch that assigns it must come before the result that reads it.
     */
    private OperationManagerBase operationManager;
    /**
     * AppID of the current request, or the caller's facet id when the request has none; set by
     * setOperationHeader and passed to the manager and to buildRequestMessage.
     */
    private String appId;
    /**
     * ASM output objects from Reg or Auth results, one added per processed result and never
     * cleared here; the whole list is handed to buildRequestMessage once the match list is
     * complete.
     */
    private final ArrayList<BaseJsonObject> responses = new ArrayList<BaseJsonObject>();
    /**
     * The request chosen by processBaseHeaderRequest; its header op drives the dispatch switch in
     * processMessage, and its AppID drives the trusted facets check.
     */
    private BaseHeaderRequest currentRequest;
    /**
     * Header snapshot built by setOperationHeader just before each Reg, Auth or Dereg dispatch and
     * used when building the final reply message.
     */
    private OperationHeader operationHeader;
    /**
     * Position of currentRequest in the parsed protocol list, or -1 when none was chosen.
     * processMessage parses the same protocol string again into the op-specific type and takes
     * this index, so both parses must yield the list in the same order.
     */
    private int requestIndex;

    /**
     * Package-private, so only code in this package creates the operation.
     */
    IntentTypeOperation () {
        super();
    }

    @Override
    OperationManagerBase getOperationManager() {
        return operationManager;
    }
    
    /**
     * Used as the operation name in every returnFailFinish call in this class, so all failures
     * report under the operation result type.
     */
    @Override
    public String getOperationName() {
        return UafIntentType.UAF_OPERATION_RESULT.name();
    }

    /**
     * Start Operation Processing Flow
     */
    @Override
    public void processIntent(HyprFidoClientInterface handler) {
        // Stays false when selection failed, or when selection has already dispatched the request
        // itself or handed it to the asynchronous trusted facets callback; this keeps
        // processMessage from running twice.
        boolean isMatchList = false;

        // Only the first call parses and selects a request; requestIndex is reset so a stale index
        // cannot reach processMessage if selection fails.
        if (!started) {
            started = true;
            requestIndex = -1;

            // True only when processTrustedFacet found no https or http AppID to check, so the
            // request can be dispatched directly.
            isMatchList = processBaseHeaderRequest(handler);
        } else {
            // Later calls reuse the request chosen on the first call and dispatch it again, for
            // example after discovery has been started.
            isMatchList = true;
        }
        if (isMatchList) {
            processMessage(handler);
        }
    }

    /**
     * Switch through a list of <code>BaseHeaderRequest</code> operations
     * in order to find a valid operation
     *
     * @param handler The <code>HyprFidoClientInterface</code> client handler implementation
     * @return true if the message should be processed next, else false
     */
    private boolean processBaseHeaderRequest(HyprFidoClientInterface handler) {
        // The extra holds a serialized UafMessage whose uafProtocolMessage field is itself a JSON
        // array of requests, so two Gson passes are needed.
        final String messageExtra = handler.getClientDataModel().getIntentData().getMessageExtra();
        try {
            final Gson gson = new Gson();
            // Gson returns null for a null string, so a missing extra surfaces as a
            // NullPointerException on the next statement and is reported by the handler below.
            final UafMessage message = gson.fromJson(messageExtra, UafMessage.class);

            // Parsed as the base type because only the headers are needed to pick a request;
            // processMessage parses the full op-specific type later.
            final ArrayList<BaseHeaderRequest> list = (ArrayList<BaseHeaderRequest>)
                    gson.fromJson(message.getUafProtocolMessage(), new TypeToken<ArrayList<BaseHeaderRequest>>() {}.getType());

            // Set to an invalid request index
            requestIndex = -1;
            // Keep track of the current <code>BaseHeaderRequest</code>
            currentRequest = null;

            // Keeps the valid request with the highest version. For valid versions [1.0, 1.1]
            // index 1 wins; for [1.1, 1.0] index 0 stays because a lower later version matches
            // neither branch; for [1.1, 1.1] the operation fails as a duplicate.
            for (int i = 0; i < list.size(); i++) {
                final BaseHeaderRequest request = list.get(i);

                // A single entry without a header or op fails the whole message, even when another
                // entry in the list is valid.
                if (request.getHeader() == null || request.getHeader().getOp() == null) {
                    handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processBaseHeaderRequest - no valid BaseHeaderRequest operation", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    return false;
                }
                final Operation op = request.getHeader().getOp();

                // Check for a valid request.  If the request is valid, replace the current
                // request when the current request's header version is lower.
                if (request.isValid(op == Operation.Reg || op == Operation.Auth)) {
                    // The first valid entry is always taken; after that an entry replaces it only
                    // when its version is strictly higher.
                    if (currentRequest == null || currentRequest.getHeader().getVersion().isLower(request.getHeader().getVersion())) {
                        currentRequest = request;
                        requestIndex = i;
                    } else if (currentRequest.getHeader().getVersion().equals(request.getHeader().getVersion())) {
                        // Two valid entries with the same version make the choice ambiguous, so
                        // the operation ends here instead of picking one.
                        final String errorMessage =  "processBaseHeaderRequest - duplicate header versions: " + currentRequest.getHeader().getVersion();
                        handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 4, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        return false;
                    }
                }
            }
            // No request with a supported version was found
            if (currentRequest == null) {
                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 4, "UPV Version Not Supported.", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                return false;
            }
            // If the intent is not for the CheckPolicy, check the Trusted Facets first.
            if (!handler.getReturnIntentTypeName().equals(UafIntentType.CHECK_POLICY_RESULT.name())) {
                return processTrustedFacet(handler);
            }
            // CheckPolicy skips the facet check and dispatches here, so false is returned to stop
            // processIntent from dispatching a second time.
            processMessage(handler);
            return false;
        } catch (NullPointerException npe) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "processBaseHeaderRequest exception", npe);
            }
            final String errorMessage =  "processBaseHeaderRequest exception: " + npe.toString();
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            return false;
        } catch (ActivityNotFoundException anf) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "processBaseHeaderRequest exception", anf);
            }
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processBaseHeaderRequest headerRequest ActivityNotFoundException - no FIDO ASM Activity found.", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            return false;
        } catch (Exception exception) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "processBaseHeaderRequest exception", exception);
            }
            final String errorMessage =  "processBaseHeaderRequest Exception exception: " + exception.toString();
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            return false;
        }
    }

    /**
     * Obtain the TrustedFacets configuration.  If the device is online, request the TrustedFacets
     * list from the server, else use the cached response.
     *
     * @param handler The <code>HyprFidoClientInterface</code> client handler implementation
     * @return true if the message should be processed directly, else false when processing continues through the callback or has failed
     */
    private boolean processTrustedFacet(HyprFidoClientInterface handler) {
        final HyprBaseActivity activity = handler.getBaseActivity();

        if (activity != null) {
            // The AppID is stored on the client data model before the check, whichever branch
            // below runs.
            handler.getClientDataModel().setCurrentOpAppId(activity, currentRequest.getHeader().getAppID());
            if (App.isShowDebug(activity, -1L)) {
                String facetid = handler.getClientDataModel().getCurrentOpAppId();
            }

            // An https AppID always returns false because the callback, not the caller, continues
            // or fails the operation.
            if (currentRequest.getHeader().getAppID().startsWith("https://")) {
                BaseJsonObjectCallback callback = new TrustedFacetsCallback(activity, handler);
                TrustedFacetsAdapter trustedFacetsAdapter = new TrustedFacetsAdapter();

                // Online the list is fetched from the AppID; the adapter reports through the same
                // callback as the offline path, so the facet check below is shared.
                if (NetworkUtils.isNetworkConnected(activity)) {
                    // Online: request the TrustedFacets list from the server
                    trustedFacetsAdapter.getTrustedFacets(activity, callback, currentRequest.getHeader().getAppID());
                } else {
                    // Offline: use the cached TrustedFacets response
                    String facetsResponse = handler.getClientDataModel().getFacetsResponse();
                    App.isShowDebug(activity, -1L);
                    if (!TextUtils.isEmpty(facetsResponse)) {
                        try {
                            final Gson gson = new Gson();
                            // Feeding the parsed cache to onSuccess repeats the facet id check
                            // against the cached list rather than trusting it blindly.
                            callback.onSuccess((ServerConfGetFacetsResponse) gson.fromJson(facetsResponse, new TypeToken<ServerConfGetFacetsResponse>() {}.getType()));
                        } catch (final RuntimeException exception) {
                            if (App.isShowRelease(activity, 65665L)) {
                                Log.e(logTag9, "processTrustedFacet exception", exception);
                            }
                            final String errorMessage =  "TrustedFacets Offline JSON Parsing Exception: " + exception.toString();
                            // A cache that cannot be parsed is reported through onFail, which
                            // passes the result straight to returnFailFinish.
                            callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 7, errorMessage, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        }
                    } else {
                        final String errorMessage =  "TrustedFacets Offline Cached Response Empty.";
                        callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 7, errorMessage, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    }
                }
                return false;
            } else if (currentRequest.getHeader().getAppID().startsWith("http://")) {
                final String errorMessage =  "processTrustedFacet starts with http://";
                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 7, errorMessage, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                return false;
            }
        }
        // Without an https AppID (or without an activity), continue without the TrustedFacets check.
        return true;
    }

    /**
     * Start discovery if needed, else dispatch the current <code>BaseHeaderRequest</code> to the
     * manager or ASM activity of its operation.
     *
     * @param handler The <code>HyprFidoClientInterface</code> client handler implementation
     */
    private void processMessage(HyprFidoClientInterface handler) {
        final String messageExtra = handler.getClientDataModel().getIntentData().getMessageExtra();
        try {
            // Run discovery first when the discovery data is not valid
            if (!handler.getClientDataModel().isDiscoveryValid()) {
                App.isShowDebug(handler.getBaseActivity(), -1L);
                handler.startDiscovery();
            } else {
                final Gson gson = new Gson();
                // The message is parsed again on every dispatch because processMessage is also
                // re-entered from results and callbacks without the earlier parse.
                final UafMessage message = gson.fromJson(messageExtra, UafMessage.class);
                final String m = App.isShowDebug(handler.getBaseActivity(),-1L) ? message.getUafProtocolMessage() : "";

                // Both values come from processBaseHeaderRequest; a call that reaches here without
                // a successful selection fails below.
                if (currentRequest != null && requestIndex >= 0) {
                    switch (currentRequest.getHeader().getOp()) {
                        case Reg: {
                            // A new manager per dispatch; the protocol message is parsed again as
                            // RegistrationRequest so the full request fields exist, and
                            // requestIndex picks the same entry that was selected by version.
                            operationManager = new OperationManagerReg();
                            final BaseHeaderRequest request = ((ArrayList<RegistrationRequest>) gson.fromJson(message.getUafProtocolMessage(), new TypeToken<ArrayList<RegistrationRequest>>() {}.getType())).get(requestIndex);
                            // Must run before the manager call because it fills appId and may
                            // rewrite the request's AppID.
                            setOperationHeader(handler, request);
                            // Conformance logging errors are swallowed so logging can never stop
                            // the operation.
                            try {
                                if (HyprConformanceLogger.isOn()) {
                                    HyprConformanceLogger.logToFile(handler.getBaseActivity(), "HyprFidoServerClientLogs.txt", "RegReq:" + message.getUafProtocolMessage());
                                }
                            } catch (Exception ex) {
                            }
                            operationManager.processMessage(handler, message, request, appId);
                            break;
                        }
                        case Auth: {
                            // Same sequence as Reg, with AuthenticationRequest as the parse type.
                            operationManager = new OperationManagerAuth();
                            final BaseHeaderRequest request = ((ArrayList<AuthenticationRequest>) gson.fromJson(message.getUafProtocolMessage(), new TypeToken<ArrayList<AuthenticationRequest>>() {}.getType())).get(requestIndex);
                            setOperationHeader(handler, request);
                            try {
                                if (HyprConformanceLogger.isOn()) {
                                    HyprConformanceLogger.logToFile(handler.getBaseActivity(), "HyprFidoServerClientLogs.txt", "AuthReq:" + message.getUafProtocolMessage());
                                }
                            } catch (Exception ex) {
                            }
                            operationManager.processMessage(handler, message, request, appId);
                            break;
                        }
                        case Dereg: {
                            // Same sequence as Reg, with DeregistrationRequest as the parse type.
                            operationManager = new OperationManagerDereg();
                            final BaseHeaderRequest request = ((ArrayList<DeregistrationRequest>) gson.fromJson(message.getUafProtocolMessage(), new TypeToken<ArrayList<DeregistrationRequest>>() {}.getType())).get(requestIndex);
                            setOperationHeader(handler, request);
                            try {
                                if (HyprConformanceLogger.isOn()) {
                                    HyprConformanceLogger.logToFile(handler.getBaseActivity(), "HyprFidoServerClientLogs.txt", "DeregReq:" + message.getUafProtocolMessage());
                                }
                            } catch (Exception ex) {
                            }
                            operationManager.processMessage(handler, message, request, appId);
                            break;
                        }
                        case GetInfo:
                            // GetInfo is sent straight to the ASM activity of the first available
                            // AAID; an empty AAID list makes get(0) throw, and the generic handler
                            // below reports it.
                            operationManager = new OperationManagerGetInfo();
                            final ASMRequest<String> getInfoRequest = new ASMRequest<String>();
                            getInfoRequest.setRequestType(Request.GetInfo);
                            getInfoRequest.setAsmVersion(HyprUafFidoData.HYPR_ASM_VERSION);
                            try {
                                ArrayList<String> availAaids = (ArrayList<String>) handler.getClientDataModel().getAvailAaids();
                                AsmIntentInfo asmIntentInfo = handler.getClientDataModel().getAsmIntentInfo(availAaids.get(0));
                                // Thrown rather than reported directly so one of the catch blocks
                                // below turns it into a failure.
                                if (asmIntentInfo == null) {
                                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequest GetInfo asmIntentInfo null", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                } else {
                                    String targetClassPackageName = asmIntentInfo.getPackageName();
                                    String targetClassActivityName = asmIntentInfo.getActivityName();
                                    final Intent intent = new Intent();

                                    // Pass the persona data if it is valid
                                    if (handler.getClientDataModel().getHyprPersona().isValid()) {
                                        intent.putExtra("INTENT_KEY_PERSONA_DATA", handler.getClientDataModel().getHyprPersona());
                                        intent.setClassName(targetClassPackageName, targetClassActivityName);
                                        intent.putExtra("message", getInfoRequest.getJsonObject().toString());
                                        try {
                                            // The launch is refused while the activity is
                                            // backgrounded; that exception goes to
                                            // handleHyprException instead of returnFailFinish.
                                            HyprException.throwIfBackgrounded(handler.getBaseActivity());
                                            // GetInfo and OpenSettings both start the ASM activity
                                            // with request code 12120.
                                            handler.getBaseActivity().startActivityForResult(intent, 12120);
                                        } catch (HyprException hyprException) {
                                            handler.getBaseActivity().handleHyprException(hyprException);
                                        }
                                    } else {
                                        intent.setClassName(targetClassPackageName, targetClassActivityName);
                                        intent.putExtra("message", getInfoRequest.getJsonObject().toString());
                                        try {
                                            HyprException.throwIfBackgrounded(handler.getBaseActivity());
                                            handler.getBaseActivity().startActivityForResult(intent, 12120);
                                        } catch (HyprException hyprException) {
                                            handler.getBaseActivity().handleHyprException(hyprException);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest GetInfo exception", e);
                                }
                                final String errorMessage =  "sendAsmRequest GetInfo JSONException:" + e.toString();
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } catch (ActivityNotFoundException anf) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest GetInfo exception", anf);
                                }
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequest GetInfo ActivityNotFoundException - no FIDO ASM Activity found.", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } catch (SecurityException se) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest GetInfo exception", se);
                                }
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequest GetInfo SecurityException - target activity not exported in manifest", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } catch (Exception exception) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest GetInfo exception", exception);
                                }
                                final String errorMessage =  "sendAsmRequest GetInfo Exception:" + exception.toString();
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            }
                            break;
                        case OpenSettings:
                            // Same launch path as GetInfo, but with an OpenSettings request.
                            operationManager = new OperationManagerOpenSettings();
                            final ASMRequest<String> asmRequest = new ASMRequest<String>();
                            asmRequest.setRequestType(Request.OpenSettings);
                            asmRequest.setAsmVersion(HyprUafFidoData.HYPR_ASM_VERSION);
                            try {
                                final ArrayList<String> availAaids = (ArrayList<String>) handler.getClientDataModel().getAvailAaids();
                                // Index 0 matches the first available AAID whose intent info is
                                // used below.
                                asmRequest.setAuthenticatorIndex(0);
                                AsmIntentInfo asmIntentInfo = handler.getClientDataModel().getAsmIntentInfo(availAaids.get(0));
                                if (asmIntentInfo == null) {
                                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequest OpenSettings asmIntentInfo null", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                } else {
                                    String targetClassPackageName = asmIntentInfo.getPackageName();
                                    String targetClassActivityName = asmIntentInfo.getActivityName();
                                    final Intent intent = new Intent();

                                    // Pass the persona data if it is valid
                                    if (handler.getClientDataModel().getHyprPersona().isValid()) {
                                        intent.putExtra("INTENT_KEY_PERSONA_DATA", handler.getClientDataModel().getHyprPersona());
                                        intent.setClassName(targetClassPackageName, targetClassActivityName);
                                        intent.putExtra("message", asmRequest.getJsonObject().toString());
                                        try {
                                            HyprException.throwIfBackgrounded(handler.getBaseActivity());
                                            handler.getBaseActivity().startActivityForResult(intent, 12120);
                                        } catch (HyprException hyprException) {
                                            handler.getBaseActivity().handleHyprException(hyprException);
                                        }
                                    } else {
                                        intent.setClassName(targetClassPackageName, targetClassActivityName);
                                        intent.putExtra("message", asmRequest.getJsonObject().toString());
                                        try {
                                            HyprException.throwIfBackgrounded(handler.getBaseActivity());
                                            handler.getBaseActivity().startActivityForResult(intent, 12120);
                                        } catch (HyprException hyprException) {
                                            handler.getBaseActivity().handleHyprException(hyprException);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest OpenSettings exception", e);
                                }
                                String errorMessage =  "sendAsmRequest OpenSettings JSONException:" + e.toString();
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } catch (ActivityNotFoundException anfe) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest OpenSettings exception", anfe);
                                }
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequest OpenSettings ActivityNotFoundException - no FIDO ASM Activity found.", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } catch (SecurityException se) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest OpenSettings exception", se);
                                }
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequest OpenSettings SecurityException - target activity not exported in manifest", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } catch (Exception exception) {
                                if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                                    Log.e(logTag9, "sendAsmRequest OpenSettings exception", exception);
                                }
                                final String errorMessage =  "sendAsmRequest OpenSettings Exception:" + exception.toString();
                                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            }
                            break;
                        case GetReg:
                        // Both op values start the in-app registrations activity with the whole
                        // client data model as an extra and request code 11040; no operation
                        // manager is assigned for them here.
                        case GetRegistrations:  // Create intent to start the activity that retrieves the list of registered IDs
                            final Intent intentGetRegs = new Intent(handler.getBaseActivity(), HyprGetRegistrationsActivity.class);
                            intentGetRegs.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", handler.getClientDataModel());
                            // Pass the persona data if it is valid
                            if (handler.getClientDataModel().getHyprPersona().isValid()) {
                                intentGetRegs.putExtra("INTENT_KEY_PERSONA_DATA", handler.getClientDataModel().getHyprPersona());
                                try {
                                    HyprException.throwIfBackgrounded(handler.getBaseActivity());
                                    handler.getBaseActivity().startActivityForResult(intentGetRegs, 11040);
                                } catch (HyprException hyprException) {
                                    handler.getBaseActivity().handleHyprException(hyprException);
                                }
                            } else {
                                try {
                                    HyprException.throwIfBackgrounded(handler.getBaseActivity());
                                    handler.getBaseActivity().startActivityForResult(intentGetRegs, 11040);
                                } catch (HyprException hyprException) {
                                    handler.getBaseActivity().handleHyprException(hyprException);
                                }
                            }
                            break;
                        // Any op value not handled above fails the operation, naming the op in the
                        // message.
                        default:
                            final String errorMessage =  "processMessage invalid operation:" + currentRequest.getHeader().getOp();
                            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            break;
                    }
                } else {
                    // requestIndex here is -1 unless currentRequest was somehow cleared, so the
                    // message shows the invalid index.
                    final String errorMessage =  "processMessage - no valid BaseHeaderRequest or index invalid:" + requestIndex;
                    handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }
            }
        } catch (NullPointerException npe) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "sendAsmRequest exception", npe);
            }
            final String errorMessage =  "process exception: " + npe.toString();
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } catch (JSONException e) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "sendAsmRequest exception", e);
            }
            final String errorMessage =  "processMessage JSONException: " + e.toString();
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } catch (ActivityNotFoundException anf) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "sendAsmRequest exception", anf);
            }
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processMessage processMessage ActivityNotFoundException - no FIDO ASM Activity found.", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } catch (HyprException exception) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "sendAsmRequest exception", exception);
            }
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, handler.getBaseActivity().getString(R.string.hypr_error_check_lower_level_status), 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), exception.getStatusResult()));
        } catch (Exception exception) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "sendAsmRequest exception", exception);
            }
            final String errorMessage =  "processMessage Exception exception: " + exception.toString();
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Construct the <code>OperationHeader</code> object used to contain the FIDO UAF Operation Header
     * information of the <code>BaseHeaderRequest</code> object and set the AppID.
     *
     * @param handler The <code>HyprFidoClientInterface</code> client handler implementation
     * @param request The <code>BaseHeaderRequest</code> object extracted from the <code>UafMessage</code> object
     */
    private void setOperationHeader(HyprFidoClientInterface handler, BaseHeaderRequest request) {
        // The version is copied into a new Version object; op, AppID and server data are taken
        // from the request, and the AppID is the request's original value, before any substitution
        // below.
        operationHeader = new OperationHeader(
                new Version(request.getHeader().getVersion().getMajor(), request.getHeader().getVersion().getMinor()),
                request.getHeader().getOp(), request.getHeader().getAppID(), request.getHeader().getServerData());
        // Use the AppID from the request if present, else the facet ID of the calling app.
        if (!TextUtils.isEmpty(request.getHeader().getAppID())) {
            appId = request.getHeader().getAppID();
            request.getHeader().setAppID(appId);
        } else {
            final HyprBaseActivity activity = handler.getBaseActivity();

            // Get the calling app uid
            final int clientAppUid = Binder.getCallingUid();
            // The facet id replaces the empty AppID on the request object itself, so the manager
            // sees a filled-in header.
            appId = BasicTlvUtils.getAndroidFacetID(activity, clientAppUid);
            request.getHeader().setAppID(appId);
        }
    }

    /**
     * Handle the result of the operation and return it to the SDK caller
     *
     * @param handler The <code>HyprFidoClientInterface</code> client handler implementation
     * @param result The ASM response data
     */
    @Override
    void processResult(HyprFidoClientInterface handler, String result) {
        // This marker result skips ASM output parsing and dispatches the current request again.
        boolean skipAsmOut = result.equals("HYPR_DO_NOT_PROCESS_ASM_OUT");
        if (skipAsmOut) {
            processMessage(handler);
            return;
        }
        // Depends on operationManager having been set by a dispatch; only Reg and Auth results
        // carry data to process.
        switch (operationManager.getOperation()) {
            case Reg: {
                processRegAuthAsmResp(handler, result, Operation.Reg, "RegResp:");
                return;
            }
            case Auth: {
                processRegAuthAsmResp(handler, result, Operation.Auth, "AuthResp:");
                return;
            }
            // The other operations finish with empty extras and a null status result; their data
            // is not read here.
            case Dereg:
                handler.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "", "", null);
                return;
            case OpenSettings:
                handler.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "", "", null);
                return;
            case GetReg:
            case GetRegistrations:
                handler.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "", "", null);
                return;
            case GetInfo:
                handler.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "", "", null);
                return;
            default: {
                final String errorMessage =  "processActivityResult invalid operation:" + operationManager.getOperation();
                // Reached for an op value without a case above.
                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                return;
            }
        }
    }

    /**
     * Process the ASM response for a registration or authentication request.  On an error status
     * code fail the operation.  Extract the data from the response message and either continue
     * with the next message or return the built message to the caller.
     *
     * @param handler The <code>HyprFidoClientInterface</code> client handler implementation
     * @param result The ASM response data
     * @param op The operation being processed
     * @param logName The data log type for conformance
     */
    private void processRegAuthAsmResp(HyprFidoClientInterface handler, String result, Operation op, final String logName) {
        // asmResp stays null unless a Reg or Auth response parses with status code 0.
        final Gson gson = new Gson();
        BaseJsonObject asmResp = null;
        switch (op) {
            case Reg: {
                try {
                    final ASMResponse<RegisterOut> response = gson.fromJson(result, new TypeToken<ASMResponse<RegisterOut>>() {}.getType());
                    // Only status code 0 is treated as success; for example code 1 fails with "reg
                    // invalid status code:1".
                    if (response.getStatusCode() == 0) {
                        asmResp = response.getResponseData();
                    } else {
                        final String errorMessage =  "processRegAuthAsmResp reg invalid status code:" + response.getStatusCode();
                        handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        return;
                    }
                } catch (Exception exception) {
                    if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                        Log.e(logTag9, "processRegAuthAsmResp reg exception", exception);
                    }
                    handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processRegAuthAsmResp reg gson exception", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    return;
                }
                break;
            }
            case Auth: {
                try {
                    final ASMResponse<AuthenticateOut> response = gson.fromJson(result, new TypeToken<ASMResponse<AuthenticateOut>>() {}.getType());
                    // Same rule as Reg: any nonzero status code ends the operation.
                    if (response.getStatusCode() == 0) {
                        asmResp = response.getResponseData();
                    } else {
                        final String errorMessage =  "processRegAuthAsmResp auth invalid status code:" + response.getStatusCode();
                        handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        return;
                    }
                } catch (Exception exception) {
                    if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                        Log.e(logTag9, "processRegAuthAsmResp auth exception", exception);
                    }
                    handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processRegAuthAsmResp auth gson exception", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    return;
                }
                break;
            }
            // Reached when op is neither Reg nor Auth.
            default: {
                // error
                final String errorMessage =  "processRegAuthAsmResp invalid op";
                handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorMessage, 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                break;
            }
        }
        try {
            // Each successful result is appended, so the reply can cover several ASM responses
            // gathered over repeated dispatches.
            responses.add(asmResp);

            // Check to see if more processing is needed
            if (handler.getClientDataModel().isMatchListVerifiedComplete()) {
                // The reply is built from every collected response together with the stored header
                // and AppID.
                String m = operationManager.buildRequestMessage(handler, responses, operationHeader, appId);
                UafMessage message = new UafMessage(m, null);
                try {
                    if (HyprConformanceLogger.isOn()) {
                        HyprConformanceLogger.logToFile(handler.getBaseActivity(), "HyprFidoServerClientLogs.txt", logName + m);
                    }
                } catch (Exception ex) {
                }
                try {
                    final String logmsg = App.isShowDebug(handler.getBaseActivity(), -1L) ? message.getUafProtocolMessage() : "";

                    // The serialized UafMessage becomes the "message" extra returned to the
                    // caller; an empty string fails instead.
                    final String messageExtra = message.getJsonObject().toString();
                    if (TextUtils.isEmpty(messageExtra)) {
                        handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processRegAuthAsmResp messageExtra was null", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    } else {
                        // A fresh status result that only carries over the extra data from the
                        // activity result, when there is one.
                        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT);
                        final HyprStatusResult activityStatusResult = handler.getActivityResultData().getHyprStatusResult();
                        if (activityStatusResult != null) {
                            hyprStatusResult.setStatusExtraData(activityStatusResult.getStatusExtraData());
                        }
                        handler.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "message", messageExtra, hyprStatusResult);
                    }
                } catch (JSONException exception) {
                    if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                        Log.e(logTag9, "processRegAuthAsmResp json exception", exception);
                    }
                    handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processRegAuthAsmResp json exception", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }
            } else {
                processMessage(handler);
            }
        } catch (Exception exception) {
            if (App.isShowRelease(handler.getBaseActivity(), 65665L)) {
                Log.e(logTag9, "processRegAuthAsmResp gson exception", exception);
            }
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processRegAuthAsmResp gson exception", 4010, handler.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Receives the TrustedFacets list and continues or fails the operation.
     */
    private class TrustedFacetsCallback implements BaseJsonObjectCallback {
        /**
         * The callback is an inner class so it can call the outer processMessage and
         * getOperationName and share the chosen request.
         */
        private final Activity activity;
        private final HyprFidoClientInterface handler;

        TrustedFacetsCallback(Activity activity, HyprFidoClientInterface handler) {
            this.activity = activity;
            this.handler = handler;
        }

        /**
         * Continues only when the calling app's facet id is one of the trusted facets; the list is
         * kept for the offline path.
         */
        @Override
        public void onSuccess(BaseJsonObject response) {
            // The caller is the app that started this activity for result. Binder.getCallingUid()
            // would be this app's own uid here, as no binder transaction is being handled.
            String facetId = null;
            try {
                // The calling package's uid is looked up through the package manager and turned
                // into a facet id.
                facetId = BasicTlvUtils.getAndroidFacetID(activity, activity.getPackageManager().getPackageUid(activity.getCallingPackage(), 0));
            } catch (PackageManager.NameNotFoundException exception) {
                // No known caller, so no facet id and the check below fails.
            }
            // Any response that is not a facets response, or has no trusted facets, fails. The
            // first entry whose ids contain the facet id wins: for [{ids:[a]}, {ids:[b,c]}] and
            // facet id c, the second entry matches.
            if (response instanceof ServerConfGetFacetsResponse && ((ServerConfGetFacetsResponse) response).getTrustedFacets() != null) {
                for (TrustedFacets trustedFacets : ((ServerConfGetFacetsResponse) response).getTrustedFacets()) {
                    if (trustedFacets.getIds() != null && trustedFacets.getIds().contains(facetId)) {
                        // The matching response is cached as JSON for the offline path, and the
                        // request is then dispatched.
                        handler.getClientDataModel().setFacetsResponse(activity, new Gson().toJson(response));
                        processMessage(handler);
                        return;
                    }
                }
            }
            // A null facet id, from an unknown caller, reaches this failure because no id list is
            // expected to contain it.
            handler.returnFailFinish(getOperationName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 7, "TrustedFacets facet id not trusted: " + facetId, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        @Override
        public void onFail(HyprStatusResult result) {
            // The result is passed through unchanged, so the adapter's or parser's status reaches
            // the caller.
            handler.returnFailFinish(getOperationName(), result);
        }
    }
}
