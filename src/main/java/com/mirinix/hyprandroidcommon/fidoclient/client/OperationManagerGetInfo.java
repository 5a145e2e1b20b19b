/*
 * Sends a single GetInfo request to the ASM behind the first available AAID. processMessage looks
 * up that AAID's AsmIntentInfo and builds an ASMRequest from Request.GetInfo, HYPR_ASM_VERSION and
 * the authenticator index. It sends the request with sendAsmRequestForResult. The uafMessage,
 * baseHeaderRequest and currentAaid arguments are not read.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import java.util.List;

import org.json.JSONException;

public final class OperationManagerGetInfo extends OperationManagerBase
{
    private static final long serialVersionUID = 42L;
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Constructor
     */
    OperationManagerGetInfo()
    {
        super();
    }

    @Override
    public final Operation getOperation()
    {
        Operation retValue = Operation.GetInfo;
        return retValue;
    }

    @Override
    final void processMessage(
            final HyprFidoClientInterface hfci,
            final UafMessage uafMessage,
            final BaseHeaderRequest baseHeaderRequest, String currentAaid)
            throws JSONException, NullPointerException, HyprException
    {
        AsmIntentInfo asmIntentInfo;
        List<String> availAaids = hfci.getClientDataModel().getAvailAaids();
        // Only the first available AAID is queried; an empty list throws IndexOutOfBoundsException
        // here instead of a HyprException.
        asmIntentInfo = hfci.getClientDataModel().getAsmIntentInfo(availAaids.get(0));
        if (asmIntentInfo == null)
        {
            final String errorDetail = "processOperation asmIntentInfo null - mIndex:0";
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            throw new HyprException(statusResult);
        }

        // Build GetInfo request for the ASM
        AuthenticatorInfo authenticatorInfo = asmIntentInfo.getAuthenticatorInfo();
        // The target AAID comes from the intent info rather than from the list entry, so the
        // request goes to whichever AAID that info records.
        final String aaid = asmIntentInfo.getAaid();
        final short authenticatorIndex = authenticatorInfo.getAuthenticatorIndex();

        // The request has no body: it carries only the request type, the ASM version constant and
        // the authenticator index.
        ASMRequest getInfoRequest = 
                new ASMRequest<>(
                        Request.GetInfo,
                        HyprUafFidoData.HYPR_ASM_VERSION, 
                        authenticatorIndex);

        // The debug check's result is discarded.
        App.isShowDebug(hfci.getBaseActivity(), -1L);

        // Send request to ASMs
        sendAsmRequestForResult(hfci, aaid, getInfoRequest, 12120);
    }
}
