/*
 * Walks the available AAIDs one call at a time, sending a GetRegistrations request to each AAID's
 * ASM. The field aaidIndex is the shared cursor. processMessage sends to the AAID at the cursor
 * with sendAsmRequest and then advances it by one. getCurrentAaid reads the entry at the cursor,
 * and allAaidsProcessed reports when the cursor has reached the list size. Callers are expected to
 * check allAaidsProcessed before each processMessage, because a call past the end throws
 * HyprException. Nothing here resets the cursor.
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
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.util.List;

import org.json.JSONException;

public final class OperationManagerGetReg extends OperationManagerBase
{
    private static final long serialVersionUID = 42L;
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * index of the next AAID to process in the available AAID list
     */
    private int aaidIndex = 0;

    /**
     * Constructor
     */
    OperationManagerGetReg()
    {
        super();
    }

    /**
     * Because aaidIndex has already moved past the AAID just sent, this returns the next AAID to
     * process. It throws IndexOutOfBoundsException once every AAID is done, so check
     * allAaidsProcessed first.
     */
    final String getCurrentAaid(HyprFidoClientInterface hfci)
    {
        // The list is fetched again on each call, so the cursor is applied to whatever the data
        // model holds at that moment.
        final String aaid = hfci.getClientDataModel().getAvailAaids().get(aaidIndex);
        return aaid;
    }

    @Override
    public final Operation getOperation()
    {
        Operation retValue = Operation.GetReg;
        return retValue;
    }

    @Override
    final void processMessage(
            final HyprFidoClientInterface hfci,
            final UafMessage uafMessage,
            final BaseHeaderRequest baseHeaderRequest,
            final String currentAaid)
            throws JSONException, NullPointerException, HyprException
    {
        final List<String> availAaids = hfci.getClientDataModel().getAvailAaids();
        App.isShowDebug(hfci.getBaseActivity(), -1L);

        // With three AAIDs, calls at index 0, 1 and 2 each send one request, and a fourth call
        // falls into the error branch.
        if (aaidIndex < availAaids.size()) // Check if we need to process more AAIDs
        {
            // Get intent info
            final AsmIntentInfo asmIntentInfo = hfci.getClientDataModel().getAsmIntentInfo(availAaids.get(aaidIndex));
            if (asmIntentInfo == null)
            {
                final String errorDetail = "processOperation asmIntentInfo null - mIndex:" + aaidIndex;
                HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                throw new HyprException(statusResult);
            }

            // Build GetRegistrations request for the ASM
            AuthenticatorInfo authenticatorInfo = asmIntentInfo.getAuthenticatorInfo();
            // Unlike GetInfo, the AAID comes from the list entry itself, the same entry used to
            // find the intent info.
            final String aaid = availAaids.get(aaidIndex);
            final short authenticatorIndex = authenticatorInfo.getAuthenticatorIndex();

            AsmV1_0_GetReg priv = new AsmV1_0_GetReg();
            // The request is built from the authenticator index alone; the UAF message and header
            // request are not used.
            ASMRequest getRegRequest = priv.buildGetRegistrationsRequest(hfci, authenticatorIndex);

            // The request JSON is rendered only when the debug check returns true.
            if (App.isShowDebug(hfci.getBaseActivity(), -1L))
            {
                String logString = getRegRequest.getJsonObjectString();
            }

            // Send request to ASMs
            sendAsmRequest(hfci, aaid, getRegRequest);

            // Prepare to process next AAID
            aaidIndex = ((aaidIndex | 1) << 1) - (aaidIndex ^ 1);
        }
        else
        {
            String errorDetail = "processOperation index larger than arraylist size";
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, errorDetail, 4010, hfci.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            throw new HyprException(statusResult);
        }
    }

    // Returns true once every available AAID has been processed
    final boolean allAaidsProcessed(HyprFidoClientInterface hfci)
    {
        final List<String> availAaids = hfci.getClientDataModel().getAvailAaids();
        App.isShowDebug(hfci.getBaseActivity(), -1L);

        // An empty AAID list counts as fully processed straight away, so no GetRegistrations
        // request is needed.
        if (aaidIndex >= availAaids.size())
        {
            return true;
        }
        return false;
    }
}
