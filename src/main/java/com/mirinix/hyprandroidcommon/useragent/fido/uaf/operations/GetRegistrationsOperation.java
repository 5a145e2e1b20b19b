/*
 * Asks the FIDO client for its registrations and hands them to the user-agent callback as
 * deregistration data. initiateOperation builds a GetReg request with version 1.0, wraps it as a
 * one-element JSON array and passes it to a new HyprFidoClientManager together with the callback
 * and operation data. completeOperation takes the output string it is given and parses it in two
 * steps: first an outer UafMessage, then the uafProtocolMessage string inside it as
 * GetRegAndDeregOut. Every failure becomes a HyprException carrying a HyprStatusResult with a
 * contact-support action: a JSON build error, a null callback, or empty or malformed output.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegAndDeregOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegistrationsRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.OperationHeader;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprDeregisterData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFidoClientManager;

import org.json.JSONException;

/**
 * Asks the FIDO client for its registrations and returns them as deregistration data
 *
 */
public final class GetRegistrationsOperation extends BaseOperation {

    private static final long serialVersionUID = 42L;

    /**
     * Built per instance from the runtime class, so here it reads
     * "HYPR_CM_GetRegistrationsOperation".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    protected void initiateOperation(HyprBaseActivity activity, HyprUafOperationData data,
                                     HyprUserAgentCallback userAgentCallback) throws HyprException {
        App.isShowDebug(activity, -1L);

        try {
            // The header carries version 1.0 and the GetReg operation, with its two string fields
            // left empty.
            GetRegistrationsRequest getRegistrationsRequest = new GetRegistrationsRequest(new OperationHeader(
                    new Version((short) 1, (short) 0),
                    Operation.GetReg,
                    "",
                    ""
            ));

            String request = getRegistrationsRequest.getJsonObject().toString();

            // The client is given an array of messages rather than a bare object, so a serialized
            // object X is sent as [X].
            request = "[" + request + "]";

            HyprFidoClientManager fidoClientManager = new HyprFidoClientManager();
            // Control leaves here. The manager receives the request, the callback and the
            // operation data, and this method returns nothing about the outcome.
            fidoClientManager.operationStartActivityForResult(activity, userAgentCallback, request, "", data);

        } catch (JSONException e) {
            // Only a JSONException from serializing the request is converted. The exception's text
            // goes into the status message, and the exception is rethrown as a HyprException.
            String logMessage = "initiateOperation exception " + e.toString();
            if (App.isShowRelease(activity, 66561L)){
                Log.e(logTag, logMessage);
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004,
                    logMessage, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);

        }


    }

    @Override
    public void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback userAgentCallback,
                                  HyprUafOperationData data,
                                  String fidoOutput) throws HyprException {
        // Without a callback the parsed result would have nowhere to go, so this case is raised as
        // an error instead of being dropped.
        if (userAgentCallback != null) {

            App.isShowDebug(activity, -1L);

            // Parsing throws before onSuccess is reached, so the callback only ever receives fully
            // built data.
            HyprDeregisterData deregisterData = parseDeregisterData(activity, fidoOutput);
            userAgentCallback.onSuccess(activity, deregisterData);
        } else {
            String logMessage = "completeOperation userAgentCallback null";
            if (App.isShowRelease(activity, 66561L)){
                Log.e(logTag, logMessage);
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004,
                    logMessage, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);
        }
    }



    /**
     * Converts the client output into HyprDeregisterData. Every parse problem is funnelled through
     * JsonSyntaxException so that one catch block builds the error result.
     */
    private HyprDeregisterData parseDeregisterData(Activity activity, String responseString) throws HyprException {

        HyprDeregisterData deregisterData = null;

        try {
            Gson cGson = new Gson();
            // Gson returns null for null or empty input, and that case is turned into an explicit
            // JsonSyntaxException here.
            UafMessage uafMessage = cGson.fromJson(responseString, UafMessage.class);
            if (uafMessage == null) {
                throw new JsonSyntaxException("FIDO output is empty");
            }
            String uafProtocolString = uafMessage.getUafProtocolMessage();

            // The protocol message is itself JSON text stored as a string field, hence the second
            // fromJson call.
            GetRegAndDeregOut getRegAndDeregOut = cGson.fromJson(uafProtocolString, GetRegAndDeregOut.class);
            if (getRegAndDeregOut == null) {
                throw new JsonSyntaxException("uafProtocolMessage is empty");
            }
            // Only the deregistration AAID/key list is carried forward; nothing else in the parsed
            // message is kept.
            deregisterData = new HyprDeregisterData(getRegAndDeregOut.getDeregAaidKeys());
        } catch (JsonSyntaxException e) {
            String logMessage = "getData exception " + e.toString();
            if (App.isShowRelease(activity, 66561L)){
                Log.e(logTag, logMessage);
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004,
                    logMessage, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);
        }

        // Every failure path above throws, so the value returned here has been assigned.
        return deregisterData;
    }
}
