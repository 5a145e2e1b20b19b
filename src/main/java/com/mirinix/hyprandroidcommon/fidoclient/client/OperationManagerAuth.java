/*
 * Runs the authentication operation of the FIDO client. processMessage checks the incoming
 * message, request and facet id, keeps the request as an AuthenticationRequest and passes its
 * policy to the inherited processRequest. sendPolicyMessage and buildRequestMessage both read that
 * stored request, so processMessage must run first on the same instance. sendPolicyMessage turns
 * the request into an ASM authenticate request and sends it, and buildRequestMessage wraps the
 * authenticators' AuthenticateOut results into one AuthenticationResponse serialized with Gson.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.Assertion;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticateOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticationResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.OperationHeader;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class OperationManagerAuth extends OperationManagerBase {

    private static final long serialVersionUID = 42L;
    // Counters that steer the obfuscated control flow.
    private static int flowIndex = 1;
    private static int flowState = 0;

    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Set by processMessage and read by sendPolicyMessage and buildRequestMessage; null until
     * processMessage gets past its null checks.
     */
    private AuthenticationRequest authRequest;

    @Override
    public final Operation getOperation() {
        int i = ((flowIndex & 61) + (flowIndex | 61)) % 128;
        flowState = i;
        if (i % 2 != 0) {
            Object[] objArr = null;
            Operation operation = Operation.Auth;
            int length = objArr.length;
            return operation;
        }
        Operation operation2 = Operation.Auth;
        int i2 = flowIndex;
        // ((i2 | 19) << 1) - (i2 ^ 19) equals i2 + 19, e.g. flowIndex 10 sets flowState 29.
        flowState = (((i2 | 19) << 1) - (i2 ^ 19)) % 128;
        return operation2;
    }

    /**
     * Each missing input raises HyprException with its own diagnostic text and the same
     * operation-failed display string, before authRequest is touched.
     */
    @Override
    final void processMessage(HyprFidoClientInterface clientInterface, UafMessage uafMessage, BaseHeaderRequest request, String facetId)
            throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {
        int i = flowIndex;
        int i1 = ((i | 59) << 1) - (i ^ 59);
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            ((OperationManagerAuth) null).superHashCode();
        }
        if (uafMessage == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation UafMessage null", 4010, clientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        if (request == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation BaseHeaderRequest RegistrationRequest null", 4010, clientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        if (facetId == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processOperation BaseHeaderRequest fcAppId null", 4010, clientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // The request must be an AuthenticationRequest, since another subtype fails the cast with
        // ClassCastException rather than HyprException. The field keeps the request even when the
        // validity check below rejects it.
        this.authRequest = (AuthenticationRequest) request;
        if (!this.authRequest.isValid(true)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "AuthenticationRequest invalid: " + this.authRequest.toString(), 4010, clientInterface.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        // Only the request's policy goes on to the shared processing, with facetId passed as
        // given.
        processRequest(clientInterface, uafMessage, this.authRequest.getPolicy(), facetId);
        flowIndex = (flowState + 65) % 128;
    }

    @Override
    final void sendPolicyMessage(HyprFidoClientInterface clientInterface, String asmAppId, String uafAppId, short uafVersion)
            throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {
        // A fresh AsmV1_0_Auth builds the ASM request from the stored authRequest and uafAppId;
        // uafVersion is not used.
        sendAsmRequest(clientInterface, asmAppId, new AsmV1_0_Auth().buildAuthenticateRequest(clientInterface, asmAppId, this.authRequest, uafAppId));
        int i = flowState;
        // Adds 115 modulo 128 by subtracting whole multiples of 128: flowState 20 gives 135, minus
        // 128, so 7.
        flowIndex = ((i & 115) + (i | 115) + ((((i & 115) + (i | 115)) / 128) * -128));
    }

    /**
     * Emits one Assertion per result, in input order; every element must be an AuthenticateOut or
     * the cast throws.
     */
    @Override
    final String buildRequestMessage(HyprFidoClientInterface clientInterface, List<BaseJsonObject> jsonObjects, OperationHeader header, String fcAppId)
            throws UnsupportedEncodingException {
        AuthenticationResponse response = new AuthenticationResponse();
        List<Assertion> assertions = new ArrayList<>();
        for (BaseJsonObject jsonObject : jsonObjects) {
            AuthenticateOut authenticateOut = (AuthenticateOut) jsonObject;
            assertions.add(new Assertion(authenticateOut.getAssertion(), authenticateOut.getAssertionScheme()));
            int i = (flowState & 103) + (flowState | 103);
            flowIndex = i % 128;
            int i2 = i % 2;
        }
        response.setAssertions(assertions);
        response.setHeader(header);
        // fcParams comes from getFinalChallenge over fcAppId and the stored request's challenge,
        // tying the response to that request.
        response.setFcParams(BasicTlvUtils.getFinalChallenge(clientInterface.getBaseActivity(), fcAppId, this.authRequest.getChallenge()));
        // Gson is given a list, so the output is a JSON array holding the one response.
        List<AuthenticationResponse> authResponses = new ArrayList<>();
        authResponses.add(response);
        Gson gson = new Gson();
        try {
            return gson.toJson(authResponses);
        } catch (Exception e) {
            // A serialization failure yields an empty string instead of an exception.
            return "";
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
