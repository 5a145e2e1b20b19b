/*
 * Builds the ASM Register request from a server registration request, combining the header app ID,
 * username and final challenge into RegisterIn.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegisterIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegistrationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import java.io.UnsupportedEncodingException;

public final class AsmV1_0_Reg extends AsmV1_0_ReqIn {
    private final String regLogTag = "HYPR_CM_" + getClass().getSimpleName();

    final ASMRequest<RegisterIn> buildRegisterRequest(
        HyprFidoClientInterface fidoClientInterface, String aaid,
            RegistrationRequest request, String appId,
                short authenticatorIndex)
            throws HyprException, UnsupportedEncodingException {
        App.isShowDebug(fidoClientInterface.getBaseActivity(), -1L);

        // The authenticatorIndex argument goes into RegisterIn, while the ASMRequest below uses
        // the index looked up from the aaid, so the two values can differ.
        RegisterIn registerIn =
                new RegisterIn(request.getHeader().getAppID(),
                        request.getUsername(),
                        buildFinalChallenge(fidoClientInterface.getBaseActivity(), appId,
                                request.getChallenge()),
                        authenticatorIndex);

        // getAuthenticatorIndex runs after the final challenge is built, so an unknown aaid throws
        // only once challenge building has succeeded.
        ASMRequest<RegisterIn> asmRequest =
                new ASMRequest<>(Request.Register,
                        HyprUafFidoData.HYPR_ASM_VERSION,
                        getAuthenticatorIndex(fidoClientInterface, aaid), registerIn);

        return asmRequest;
    }
}
