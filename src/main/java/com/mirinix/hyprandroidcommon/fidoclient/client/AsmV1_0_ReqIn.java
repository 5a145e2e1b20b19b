/*
 * Shared base for the ASM request builders. It maps an aaid to an authenticator index through the
 * client data model and delegates final challenge construction to BasicTlvUtils.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Context;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.UnsupportedEncodingException;

public abstract class AsmV1_0_ReqIn {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    int getAuthenticatorIndex(HyprFidoClientInterface fidoClientInterface, String aaid)
            throws HyprException {
        // Both the intent info and its authenticator info must exist; if either is missing, the
        // method throws a FIDO_CLIENT error with code 255 whose message names the aaid.
        AsmIntentInfo asmIntentInfo = fidoClientInterface.getClientDataModel().getAsmIntentInfo(aaid);
        if (asmIntentInfo != null && asmIntentInfo.getAuthenticatorInfo() != null) {
            return asmIntentInfo.getAuthenticatorInfo().getAuthenticatorIndex();
        }
        String str = "getIndex no AsmIntentInfo for this aaid:" + aaid;
        throw new HyprException(
                new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, str, 4010,
                        fidoClientInterface.getBaseActivity()
                                .getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    String buildFinalChallenge(Context context, String appId, String nonce)
                throws UnsupportedEncodingException {
        // Any UnsupportedEncodingException from BasicTlvUtils propagates unchanged to the request
        // builders, which declare it too.
        String finalChallenge = BasicTlvUtils.getFinalChallenge(context, appId, nonce);
        return finalChallenge;
    }
}
