/*
 * Builds a FIDO UAF deregistration request from the operation data and sends it to the relying
 * party. initiateOperation calls getInitialRequest to build the payload. For relay flows, it picks
 * the version 1 or the versioned out-of-band endpoint from the current app profile's OOB version
 * and posts to that URL; otherwise it sends a plain deregister request. getInitialRequest returns
 * the bare Dereg body for non-relay flows and wraps it in a V1 or V2 out-of-band session envelope
 * for relay flows. The server reply goes to the callback from getInitResponseCallback, and
 * completeOperation does nothing.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetContext;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetExtras;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetDereg;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoAuthNoSetupSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoDeregV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobFidoDeregV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobSessionBase;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.appproperties.HyprAppProperties;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class DeregisterOperation extends BaseOperation {

	private static final long serialVersionUID = 42L;

	/**
	 * Built from the runtime class name, so it reads "HYPR_CM_DeregisterOperation" for this class.
	 */
	private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
	 * Sends the initial request to the server.
	 */
    @Override
    protected final void initiateOperation(HyprBaseActivity activity, HyprUafOperationData aDerivedData, HyprUserAgentCallback callback) throws HyprException {

		App.isShowDebug(activity, -1L);

		// Build the initial request
		BaseJsonObjectCallback onReceivedResponseCallback = getInitResponseCallback(activity, callback, 1107);

		// The current remote device only shapes the request when both the relay and OOB flags are
		// set; see getInitialRequest.
		JsonObject initialRequest = getInitialRequest(
				activity,
				aDerivedData.getUserName(),
				aDerivedData.getDeregAaids(),
				aDerivedData.getDeregAaidKeys(),
				aDerivedData.getFidoData().getRpAppId(),
				aDerivedData.getFidoData().getRpAppActionIdReg(),
				isRelayFido(),
				isOobFlow(),
				aDerivedData.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice());

		// The adapter may be null; each branch then only logs and sends nothing, so the response
		// callback is never handed off and no error is thrown.
		BaseFidoRelyingPartyAdapter relyingPartyAdapter = getRelyingParty();
		if (isRelayFido()) {

			String fidoDeregUrl;

			// The URL choice must agree with the envelope chosen in getInitialRequest, which tests
			// the same OOB version. For example, base "B" with endpoint "E" gives "B/E", and an
			// empty endpoint gives an empty URL.
			if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
				// The API for version 1 of OOB
				String deregEndpoint = aDerivedData.getFidoData().getApiEndpoints().getOobDeregEndpoint();
				fidoDeregUrl = TextUtils.isEmpty(deregEndpoint) ? "" : aDerivedData.getFidoData().getBaseDomainUrl() + "/" + deregEndpoint;
			} else {
				// The versioned OOB API
				String versionedDeregEndpoint = aDerivedData.getFidoData().getApiEndpoints().getOobVersionedDeregEndpoint();
				fidoDeregUrl = TextUtils.isEmpty(versionedDeregEndpoint) ? "" : aDerivedData.getFidoData().getBaseDomainUrl() + "/" + versionedDeregEndpoint;

			}

			// An empty URL aborts the operation with an exception before the timestamp is recorded
			// or anything is sent.
			if (TextUtils.isEmpty(fidoDeregUrl)) {
				String abortMessage = "initiateOperation dynamic invalid url";
				if (App.isShowRelease(activity, 66561L)) {
					Log.e(logTag, abortMessage);
				}

				throw (new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, abortMessage, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT)));
			}

			App.isShowDebug(activity, -1L);

			// The timestamp is recorded before the adapter null check, so it is stored even when
			// no request goes out.
			HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);

			App.isShowDebug(activity, -1L);
			if (relyingPartyAdapter == null) {
				if (App.isShowRelease(activity, 66561L)) {
					Log.e(logTag, "initiateOperation relyingPary null, not sending message");
				}
			} else {
				relyingPartyAdapter.sendOobFidoDeregisterRequest(activity, onReceivedResponseCallback, initialRequest, fidoDeregUrl);
			}
		} else {
			App.isShowDebug(activity, -1L);
			// The non-relay path has no URL of its own and relies on the adapter's deregister
			// call.
			HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);

			App.isShowDebug(activity, -1L);


			if (relyingPartyAdapter == null) {
				if (App.isShowRelease(activity, 66561L)) {
					Log.e(logTag, "initiateOperation relyingPary null, not sending message");
				}
			} else {
				relyingPartyAdapter.sendDeregisterRequest(activity, onReceivedResponseCallback, initialRequest);
			}
		}
	}


	/**
	 * Nothing to do when the operation completes.
	 */
	@Override
	public final void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback callback, HyprUafOperationData aDerivedData, String encryptedRpAppId) throws HyprException {

	}

	// *****************************************************************************************************************************************
	// HELPERS

	/**
	 * Gets the JSON object containing the initial request we send to the server
	 */
	public final JsonObject getInitialRequest(Context context, String userName, List<String> deregisterAuthenticators,
										 List<DeregAaidKey> deregAaidKeys, String fidoAppId, String rpActionIdReg,
										 boolean isRelayFido, boolean isOobFlow, HyprRemoteDeviceData remoteDeviceData) throws HyprException {

		// Set only in the catch block; every normal path through the try either returns or throws,
		// so the final throw is reached only after a JSONException.
		String message = "";
		try {
			ServerConfGetDereg sgd = new ServerConfGetDereg();
			sgd.setOp(Operation.Dereg.name());

			// Send back the optional userName.
			if (!TextUtils.isEmpty(userName)) {
				// The user name is sent only when it is non-empty; the second context field is
				// always null here.
				sgd.setGetContext(new GetContext(userName, null));
			}

			GetExtras getExtras = new GetExtras();
			if (!TextUtils.isEmpty(fidoAppId)) {
				getExtras.setAppId(fidoAppId);
			}

			// In relay OOB mode, the remote device's default reg action is used only when the
			// current user profile has at least one remote device and the action is non-empty.
			// Otherwise, relay OOB falls back to rpActionIdReg if it is set. Non-relay requests
			// get no action id here.
			if (isRelayFido && (isOobFlow && HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize() > 0) && remoteDeviceData != null
					&& !TextUtils.isEmpty(remoteDeviceData.getDefaultRegAction())) {
				getExtras.setActionId(remoteDeviceData.getDefaultRegAction());
			} else if (isRelayFido) {
				if (isOobFlow && !TextUtils.isEmpty(rpActionIdReg)) {
					getExtras.setActionId(rpActionIdReg);
				}
			}

			// The extras are attached only when isValid accepts them, so an app id or action id
			// alone may or may not be sent.
			if (getExtras.isValid()) {
				sgd.setGetExtras(getExtras);
			}

			// A null or empty authenticator list skips key collection and keeps the extras built
			// above.
			if (deregisterAuthenticators != null && deregisterAuthenticators.size() > 0) {
				// deregAaidKeys must be non-null whenever authenticators are given, since isEmpty
				// is called on it directly.
				if (deregAaidKeys.isEmpty()) {
					if (App.isShowRelease(context, 66561L)) {
						Log.e(logTag, "getInitialRequest deregAaidKeys was empty");
					}
					throw (new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest deregAaidKeys was empty", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT)));
				}

				List<String> keyIds = new ArrayList<String>();

				// Collect the key ids of the first matching key entry for each authenticator
				for (String authenticator : deregisterAuthenticators) {
					// Only the first entry whose AAID matches counts, and the break stops there
					// even if that entry has no keys. For example, authenticators [A, B] with
					// entries A{k1,k2}, A{k3}, B{} yield [k1, k2].
					for (DeregAaidKey deregAaidKey : deregAaidKeys) {
						if (deregAaidKey.getAaid().equals(authenticator)) {
							if (!deregAaidKey.getKeyIds().isEmpty()) {
								keyIds.addAll(deregAaidKey.getKeyIds());
							} else {


								if (App.isShowDebug(context, -1L)) {
									deregAaidKey.getAaid();
								}
							}
							break;
						}
					}
				}

				// When no matched entry contributed keys, including when no AAID matched at all,
				// the request is rejected.
				if (keyIds.size() > 0) {
					// This replaces the extras built earlier with only the app id and key ids, so
					// any action id set above is dropped when authenticators are listed.
					getExtras = new GetExtras(fidoAppId, keyIds);
					sgd.setGetExtras(getExtras);
				} else {
					if (App.isShowRelease(context, 66561L)) {
						Log.e(logTag, "getInitialRequest deregisterAuthenticators was empty");
					}
					throw (new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest deregisterAuthenticators was empty", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT)));
				}

			} else {
				App.isShowDebug(context, -1L);
			}

			if (!isRelayFido) {

				return sgd.getGsonObject();
			} else {

				ServerOobSessionBase sessionBase;
				// An OOB flow with a remote device uses the session from getFidoInitNoIdSession.
				// Every other relay case sends a session carrying only this device's id from the
				// app properties.
				if (isOobFlow && remoteDeviceData != null) {
					sessionBase = getFidoInitNoIdSession(context, remoteDeviceData);
				} else {
					HyprAppProperties hyprAppProperties = new HyprAppProperties(context);
					sessionBase = new ServerOobFidoAuthNoSetupSession(hyprAppProperties.getDeviceId());
				}
				// Version 1 uses the V1 envelope; any other version uses V2 and records the
				// version number in the body.
				if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() == 1) {
					ServerOobFidoDeregV1 serverOobFidoDeregV1 = new ServerOobFidoDeregV1(sessionBase, sgd);
					return (serverOobFidoDeregV1.getGsonObject());
				} else {
					ServerOobFidoDeregV2 serverOobFidoDereg = new ServerOobFidoDeregV2(sessionBase, sgd);
					serverOobFidoDereg.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion());
					return serverOobFidoDereg.getGsonObject();
				}

			}

		} catch (JSONException jse) {
			message = "getInitialRequest exception " + jse.toString();
			if (App.isShowRelease(context, 66561L)) {
				Log.e(logTag, message);
			}
		}
		//Note that we return earlier if everything goes well.  If we get here there was an error, throw an exception
		throw (new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, message, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT)));
	}
}
