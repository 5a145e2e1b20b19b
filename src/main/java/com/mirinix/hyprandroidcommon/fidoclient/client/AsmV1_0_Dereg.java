/*
 * Wraps an app ID and key ID into a DeregisterIn and packs it as an ASM Deregister request for the
 * given ASM index.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregisterIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

public final class AsmV1_0_Dereg extends AsmV1_0_ReqIn {
    private final String deregLogTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Unlike the other builders, it takes the ASM index directly instead of resolving it from an
     * aaid, and it never reads fidoClientInterface.
     */
    final ASMRequest<DeregisterIn>
    buildDeregisterRequest(HyprFidoClientInterface fidoClientInterface,
                           final int asmIndex, final String appId, final String keyID) {
        DeregisterIn deregisterIn =
                new DeregisterIn(appId, keyID);

        ASMRequest<DeregisterIn> asmRequest =
                new ASMRequest<>(Request.Deregister,
                        HyprUafFidoData.HYPR_ASM_VERSION, asmIndex, deregisterIn);

        return asmRequest;
    }
}
