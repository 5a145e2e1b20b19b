/*
 * Starts a FIDO UAF GetInfo operation by handing a request to the FIDO client. initiateOperation
 * builds one version 1.0 GetInfo request with empty strings for the other two header fields. It
 * wraps that request in a JSON array and passes it to a new HyprFidoClientManager for an
 * activity-for-result round trip. A JSONException while building is logged and rethrown as a
 * HyprException, and completeOperation does nothing with the client's reply.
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

public final class GetInfoOperation extends BaseOperation {

	private static final long serialVersionUID = 42L;

	/**
	 * Resolves to "HYPR_CM_GetInfoOperation" for this class.
	 */
	private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

	/**
	 * Builds a GetInfo request and hands it to the FIDO client.
	 */
	@Override
	protected final void initiateOperation(HyprBaseActivity aActivity, HyprUafOperationData aDerivedData, HyprUserAgentCallback aCallback) throws HyprException {

		App.isShowDebug(aActivity, -1L);

		try {
			String jsonGetRegInfoFormatString = "[%s]";

			// Fill in the get registrations request
			GetRegistrationsRequest getReg = new GetRegistrationsRequest(new OperationHeader(new Version((short) 1, (short) 0), Operation.GetInfo, "", ""));
			String jsonObject = getReg.getJsonObject().toString();

			// The array wraps exactly one message, so an object {...} becomes [{...}], the array
			// form passed to the FIDO client.
			String jsonString = String.format(jsonGetRegInfoFormatString, jsonObject);

			// A new client manager is created for each call, and no state from this class is kept.
			new HyprFidoClientManager().operationStartActivityForResult(aActivity, aCallback, jsonString, "", aDerivedData);

		} catch (JSONException e) {
			String message = "getInitialRequest exception " + e.toString();
			if (App.isShowRelease(aActivity, 66561L)) {
				Log.e(logTag, message);
			}
			throw (new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, message, 4010, aActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT)));
		}
	}



	/**
	 * Left empty, so whatever the FIDO client returns for GetInfo triggers no further work here.
	 */
	@Override
	public final void completeOperation(HyprBaseActivity aActivity, HyprUserAgentCallback aCallback, HyprUafOperationData aDerivedData, String aFidoResponse) throws HyprException {
	}
}
