/*
 * Sends an OpenSettings request to the ASM behind the first available AAID. processMessage looks
 * up that AAID's AsmIntentInfo and builds an ASMRequest from Request.OpenSettings,
 * HYPR_ASM_VERSION and the authenticator index. It sends the request with sendAsmRequestForResult.
 * The uafMessage, baseHeaderRequest and currentAaid arguments are not read.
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

public final class OperationManagerOpenSettings extends OperationManagerBase
{
    private static final long serialVersionUID = 42L;
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Constructor
     */
    OperationManagerOpenSettings()
    {
        super();
    }

    @Override
    public final Operation getOperation()
    {
        Operation retValue = Operation.OpenSettings;
        return retValue;
    }

    @Override
    final void processMessage(
            final HyprFidoClientInterface hfci, 
            final UafMessage uafMessage, 
            final BaseHeaderRequest baseHeaderRequest, String currentAaid) 
            throws JSONException, NullPointerException, HyprException
    {
        final List<String> availAaids = hfci.getClientDataModel().getAvailAaids();

        // Only the first available AAID is used; an empty list throws IndexOutOfBoundsException
        // before the null check below can report anything.
        final AsmIntentInfo asmIntentInfo = hfci.getClientDataModel().getAsmIntentInfo(availAaids.get(0));
        if (asmIntentInfo == null)
        {
        	String errorDetail = "processOperation asmIntentInfo null";
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            throw new HyprException(statusResult);
        }

        // Build OpenSettings request for the ASM
        AuthenticatorInfo authenticatorInfo = asmIntentInfo.getAuthenticatorInfo();
        // The destination AAID is taken from the intent info, not from the list entry used to look
        // it up.
        final String aaid = asmIntentInfo.getAaid();
        final short authenticatorIndex = authenticatorInfo.getAuthenticatorIndex();

        // The request has no body: it carries only the request type, the ASM version constant and
        // the authenticator index.
        ASMRequest openSettingsRequest = 
                new ASMRequest<>(
                		Request.OpenSettings,
                        HyprUafFidoData.HYPR_ASM_VERSION, 
                        authenticatorIndex);

        // The debug check's return value is ignored.
        App.isShowDebug(hfci.getBaseActivity(), -1L);

        // Send request to ASMs
        sendAsmRequestForResult(hfci, aaid, openSettingsRequest, 12120);
    }
}
