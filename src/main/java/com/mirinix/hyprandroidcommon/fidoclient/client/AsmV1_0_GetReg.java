/*
 * Builds the ASM GetRegistrations request for one authenticator index; the request carries no
 * input payload.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

public final class AsmV1_0_GetReg extends AsmV1_0_ReqIn {
    private final String getRegLogTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * The caller passes in the ASM index rather than having it looked up from an aaid, and
     * fidoClientInterface is not read.
     */
    final ASMRequest buildGetRegistrationsRequest(
            HyprFidoClientInterface fidoClientInterface, int asmIndex) {
        ASMRequest getRegistrationsRequest =
                new ASMRequest<>(Request.GetRegistrations,
                        HyprUafFidoData.HYPR_ASM_VERSION, asmIndex);
        return getRegistrationsRequest;
    }
}
