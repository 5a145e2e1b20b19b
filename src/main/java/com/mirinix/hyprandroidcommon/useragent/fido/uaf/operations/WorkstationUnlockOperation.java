/*
 * Builds and sends a workstation-unlock authorization request for the current remote-device
 * session, then routes the server's reply to the user-agent callback. initiateOperation checks the
 * endpoint URL, builds the JSON body through getInitialRequest, records an outgoing timestamp and
 * hands the body and URL to the relying party adapter along with an anonymous callback. When that
 * callback receives a valid response of the expected type, it stores the returned payload on the
 * user's remote device data before reporting success. Any other reply, null included, is reported
 * as failure code 1110, and a transport failure forwards the adapter's own status.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeUnlock;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeUnlockResp;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

/**
 * Sends a workstation unlock request for the current remote device session.
 */
public final class WorkstationUnlockOperation extends BaseOperation
{
	private static final long serialVersionUID = 42L;
	/**
	 * Resolves to "HYPR_CM_WorkstationUnlockOperation", because the class is final and
	 * getSimpleName always sees this type.
	 */
	private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();


	//-------------------------------------------------------------------------------------
	public WorkstationUnlockOperation()
	{
	}

	//-------------------------------------------------------------------------------------
	// FIDO Operation Abstracts
	//-------------------------------------------------------------------------------------

	@Override
	protected void initiateOperation(final HyprBaseActivity activity, final HyprUafOperationData data, final HyprUserAgentCallback callback) throws HyprException
	{
		// Both branches record the REQ_FROM_SERVER timestamp first, so response timing is captured
		// whether the reply succeeds or fails.
		BaseJsonObjectCallback cb = new BaseJsonObjectCallback()
		{

			@Override
			public void onSuccess(BaseJsonObject value)
			{
				HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);

				App.isShowDebug(activity, -1L);

				if (value != null)
				{
					if (value instanceof ServerOobVersionedDeviceWsAuthorizeUnlockResp)
					{
						ServerOobVersionedDeviceWsAuthorizeUnlockResp resp = (ServerOobVersionedDeviceWsAuthorizeUnlockResp) value;

						// Only a valid inner request is stored, and it is stored before
						// callback.onSuccess so that code reacting to success can already read the
						// payload.
						if (resp.getRespReq().isValid())
						{
							// success
							data.getHyprUserData().getRemoteDeviceDatas().setServerOobVersionedAuthorizeUnlockPayload(activity, resp.getRespReq());

							callback.onSuccess(activity);					// succeeded
							return;
						}
					}

				}

				// Reached when the value is null, is another BaseJsonObject type, or carries a
				// request that is not valid.
				WorkstationUnlockOperation.this.onCallbackFail(activity, callback, 1110, "initiateOperation not ServerOobDeviceSetupResponse instance:" + value);
			}

			@Override
			public void onFail(HyprStatusResult status)
			{
				HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);

				App.isShowDebug(activity, -1L);

				WorkstationUnlockOperation.this.onCallbackFail(activity, callback, status);
			}

		};

		BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();


		// The URL is the base domain and the endpoint joined by a slash, so base "B" and endpoint
		// "E" give "B/E".
		String url = data.getFidoData().getBaseDomainUrl() + "/" + data.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeUnlockEndpoint();
		// If either part is empty, HyprException 1004 is thrown and no request is sent.
		if (TextUtils.isEmpty(data.getFidoData().getBaseDomainUrl()) || TextUtils.isEmpty(data.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeUnlockEndpoint()))
		{
			String msg = "completeOperation dynamic invalid url";
			Log.e(logTag, msg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, msg, 4010, activity.getString(R.string.hypr_error_display_operation_failed),HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		// Throws before anything is sent if the current session has no session id.
		JsonObject obj = getInitialRequest(activity, data.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId());

       HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);

        App.isShowDebug(activity, -1L);

		// With no relying party, nothing is sent and neither callback method runs; the only trace
		// is a log line, written when App.isShowRelease allows it.
		if (relyingParty != null)
			relyingParty.sendWorkstationUnlock(activity, cb, obj, url);
		else
		{
			if (App.isShowRelease(activity, 66561L))
				Log.e(logTag, "initiateOperation relyingPary null, not sending message");
		}

	}


	/**
	 * Rejects a null or empty session id with code 1305 and wraps any JSONException raised while
	 * building the request as code 1004.
	 */
	private JsonObject getInitialRequest(Context context, String sessionId) throws HyprException {
		try {
			if(TextUtils.isEmpty(sessionId)){
				String msg = "getInitialRequest invalid sessionId";
				Log.e(logTag, msg);
	            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
			ServerOobVersionedDeviceWsAuthorizeUnlock req = new ServerOobVersionedDeviceWsAuthorizeUnlock(sessionId);
			// The request carries the OOB version of the currently selected app profile.
			req.setVersion( HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() );
			return req.getGsonObject();
		} catch (JSONException e) {
			String msg = "getData exception " + e.toString();
			Log.e(logTag, msg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
	}

	/**
	 * Has an empty body; the outcome is reported only through the callback built in
	 * initiateOperation.
	 */
	@Override
	public void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback callback, HyprUafOperationData data, String invalidFidoDescription) throws HyprException
	{
	}

}
