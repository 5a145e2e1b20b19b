/*
 * Asks the FIDO client to open its settings screen. It builds a version 1.0 request with the
 * OpenSettings operation in its header, serializes it into a one-element JSON array string and
 * starts the client activity through HyprFidoClientManager. That manager receives the caller's
 * callback and operation data, so this class reports no result itself, and completeOperation has
 * nothing to do.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegistrationsRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.OperationHeader;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFidoClientManager;

import org.json.JSONException;

/**
 * Opens the authenticator's settings through the FIDO client.
 */
public final class OpenSettingsOperation extends BaseOperation {
    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    protected void initiateOperation(final HyprBaseActivity activity, final HyprUafOperationData data, final HyprUserAgentCallback callback) throws HyprException {
        App.isShowDebug(activity, -1L);

        try {
            final Operation op = Operation.OpenSettings;
            final Version ver = new Version((short) 1, (short) 0);
            // The two string fields after the operation are left empty, so the header carries only
            // the version and the OpenSettings operation.
            final OperationHeader operationHeader = new OperationHeader(ver, op, "", "");
            final GetRegistrationsRequest getRegRequest = new GetRegistrationsRequest(operationHeader);
            final String getRegMsg = getRegRequest.getJsonObject().toString();
            // The single message is wrapped as a one-element array, for example {"header":...}
            // becomes [{"header":...}].
            final String getRegRequestStr = "[" + getRegMsg + "]";

            final HyprFidoClientManager fidoClient = new HyprFidoClientManager();
            // A new manager is created on each call. The callback and data are handed on, so
            // success or failure is reported from there, not here.
            fidoClient.operationStartActivityForResult(activity, callback, getRegRequestStr, "", data);
        } catch (JSONException e) {
            final String msg = "initiateOperation exception " + e.toString();
            Log.e(logTag, msg);
            // A JSONException while serializing becomes a user-agent HyprException with codes 1004
            // and 4010, the localized operation-failed text and a contact-support action.
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, msg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Empty because opening settings needs no second step after the activity is started.
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity, final HyprUserAgentCallback callback, final HyprUafOperationData data, final String data2) throws HyprException {
        // No operation 2
    }
}
