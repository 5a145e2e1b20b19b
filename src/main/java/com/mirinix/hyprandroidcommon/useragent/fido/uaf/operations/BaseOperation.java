/*
 * Drives the shared steps of a FIDO UAF operation started from an Android activity. startOperation
 * stores the operation data, chooses a relying-party adapter and hands control to the subclass's
 * initiateOperation. The server's reply to that step arrives through the callback from
 * getInitResponseCallback, which extracts the UAF request, may narrow its policy to a single AAID,
 * and launches the authenticator through HyprFidoClientManager. For the completion step,
 * getCompRespJson turns the authenticator result into a server request body, and the callback from
 * getCompResponseCallback reports the outcome to the FIDO client and to the user-agent callback.
 * Each instance keeps operationData and the adapter between these calls, so startOperation must
 * run first, and every failure is routed through onCallbackFail.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.MatchCriteria;
import com.mirinix.hyprandroidcommon.fidomodel.data.Policy;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegistrationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfSend;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoAuthNoSetupSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoCompResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoCompV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoCompV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoInitNoIdSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoInitResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoRegNoSetupSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoSetupSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.HyprUafOobRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.HyprUafRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFidoClientManager;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class BaseOperation implements Serializable {

    /**
     * Fixed serialization version, so Java serialization does not derive one from the shape of the
     * class.
     */
    private static final long serialVersionUID = 42L;
    private static int flowCounter;
    private static int flowToken = 1;
    private static int initCallbackCounter;
    private static int initCallbackToken = 1;
    private static int compCallbackCounter;
    private static int compCallbackToken = 1;

    /**
     * Built from the runtime class, so each subclass logs under its own tag; a subclass named Foo
     * would log as HYPR_CM_Foo.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Adapter for the relying-party server, assigned in startOperation and cleared by onDestroy.
     * It is null before the first start, after destroy, or when the operation data carries neither
     * an adapter nor FIDO data.
     */
    private BaseFidoRelyingPartyAdapter relyingParty;
    /**
     * Package-visible so classes in this package can read it. startOperation assigns it, and most
     * helpers here dereference it without a null check, so they must not run before the operation
     * has started.
     */
    HyprUafOperationData operationData;

    /**
     * Subclass hook that startOperation runs once operationData and the adapter are in place.
     * Throwing HyprException makes startOperation pass the exception's status to the callback's
     * onFail instead of propagating it.
     */
    protected abstract void initiateOperation(HyprBaseActivity activity, HyprUafOperationData opData, HyprUserAgentCallback callback) throws HyprException;
    /**
     * Receives the authenticator's response string. Unlike initiateOperation, this class does not
     * wrap it, so a HyprException it throws reaches the caller.
     */
    public abstract void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback callback, HyprUafOperationData opData, String fidoResp) throws HyprException ;
    /**
     * Returns the adapter chosen in startOperation, or null before a start, after onDestroy, or
     * when no adapter could be chosen.
     */
    public BaseFidoRelyingPartyAdapter getRelyingParty() {
        int i = flowToken + 41;
        flowCounter = i % 128;
        BaseFidoRelyingPartyAdapter baseFidoRelyingPartyAdapter = this.relyingParty;
        int i2 = flowCounter + 5;
        flowToken = i2 % 128;
        if (i2 % 2 != 0) {
            return baseFidoRelyingPartyAdapter;
        }
        try {
            int i3 = 38 / 0;
            return baseFidoRelyingPartyAdapter;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the stored operation data, which stays null until startOperation assigns it.
     */
    public HyprUafOperationData getOperationData() {
        int i = flowCounter + 33;
        flowToken = i % 128;
        HyprUafOperationData hyprUafOperationData = this.operationData;
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i2 = flowCounter + 45;
        flowToken = i2 % 128;
        if (i2 % 2 == 0) {
            try {
                int length2 = ((Object[]) null).length;
                return hyprUafOperationData;
            } catch (Throwable th) {
                throw th;
            }
        }
        return hyprUafOperationData;
    }

    /**
     * True only when FIDO data is present and its relying-party type is RelayFido, the same test
     * startOperation uses to pick the OOB adapter. Missing FIDO data gives false, but
     * operationData itself must already be set.
     */
    final boolean isRelayFido() {
        if (this.operationData.getFidoData() != null) {
            flowToken = (flowCounter + 97) % 128;
            if (this.operationData.getFidoData().getRelyingPartyType() == RelyingPartyType.RelayFido) {
                flowToken = (flowCounter + 1) % 128;
                flowToken = (flowCounter + 115) % 128;
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the isOobEnabled flag rather than the relying-party type, so its answer can differ
     * from isRelayFido. Missing FIDO data gives false.
     */
    final boolean isOobFlow() {
        HyprUafFidoData hyprUafFidoData = this.operationData.getFidoData();
        if (hyprUafFidoData != null) {
            flowToken = (flowCounter + 15) % 128;
            if (this.operationData.getFidoData().isOobEnabled()) {
                flowCounter = (flowToken + 57) % 128;
                return true;
            }
        }
        int i = flowCounter + 119;
        flowToken = i % 128;
        if (i % 2 != 0) {
            return false;
        }
        try {
            ((Object) null).hashCode();
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Entry point for an operation: it records the data, picks the relying-party adapter, then
     * runs initiateOperation. A HyprException from that hook becomes a callback failure; any other
     * exception propagates to the caller.
     */
    public void startOperation(HyprBaseActivity activity, HyprUafOperationData opData, HyprUserAgentCallback callback)  {
        int i = flowToken + 115;
        flowCounter = i % 128;
        // The data is stored first because initiateOperation and the helpers it calls read this
        // field rather than their argument.
        this.operationData = opData;
        BaseFidoRelyingPartyAdapter opRelyingParty = opData.getRelyingParty();
        if (i % 2 != 0) {
            try {
                ((Object) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        // An adapter supplied with the operation data takes priority. Otherwise one is built from
        // the FIDO data: RelayFido gets the OOB adapter, every other type the plain UAF adapter.
        // With no FIDO data the adapter stays null.
        if (opRelyingParty != null) {
            this.relyingParty = opData.getRelyingParty();
        } else if (this.operationData.getFidoData() != null) {
            if (this.operationData.getFidoData().getRelyingPartyType() == RelyingPartyType.RelayFido) {
                this.relyingParty = new HyprUafOobRelyingPartyAdapter(opData.getFidoData());
            } else {
                this.relyingParty = new HyprUafRelyingPartyAdapter(opData.getFidoData());
            }
        } else {
            this.relyingParty = null;
            flowToken = (flowCounter + 109) % 128;
        }
        App.isShowDebug(activity, -1);
        try {
            initiateOperation(activity, opData, callback);
        } catch (HyprException e) {
            onCallbackFail(activity, callback, e.getStatusResult());
        }
    }

    /**
     * Starts the authenticator step through a new HyprFidoClientManager with the UAF request and
     * AAID. operationData is passed along so the manager has the whole operation context.
     */
    protected void sendToAuthenticator(HyprBaseActivity activity, HyprUserAgentCallback callback, String fidoIntent, String aaid) {
        new HyprFidoClientManager().operationStartActivityForResult(activity, callback, fidoIntent, aaid, this.operationData);
        flowToken = (flowCounter + 125) % 128;
    }

    /**
     * Releases the adapter and drops the reference. The null check makes a second call harmless,
     * and getRelyingParty returns null afterwards.
     */
    public void onDestroy() {
        int i = flowCounter + 67;
        flowToken = i % 128;
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        if (this.relyingParty != null) {
            this.relyingParty.onDestroy();
        }
        this.relyingParty = null;
        int i2 = flowCounter + 109;
        flowToken = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        try {
            int i3 = 81 / 0;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    /**
     * Wraps the object's Gson form in a one-element array. It returns null when getGsonObject
     * throws JSONException, so callers must check for null.
     */
    protected JsonArray wrapInJsonArray(BaseJsonObject bo) {
        JsonArray jsonArray;
        try {
            jsonArray = new JsonArray();
            jsonArray.add(bo.getGsonObject());
        } catch (JSONException e) {
            return null;
        }
        flowToken = (flowCounter + 57) % 128;
        int i = flowCounter + 29;
        flowToken = i % 128;
        if (i % 2 == 0) {
            try {
                ((Object) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        return jsonArray;
    }

    /**
     * Reads the app id from a server reply shaped as a UafMessage whose uafProtocolMessage is a
     * JSON array of registration requests. The first request's header appID is copied into both
     * operationData and its FIDO data.
     */
    protected void setFidoAppIdFromCompResp(String complianceResult) {
        Gson gson = new Gson();
        // This parse sits outside the try, so malformed JSON throws out of the method. A null
        // input instead yields a null message, and the resulting NullPointerException below is
        // swallowed.
        UafMessage response = (UafMessage) gson.fromJson(complianceResult, UafMessage.class);
        // Any failure inside stops the method silently, for example an empty request list or a
        // missing header. If FIDO data is missing, operationData has already taken the app id but
        // the FIDO data copy has not.
        try {
            Type type = new TypeToken<List<RegistrationRequest>>() {
            }.getType();
            String uafProtocolMessage = response.getUafProtocolMessage();
            List list = (List) gson.fromJson(uafProtocolMessage, type);
            String appID = ((BaseHeaderRequest) list.get(0)).getHeader().getAppID();
            this.operationData.setFidoAppId(appID);
            this.operationData.getFidoData().setFidoAppId(appID);
        } catch (Exception e) {
            return;
        }
        flowCounter = (flowToken + 25) % 128;
    }

    /**
     * Builds the completion request body from the authenticator's UafMessage JSON. Without isFido2
     * it is the plain ServerConfSend form; with it, the OOB completion form, which carries a
     * session only when skip is true and sessionId is non-empty. For example, isFido2=true,
     * skip=true and sessionId="" give the sessionless OOB body.
     */
    public JsonObject getCompRespJson(Context context, String fidoIntent, boolean isFido2, boolean skip, String sessionId) throws HyprException {
        UafMessage uafMessage;
        ServerConfSend serverConfSend;
        JsonObject jsonObject;
        try {
            uafMessage = (UafMessage) new Gson().fromJson(fidoIntent, UafMessage.class);
            serverConfSend = new ServerConfSend(uafMessage.getUafProtocolMessage());
            if (!isFido2) {
                return serverConfSend.getGsonObject();
            }
            flowCounter = (flowToken + 61) % 128;
            if (!skip) {
                return buildOobCompResponse(null, serverConfSend);
            }
            flowToken = (flowCounter + 3) % 128;
            if (TextUtils.isEmpty(sessionId)) {
                return buildOobCompResponse(null, serverConfSend);
            }
            jsonObject = buildOobCompResponse(new ServerOobSession(sessionId), serverConfSend);
        } catch (Exception exception) {
            String str2 = "processFidoIntent invalid UafMessage in intent data. Exception: " + exception.toString();
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1000, str2, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        int i = flowToken + 39;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            return jsonObject;
        }
        try {
            int length = ((Object[]) null).length;
            return jsonObject;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Picks the OOB completion format from the current app profile's OOB version, read from global
     * setup state. Version 1 gives the V1 object; any other value, 0 or 3 included, gives the V2
     * object stamped with that value.
     */
    private static JsonObject buildOobCompResponse(ServerOobSession serverOobSession, ServerConfSend serverConfSend) throws Exception {
        JsonObject rv;
        flowToken = (flowCounter + 27) % 128;
        if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
            return new ServerOobFidoCompV1(serverOobSession, serverConfSend).getGsonObject();
        }
        ServerOobFidoCompV2 serverOobFidoComp = new ServerOobFidoCompV2(serverOobSession, serverConfSend);
        // The V2 object carries the version explicitly, so one class serves every value except 1;
        // a profile at version 2 yields a V2 body with version 2.
        serverOobFidoComp.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
        rv = serverOobFidoComp.getGsonObject();
        int i = flowCounter + 11;
        flowToken = i % 128;
        if (i % 2 != 0) {
            return rv;
        }
        try {
            int i2 = 81 / 0;
            return rv;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Replaces the request's policy with one that accepts only the AAID reserved for policy use.
    final String applyAaidPolicy(String uafRequestOriginal) {
        String uafRequest = uafRequestOriginal;
        // Any failure inside returns the request exactly as passed in, for example a parse
        // failure, an empty array or missing FIDO data.
        try {
            ArrayList<RegistrationRequest> requests = new Gson().fromJson(uafRequest, new TypeToken<ArrayList<RegistrationRequest>>() {
            }.getType());
            // Only the first request is kept. It gets a new policy whose accepted list holds one
            // criteria set matching the single policy AAID, and it is rewrapped as a one-element
            // array, so an input of [A, B] becomes [A'].
            RegistrationRequest registrationRequest = requests.get(0);
            Policy policy = new Policy();
            List<List<MatchCriteria>> accepted = new ArrayList<>();
            List<MatchCriteria> criteriaList = new ArrayList<>();
            MatchCriteria matchCriteria = new MatchCriteria();
            List<String> aaids = new ArrayList<>();
            aaids.add(this.operationData.getFidoData().getAaidOnlyUsedInPolicy());
            matchCriteria.setAaid(aaids);
            criteriaList.add(matchCriteria);
            accepted.add(criteriaList);
            policy.setAccepted(accepted);
            registrationRequest.setPolicy(policy);
            uafRequest = new StringBuilder("[").append(registrationRequest.getJsonObject().toString()).append("]").toString();
        } catch (Exception e) {
            return uafRequest;
        }
        flowCounter = (flowToken + 35) % 128;
        return uafRequest;
    }

    /**
     * Returns the callback for the server's reply to the initiate step. A reply of either accepted
     * type is turned into a UAF request, narrowed to the policy AAID when required, and sent to
     * the authenticator with operationData's AAID. Anything else, null included, fails with the
     * given errorCode.
     */
    public BaseJsonObjectCallback getInitResponseCallback(HyprBaseActivity activity,HyprUserAgentCallback callback, int errorCode) {
        BaseJsonObjectCallback baseJsonObjectCallback = new BaseJsonObjectCallback() {
            @Override
            public final void onSuccess(BaseJsonObject response) {
                // Recorded before any checks, so the arrival time is logged for rejected replies
                // too.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                if (App.isShowDebug(activity, -1)) {
                    int i = initCallbackToken + 121;
                    initCallbackCounter = i % 128;
                    String str = logTag;
                    if (i % 2 != 0) {
                        try {
                            ((Object) null).hashCode();
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    initCallbackToken = (initCallbackCounter + 27) % 128;
                }
                if (response instanceof ServerConfGetResponse) {
                    int i3 = initCallbackToken + 71;
                    initCallbackCounter = i3 % 128;
                    String fidoIntent = ((ServerConfGetResponse) response).getUafRequest();
                    boolean policyRequired = requiresAaidPolicy(BaseOperation.this);
                    if (i3 % 2 != 0) {
                        try {
                            ((Object) null).hashCode();
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Policy narrowing rewrites the request text just before it goes to the
                    // authenticator; otherwise the server's request passes through untouched.
                    if (policyRequired) {
                        fidoIntent = BaseOperation.this.applyAaidPolicy(fidoIntent);
                    }
                    BaseOperation.this.sendToAuthenticator(activity, callback, fidoIntent, BaseOperation.this.operationData.getAaid());
                } else if (response != null) {
                    int i4 = initCallbackCounter + 47;
                    initCallbackToken = i4 % 128;
                    if (i4 % 2 == 0) {
                        try {
                            int i5 = 46 / 0;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // A non-null reply of any third type fails here with errorCode and a message
                    // showing the actual value.
                    if (!(response instanceof ServerOobFidoInitResponse)) {
                        String msg = new StringBuilder("getInitResponseCallback not " + "ServerConfGetResponse" + "/" +"ServerOobFidoInitResponse" + " instance:").append(response).toString();
                        onCallbackFail(activity, callback, errorCode, msg);
                        return;
                    }
                    initCallbackToken = (initCallbackCounter + 17) % 128;
                    try {
                        ServerBaseResponse serverResponse = (ServerOobFidoInitResponse) response;
                        // For OOB replies the UAF request sits two levels down, inside the
                        // response's FIDO response.
                        String fidoIntent = ((ServerOobFidoInitResponse) response).getResponse().getFidoResponse().getUafRequest();
                        if (requiresAaidPolicy(BaseOperation.this)) {
                            fidoIntent = BaseOperation.this.applyAaidPolicy(fidoIntent);
                        }
                        // A version of 0 or below skips negotiation, and above 2 fails before the
                        // authenticator is reached. Version 1 or 2 is stored only while the user
                        // profile's negotiated version is still 0, so the first value sticks:
                        // stored 0 with reply 2 stores 2, and a later reply of 1 leaves 2 in
                        // place.
                        if (serverResponse.getVersion() > 0) {
                            if (serverResponse.getVersion() > 2) {
                                String msg = "getInitResponseCallback response version greater than max supported version";
                                onCallbackFail(activity, callback, errorCode, msg);
                                return;
                            } else if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getFidoNegotiatedVersion() == 0) {
                                HyprSetup.getHyprUiAdapter().getCurUserProfile().setFidoNegotiatedVersion(activity, serverResponse.getVersion());
                            }
                        }
                        sendToAuthenticator(activity, callback, fidoIntent, operationData.getAaid());
                    } catch (HyprException e) {
                        onCallbackFail(activity, callback, e.getStatusResult());
                    }
                } else {
                    // A null reply lands here; String.valueOf makes the message read "null"
                    // instead of throwing.
                    String result = "getInitResponseCallback not ServerConfGetResponse/ServerOobFidoInitResponse instance:".concat(String.valueOf(response));
                    onCallbackFail(activity, callback, errorCode,result);
                }
            }

            @Override
            public final void onFail(HyprStatusResult hyprStatusResult) {
                // A transport or server failure is forwarded with the status it came with;
                // errorCode is not used on this path.
                initCallbackCounter = (initCallbackToken + 11) % 128;
                onCallbackFail(activity,callback, hyprStatusResult);
                initCallbackToken = (initCallbackCounter + 29) % 128;
            }
        };
        int i = flowCounter + 111;
        flowToken = i % 128;
        if (!(i % 2 == 0)) {
            return baseJsonObjectCallback;
        }
        try {
            int length = ((Object[]) null).length;
            return baseJsonObjectCallback;
        } catch (Throwable th) {
            throw th;
        }
    }

    // The AAID policy applies to register and authenticate requests whose AAID is the one reserved for policy use.
    final boolean requiresAaidPolicy(BaseOperation baseOperation) {
        // Checks the operation passed in rather than this; callers pass the enclosing instance. A
        // null or empty AAID means no policy. Otherwise the AAID must equal the policy AAID, which
        // needs FIDO data present, and the request must be Register or Authenticate. A matching
        // AAID on any other request type still returns false.
        if (TextUtils.isEmpty(baseOperation.operationData.getAaid())
                || !baseOperation.operationData.getAaid().equals(baseOperation.operationData.getFidoData().getAaidOnlyUsedInPolicy())) {
            return false;
        }
        int i = flowCounter + 31;
        flowToken = i % 128;
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        if (baseOperation.operationData.getRequest() == Request.Register
                || baseOperation.operationData.getRequest() == Request.Authenticate) {
            flowToken = (flowCounter + 105) % 128;
            return true;
        }
        return false;
    }

    /**
     * Returns the callback for the server's reply to the completion step. Every outcome goes first
     * to the FIDO client through completionStatusStartActivity, with 0 for success or errorCode
     * for failure, and only then to the user-agent callback. fidoIntent is passed along each time.
     */
    protected BaseJsonObjectCallback getCompResponseCallback(HyprBaseActivity activity, HyprUserAgentCallback callback, int errorCode, String fidoIntent) {
        BaseJsonObjectCallback baseJsonObjectCallback = new BaseJsonObjectCallback() {
            @Override
            public final void onSuccess(BaseJsonObject response) {
                compCallbackToken = (compCallbackCounter + 67) % 128;

                boolean isDebugEnabled = App.isShowDebug(activity, -1);

                if (isDebugEnabled) {
                    String str = logTag;
                }

                // Marks when the server reply arrived, whatever its content.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                
                if (App.isShowDebug(activity, -1)) {
                    String str = logTag;
                }
                
                HyprFidoClientManager hyprFidoClientManager = new HyprFidoClientManager();

                if (response != null) {
                    int i = compCallbackCounter + 15;
                    compCallbackToken = i % 128;
                    if (i % 2 == 0) {
                        try {
                            ((Object) null).hashCode();
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // For a plain server reply, an invalid one fails with errorCode and its status
                    // code in the message. A valid one reports 0 and then calls
                    // callback.onSuccess.
                    if (response instanceof ServerConfBaseResponse) {
                        ServerConfBaseResponse serverConfResponse = (ServerConfBaseResponse) response;
                        if (!serverConfResponse.isValid()) {
                            String msg = "getCompResponseCallback ServerConfBaseResponse error:" + serverConfResponse.getStatusCode();
                            hyprFidoClientManager.completionStatusStartActivity(activity, callback, fidoIntent, errorCode, operationData);
                            onCallbackFail(activity, callback, errorCode, msg);
                            return;
                        }
                        hyprFidoClientManager.completionStatusStartActivity(activity, callback, fidoIntent, 0, operationData);
                        callback.onSuccess(activity);
                        return;
                    }
                }
                // From here the reply must be an OOB completion response; null or any other type
                // fails with errorCode.
                if (response == null || !(response instanceof ServerOobFidoCompResponse)) {
                    String msg2 = "getCompResponseCallback not ServerConfBaseResponse/ServerOobFidoCompResponse instance:".concat(String.valueOf(response));
                    hyprFidoClientManager.completionStatusStartActivity(activity, callback, fidoIntent, errorCode, operationData);
                    onCallbackFail(activity, callback, errorCode, msg2);
                    return;
                }
                ServerOobFidoCompResponse serverFidoResp = (ServerOobFidoCompResponse) response;
                // An invalid OOB reply puts the server's response code in the failure message.
                if (!serverFidoResp.isValid()) {
                    String msg3 = "getCompResponseCallback ServerOobFidoCompResponse error:" + serverFidoResp.getServerOobStatus().getResponseCode();
                    hyprFidoClientManager.completionStatusStartActivity(activity, callback, fidoIntent, errorCode, operationData);
                    onCallbackFail(activity, callback, errorCode, msg3);
                    compCallbackToken = (compCallbackCounter + 117) % 128;
                    return;
                } else if (operationData.getFidoData().isOobEnabled()) {
                    int j3 = compCallbackToken + 9;
                    compCallbackCounter = j3 % 128;
                    operationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().setLatestLinks(serverFidoResp.getLinks());

                    boolean z = !TextUtils.isEmpty(serverFidoResp.getResponse().getSessionId());

                    if (j3 % 2 != 0) {
                        try {
                            ((Object) null).hashCode();
                        } catch (Throwable th) {
                            throw th;
                        }
                    }

                    if (z) {
                        operationData.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().setSessionId(activity, serverFidoResp.getResponse().getSessionId());
                    }
                }
                // This path reports success only through completionStatusStartActivity; unlike the
                // plain branch, it does not call callback.onSuccess itself.
                hyprFidoClientManager.completionStatusStartActivity(activity, callback, fidoIntent, 0, operationData);
            }

            @Override
            public final void onFail(HyprStatusResult statusResult) {
                compCallbackCounter = (compCallbackToken + 113) % 128;
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                if (App.isShowDebug(activity, -1)) {
                    String str = logTag;
                }
                HyprFidoClientManager hyprFidoClientManager = new HyprFidoClientManager();
                // Even on failure the FIDO client receives errorCode, while the user-agent
                // callback receives the status produced on the server side.
                hyprFidoClientManager.completionStatusStartActivity(activity, callback, fidoIntent, errorCode, operationData);
                onCallbackFail(activity, callback, statusResult);
                compCallbackCounter = (compCallbackToken + 107) % 128;
            }
        };
        flowToken = (flowCounter + 13) % 128;
        return baseJsonObjectCallback;
    }

    /**
     * Builds a user-agent status from errorCode and the message, adding the fixed 4010 value, the
     * localized operation-failed text and a contact-support action, then hands it to the other
     * overload. activity must be non-null for the string lookup.
     */
    protected void onCallbackFail(HyprBaseActivity activity, HyprUserAgentCallback callback, int errorCode, String clientLocal) {
        onCallbackFail(activity, callback, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, errorCode, clientLocal, 4010,
                activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        int i = flowCounter + 7;
        flowToken = i % 128;
        if (i % 2 != 0) {
            return;
        }
        try {
            ((Object) null).hashCode();
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Final delivery point for every failure in this class. A null callback only logs, and the
     * failure is otherwise dropped.
     */
    protected void onCallbackFail(HyprBaseActivity activity, HyprUserAgentCallback callback, HyprStatusResult hyprStatusResult) {
        int i = flowCounter + 113;
        flowToken = i % 128;
        if (i % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        if (callback == null) {
            Log.e(this.logTag, "onCallbackFail was null");
            return;
        }
        callback.onFail(activity, hyprStatusResult);
        flowToken = (flowCounter + 119) % 128;
    }

    /**
     * Builds an OOB setup session from the nonce, the remote device's machine and its device id;
     * the device id lookup needs the context.
     */
    public ServerOobFidoSetupSession getFidoSetupSession(Context context, HyprRemoteDeviceData remoteDevice, String nonce) {
        if (App.isShowDebug(context, -1)) {
            String str = this.logTag;
        }
        ServerOobFidoSetupSession setupSession = new ServerOobFidoSetupSession(nonce, remoteDevice.getMachine(), remoteDevice.getDeviceId(context));
        int i = flowCounter + 65;
        flowToken = i % 128;
        if (i % 2 != 0) {
            return setupSession;
        }
        try {
            ((Object) null).hashCode();
            return setupSession;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Produces a setup session from exactly the same inputs and constructor as
     * getFidoSetupSession.
     */
    public ServerOobFidoSetupSession getFidoVersionedDeviceSetupSession(Context context, HyprRemoteDeviceData remoteDevice, String nonce) {
        if (App.isShowDebug(context, -1)) {
            String str = this.logTag;
        }
        ServerOobFidoSetupSession setupSession = new ServerOobFidoSetupSession(nonce, remoteDevice.getMachine(), remoteDevice.getDeviceId(context));
        flowCounter = (flowToken + 125) % 128;
        return setupSession;
    }

    /**
     * Registration session built from the remote device id alone, with no nonce or machine.
     */
    public ServerOobFidoRegNoSetupSession getFidoRegNoSetupSession(Context context, HyprRemoteDeviceData remoteDevice) {
        ServerOobFidoRegNoSetupSession session = new ServerOobFidoRegNoSetupSession(remoteDevice.getDeviceId(context));
        int i = flowToken + 75;
        flowCounter = i % 128;
        if (!(i % 2 != 0)) {
            return session;
        }
        try {
            int i2 = 99 / 0;
            return session;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Authentication counterpart of getFidoRegNoSetupSession, also keyed only by the device id.
     */
    public ServerOobFidoAuthNoSetupSession getFidoAuthNoSetupSession(Context context, HyprRemoteDeviceData remoteDevice) {
        ServerOobFidoAuthNoSetupSession session = new ServerOobFidoAuthNoSetupSession(remoteDevice.getDeviceId(context));
        flowToken = (flowCounter + 73) % 128;
        if (!(flowToken % 2 == 0)) {
            return session;
        }
        try {
            ((Object) null).hashCode();
            return session;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Push authentication start uses the same setup session shape as getFidoSetupSession: nonce,
     * machine and device id.
     */
    public ServerOobFidoSetupSession getFidoPushAuthInitSession(Context context, HyprRemoteDeviceData remoteDevice, String nonce) {
        flowToken = (flowCounter + 91) % 128;
        if (App.isShowDebug(context, -1)) {
            int i = flowToken + 27;
            flowCounter = i % 128;
            remoteDevice.getMachine();
            remoteDevice.getDeviceId(context);
            if (i % 2 != 0) {
                try {
                    ((Object) null).hashCode();
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return new ServerOobFidoSetupSession(nonce, remoteDevice.getMachine(), remoteDevice.getDeviceId(context));
    }

    /**
     * Unlock start session from the device's machine id and device id. It reads getMachineId,
     * while getFidoInitNoIdSession reads getMachine.
     */
    public ServerOobFidoInitNoIdSession getFidoUnlockAuthInitSession(Context context, HyprRemoteDeviceData remoteDevice) {
        int i = flowCounter + 89;
        flowToken = i % 128;
        boolean showDebug = App.isShowDebug(context, -1);
        if (i % 2 == 0) {
            try {
                int i2 = 76 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        if (showDebug) {
            flowToken = (flowCounter + 83) % 128;
            remoteDevice.getMachineId();
            remoteDevice.getDeviceId(context);
        }
        return new ServerOobFidoInitNoIdSession(remoteDevice.getMachineId(), remoteDevice.getDeviceId(context));
    }

    /**
     * Session without a nonce, built from the remote device's machine and its device id.
     */
    public ServerOobFidoInitNoIdSession getFidoInitNoIdSession(Context context, HyprRemoteDeviceData remoteDevice) {
        flowToken = (flowCounter + 81) % 128;
        if (App.isShowDebug(context, -1)) {
            int i = flowCounter + 119;
            flowToken = i % 128;
            remoteDevice.getMachine();
            remoteDevice.getDeviceId(context);
            if (i % 2 == 0) {
                try {
                    ((Object) null).hashCode();
                } catch (Throwable th) {
                    throw th;
                }
            }
            flowToken = (flowCounter + 47) % 128;
        }
        return new ServerOobFidoInitNoIdSession(remoteDevice.getMachine(), remoteDevice.getDeviceId(context));
    }
}
