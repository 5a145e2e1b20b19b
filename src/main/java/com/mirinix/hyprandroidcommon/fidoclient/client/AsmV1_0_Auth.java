/*
 * Builds the ASM Authenticate request for one authenticator from a server authentication request.
 * The authenticator index is resolved from the aaid through the lookup inherited from
 * AsmV1_0_ReqIn, and key IDs are picked from the request's policy. The challenge is turned into a
 * final challenge, and both are packed into AuthenticateIn and wrapped in an ASMRequest.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticateIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.MatchCriteria;
import com.mirinix.hyprandroidcommon.fidomodel.data.Policy;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class AsmV1_0_Auth extends AsmV1_0_ReqIn {
    private final String authLogTag = "HYPR_CM_" + getClass().getSimpleName();

    final ASMRequest<AuthenticateIn> buildAuthenticateRequest(
            HyprFidoClientInterface fidoClientInterface, String aaid, AuthenticationRequest request, String appId)
            throws HyprException, UnsupportedEncodingException {

        // Resolved before the policy is read, so an unknown aaid throws the lookup's error even
        // when the policy is missing.
        int authenticatorIndex = getAuthenticatorIndex(fidoClientInterface, aaid);

        List<String> aaidMatchKeyIds = new ArrayList<>();
        Policy policy = request.getPolicy();
        if (policy != null
                && request.getPolicy().getAccepted() != null
                && request.getPolicy().getAccepted().size() > 0) {
            // The break leaves only the inner list, so when several accepted lists hold a match,
            // the key IDs from the last one win. For example, accepted [[{aaid: [], keyIds:
            // [k1]}], [{aaid: [thisAaid], keyIds: [k2]}]] yields [k2].
            for (List<MatchCriteria> matchCriteriaList : request.getPolicy().getAccepted()) {
                for (MatchCriteria anyMatchCriteria : matchCriteriaList) {
                    // Criteria without an aaid restriction, or naming this aaid, supply the key IDs.
                    boolean aaidMatches = anyMatchCriteria.getAaid() == null
                            || anyMatchCriteria.getAaid().size() == 0
                            || anyMatchCriteria.getAaid().contains(aaid);
                    if (aaidMatches && anyMatchCriteria.getKeyIds() != null
                            && anyMatchCriteria.getKeyIds().size() > 0) {
                        aaidMatchKeyIds = anyMatchCriteria.getKeyIds();
                        break;
                    }
                }
            }
            App.isShowDebug(fidoClientInterface.getBaseActivity(), -1L);
            // An empty key ID list is sent as null.
            if (aaidMatchKeyIds.size() == 0) {
                aaidMatchKeyIds = null;
            }
            // The AuthenticateIn app ID comes from the request header, while the appId argument
            // only feeds the final challenge.
            AuthenticateIn authenticateIn =
                    new AuthenticateIn(request.getHeader().getAppID(), aaidMatchKeyIds,
                            buildFinalChallenge(fidoClientInterface.getBaseActivity(), appId,
                                    request.getChallenge()), request.getTransactions());
            ASMRequest<AuthenticateIn> asmRequest =
                    new ASMRequest<>(Request.Authenticate,
                            HyprUafFidoData.HYPR_ASM_VERSION, authenticatorIndex, authenticateIn);
            return asmRequest;
        }
        // Reached when the policy is null or has no accepted lists; the request is rejected with
        // code 6 and a contact-support resolve action.
        throw new HyprException(
                new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 6,
                        "auth no policy", 4010,
                        fidoClientInterface.getBaseActivity()
                                .getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }
}
