/*
 * Turns a validated deregistration request into one ASM deregister call for each listed
 * authenticator whose AAID is in the client data model's available AAIDs. processMessage first
 * checks that the header request is non-null and passes isValid(false). It then resolves each
 * matching AAID's AsmIntentInfo and builds a DeregisterIn request through AsmV1_0_Dereg. Each
 * request is sent with sendAsmRequestForResult, and its AAID is then recorded as part of the
 * current operation. A missing request, an invalid request or missing intent info ends processing
 * with a HyprException carrying a FIDO_CLIENT status.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregisterAuthenticator;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregisterIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregistrationRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.util.List;

import org.json.JSONException;

public final class OperationManagerDereg extends OperationManagerBase
{
    private static final long serialVersionUID = 42L;
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Constructor
     */
    OperationManagerDereg()
    {
        super();
    }

    @Override
    public final Operation getOperation()
    {
        Operation retValue = Operation.Dereg;
        return retValue;
    }

    @Override
    final void processMessage(
            HyprFidoClientInterface hfci, UafMessage uafMessage,
            BaseHeaderRequest baseHeaderRequest, String currentAaid)
            throws JSONException, NullPointerException, HyprException
    {
        // Validate base header request
        if (baseHeaderRequest == null)
        {
            String errorDetail = "processOperation BaseHeaderRequest DeregistrationRequest null";
            // The user-facing text is read from the base activity's string resources, so hfci must
            // supply a base activity even on this error path.
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            throw new HyprException(statusResult);
        }

        // The cast assumes the caller routed a DeregistrationRequest here; any other
        // BaseHeaderRequest subtype fails with ClassCastException rather than HyprException.
        DeregistrationRequest deregistrationRequest = (DeregistrationRequest) baseHeaderRequest;
        if(deregistrationRequest.isValid(false) == false)
        {
            // An invalid request is rejected before any ASM is contacted, and its toString output
            // goes into the error detail.
            String errorDetail = "DeregistrationRequest invalid: " + deregistrationRequest.toString();
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            throw new HyprException(statusResult);
        }

        // Perform action if DeregistrationRequest is valid
        if (deregistrationRequest.getDeregisterAuthenticators() != null)
        {
            // A null or empty authenticator list makes the method return normally without sending
            // anything.
            if((deregistrationRequest.getDeregisterAuthenticators().size() > 0) == true)
            {
                // The available AAID list is fetched once and reused for every entry in the loop.
                List<String> availAaids = hfci.getClientDataModel().getAvailAaids();
                for (DeregisterAuthenticator deregister : deregistrationRequest.getDeregisterAuthenticators())
                {
                    // Skip AAIDs that are not among the available ones
                    String aaid = deregister.getAaid();
                    // Unavailable AAIDs are skipped without error: if a request lists AAIDs A and
                    // B and only B is available, exactly one deregister request is sent.
                    if (availAaids.contains(aaid))
                    {
                        // Get intent info
                        AsmIntentInfo asmIntentInfo = hfci.getClientDataModel().getAsmIntentInfo(aaid);
                        // An available AAID without intent info aborts the rest of the loop, but
                        // requests already sent for earlier entries are not undone.
                        if (asmIntentInfo == null)
                        {
                            final String errorDetail = "processOperation asmIntentInfo null";
                            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                            throw new HyprException(statusResult);
                        }
                        // Build deregister request for the ASM
                        short authenticatorIndex = asmIntentInfo.getAuthenticatorInfo().getAuthenticatorIndex();
                        // Every entry shares the header's appID, while keyId varies per entry.
                        String appID = deregistrationRequest.getHeader().getAppID();
                        String keyId = deregister.getKeyId();

                        AsmV1_0_Dereg priv = new AsmV1_0_Dereg();
                        ASMRequest<DeregisterIn> deregRequest = priv.buildDeregisterRequest(hfci, authenticatorIndex, appID, keyId);

                        // The debug check's return value is not used here.
                        App.isShowDebug(hfci.getBaseActivity(), -1L);

                        // Send request to ASMs
                        sendAsmRequestForResult(hfci, aaid, deregRequest, 12120);
                        // The AAID is recorded only after its send returns, so a send that throws
                        // leaves it out of the current-operation AAIDs.
                        hfci.getClientDataModel().addCurrentOpAaid(hfci.getBaseActivity(), aaid);
                    }
                }
            }
        }
    }
}
