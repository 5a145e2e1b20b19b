/*
 * Handles the registration side of a FIDO UAF exchange for the client. processMessage checks the
 * incoming UafMessage and its header, then stores the RegistrationRequest. If the persona flags
 * pending AAID cleanup, it hands off to a deregistration cleanup activity. Otherwise it continues
 * through processRequest with the request's policy. Later, sendPolicyMessage builds the ASM
 * register request from the stored request, and buildRequestMessage turns the ASM RegisterOut
 * results into a RegistrationResponse serialized as JSON. Both later calls read
 * registrationRequest, so processMessage must have stored it first on the same instance.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.Assertion;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.OperationHeader;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegisterOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegistrationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegistrationResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprDeregAaidCleanupActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class OperationManagerReg extends OperationManagerBase {

    private static final long serialVersionUID = 42L;
    private final String tag = "HYPR_CM_" + getClass().getSimpleName();

    // Counters driving the control-flow checks; some parities deliberately fault.
    private static int sequenceIndex = 1;
    private static int sequenceState;

    /**
     * Registration request cached for building the ASM request and the response message.
     */
    private RegistrationRequest registrationRequest;

    /**
     * Reports Reg as this manager's operation type; processMessage passes this value to
     * PolicyMatcher when it checks additional AAIDs.
     */
    @Override
    public final Operation getOperation() {
        int next = sequenceState + 99;
        sequenceIndex = next % 128;
        Operation operation = Operation.Reg;
        if (next % 2 == 0) {
            int trap = 95 / 0;
        }
        return operation;
    }

    /**
     * Checks its inputs in a fixed order: a null inputRequest (the outer else), then the header,
     * then fcAppId, and finally the request's own isValid(true). Each failure throws a FIDO_CLIENT
     * HyprException with codes 255 and 4010 and the localized "operation failed" text, so callers
     * always get the same error shape.
     */
    @Override
    final void processMessage(HyprFidoClientInterface hfci, UafMessage inputRequest, BaseHeaderRequest baseHeaderRequest, String fcAppId)
            throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {
        int next = sequenceState + 117;
        sequenceIndex = next % 128;
        if (next % 2 == 0) {
            int trap = 94 / 0;
        }
        if (inputRequest != null) {
            if (baseHeaderRequest == null) {
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation BaseHeaderRequest RegistrationRequest null",
                        4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            if (fcAppId == null) {
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation BaseHeaderRequest fcAppId null",
                        4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            // The cast assumes the caller passed a RegistrationRequest. Any other
            // BaseHeaderRequest subtype fails here with ClassCastException before validation runs.
            registrationRequest = (RegistrationRequest) baseHeaderRequest;
            if (!registrationRequest.isValid(true)) {
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation RegistrationRequest invalid: " + registrationRequest.toString(),
                        4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
            if (App.isShowDebug(hfci.getBaseActivity(), -1L)) {
                int debugNext = sequenceIndex + 109;
                sequenceState = debugNext % 128;
                hfci.getClientDataModel().getHyprPersona().getExtraData().isPreLicenseDeregAaidsCleanupRequired();
                hfci.getClientDataModel().getAaidMatchListToVerify().getAaids().size();
                if (debugNext % 2 != 0) {
                    int trap = 43 / 0;
                }
            }
            // When the persona flags that earlier AAIDs must be deregistered, this branch replaces
            // normal processing. It either returns quietly or launches the cleanup activity, and
            // in neither case reaches processRequest.
            if (hfci.getClientDataModel().getHyprPersona().getExtraData().isPreLicenseDeregAaidsCleanupRequired()) {
                int cleanupNext = sequenceState + 109;
                sequenceIndex = cleanupNext % 128;
                int aaidSize = hfci.getClientDataModel().getAaidMatchListToVerify().getAaids().size();
                if (cleanupNext % 2 == 0) {
                    ((OperationManagerReg) null).superHashCode();
                }
                // An empty verify list is first passed to PolicyMatcher.checkAdditionalAaids with
                // the request policy. The size is read again at the next check instead of reusing
                // aaidSize, so entries added through the client data model by that call are
                // counted.
                if (aaidSize == 0) {
                    PolicyMatcher mPolicyMatcher = new PolicyMatcher();
                    mPolicyMatcher.checkAdditionalAaids(hfci, inputRequest, registrationRequest.getPolicy(), getOperation());
                    sequenceState = (sequenceIndex + 117) % 128;
                }
                boolean isDebug2 = App.isShowDebug(hfci.getBaseActivity(), -1L);
                if (isDebug2) {
                    hfci.getClientDataModel().getAaidMatchListToVerify().getAaids().size();
                }
                // When nothing needs deregistering, the method returns without clearing the
                // cleanup flag and without calling processRequest. Registration does not go ahead
                // in this call.
                if (hfci.getClientDataModel().getAaidMatchListToVerify().getAaids().size() == 0) {
                    sequenceState = (sequenceIndex + 93) % 128;
                    App.isShowDebug(hfci.getBaseActivity(), -1L);
                    int doneNext = sequenceState + 103;
                    sequenceIndex = doneNext % 128;
                    if (doneNext % 2 == 0) {
                        int trap = 64 / 0;
                    }
                    return;
                }
                // The flag is cleared before the launch is attempted. A later registration for
                // this persona skips this branch even if the activity is never started.
                hfci.getClientDataModel().getHyprPersona().getExtraData().setPreLicenseDeregAaidsCleanupRequired(false);
                Intent intent = new Intent(hfci.getBaseActivity(), HyprDeregAaidCleanupActivity.class);
                HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();
                // The AAID list is attached to the intent before resetAaidMatchListToVerify runs
                // below.
                hyprUafOperationData.setDeregAaids(hfci.getClientDataModel().getAaidMatchListToVerify().getAaids());
                hyprUafOperationData.setPersona(hfci.getClientDataModel().getHyprPersona());
                intent.putExtra("INTENT_KEY_OP_DATA", hyprUafOperationData);
                // If the app is backgrounded, throwIfBackgrounded raises an exception that the
                // base activity handles, and the method returns. At that point the flag is already
                // cleared and the verify list has not been reset.
                try {
                    HyprException.throwIfBackgrounded(hfci.getBaseActivity());
                } catch (HyprException hyprException) {
                    hfci.getBaseActivity().handleHyprException(hyprException);
                    return;
                }
                int startNext = sequenceState + 19;
                sequenceIndex = startNext % 128;
                if (startNext % 2 != 0) {
                    hfci.getBaseActivity().startActivityForResult(intent, 16010);
                } else {
                    hfci.getBaseActivity().startActivityForResult(intent, 26146);
                }
                hfci.getClientDataModel().resetAaidMatchListToVerify();
                return;
            }
            // Normal path: the message, the request policy and the app ID go to the inherited
            // processRequest.
            processRequest(hfci, inputRequest, registrationRequest.getPolicy(), fcAppId);
            int endNext = sequenceIndex + 19;
            sequenceState = endNext % 128;
            if (endNext % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        } else {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation UafMessage null",
                    4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Builds the ASM v1.0 register request from the stored registrationRequest plus the app name,
     * app ID and transport flag, then sends it with sendAsmRequest. Requires processMessage to
     * have set registrationRequest.
     */
    @Override
    final void sendPolicyMessage(HyprFidoClientInterface hfci, String fcAppName, String fcAppId,
                           short transportFlag)
            throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {
        sendAsmRequest(hfci, fcAppName, new AsmV1_0_Reg().buildRegisterRequest(hfci, fcAppName, registrationRequest, fcAppId, transportFlag));
        sequenceIndex = (sequenceState + 57) % 128;
    }

    /**
     * Casts each ASM response to RegisterOut, so a list holding any other BaseJsonObject type
     * fails with ClassCastException. Each response adds one Assertion built from its assertion and
     * scheme, in list order; an empty list gives a response with no assertions.
     */
    @Override
    final String buildRequestMessage(HyprFidoClientInterface hfci, List<BaseJsonObject> asmResponses, OperationHeader opHeader, String fcAppId) throws UnsupportedEncodingException {
        RegistrationResponse response = new RegistrationResponse();
        List<Assertion> assertions = new ArrayList<Assertion>();
        Iterator it = asmResponses.iterator();
        sequenceIndex = (sequenceState + 67) % 128;
        while (it.hasNext()) {
            RegisterOut asmResponse = (RegisterOut) ((BaseJsonObject) it.next());
            assertions.add(new Assertion(asmResponse.getAssertion(), asmResponse.getAssertionScheme()));
        }
        response.setAssertions(assertions);
        response.setHeader(opHeader);
        // fcParams come from BasicTlvUtils.getFinalChallenge, computed over the app ID and the
        // challenge of the stored registration request.
        response.setFcParams(BasicTlvUtils.getFinalChallenge(hfci.getBaseActivity(), fcAppId, registrationRequest.getChallenge()));
        List<Object> responses = new ArrayList<Object>();
        // The single response is wrapped in a list, so Gson emits a one-element JSON array such as
        // [{...}] rather than a bare object.
        responses.add(response);
        String strJson = new Gson().toJson(responses);
        sequenceIndex = (sequenceState + 57) % 128;
        return strJson;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
