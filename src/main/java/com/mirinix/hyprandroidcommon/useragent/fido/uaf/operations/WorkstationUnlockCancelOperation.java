package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeCancel;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

/**
 * UAF Operation to send a cancel unlock workstation operation.
 *
 * <p>The Cancel Unlock Workstation operation is used to cancel an in progress
 * workstation unlock request.</p>
 * <p>The operation occurs in the following steps.</p>
 * <ul>
 * <li> Gets the session id from the current session and uses it to build the
 * ServerOobVersionedDeviceWsAuthorizeCancel request.</li>
 * <li> Sends the ServerOobVersionedDeviceWsAuthorizeCancel to the relying
 * party adapter.</li>
 * <li> The operation is completed when the relying party adapter callback
 * reports success.</li>
 * </ul>
 */
public final class WorkstationUnlockCancelOperation extends BaseOperation {
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 42L;
    /**
     * Field initializer using the runtime class name, e.g.
     * "HYPR_CM_WorkstationUnlockCancelOperation".
     */
    final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Creates a WorkstationUnlockCancelOperation object.
     */
    public WorkstationUnlockCancelOperation() {
    }

    /**
     * Handles initiateOperation for the Workstation Unlock Cancel operation.
     *
     * <p>Current remote device has an active session, use that information to
     * format the Cancel Unlock Workstation message sent to the server
     * via the relying party adapter interface.</p>
     *
     * @param activity         UI element that initiated the operation.
     * @param operationData    Dynamic data for the UAF operations.
     * @param userAgentCallback Used to send request status back to UI.
     * @throws HyprException throws this exception for a number of reasons.
     *                       <ul>
     *                       <li>invalid dynamic UAF operationData
     *                       <li>no sessionId for the cancel unlock process
     *                       <li>invalid cancel request data
     *                       </ul>
     */
    @Override
    protected void initiateOperation(final HyprBaseActivity activity,
                                     final HyprUafOperationData operationData,
                                     final HyprUserAgentCallback userAgentCallback)
            throws HyprException {
        // setup the callback
        UnlockCancelCallback unlockCancelCallback =
                new UnlockCancelCallback(this, activity, userAgentCallback);

        // get the domain information
        final String urlPath = operationData.getFidoData().getBaseDomainUrl() + "/" +
                operationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeCancelEndpoint();
        if (TextUtils.isEmpty(operationData.getFidoData().getBaseDomainUrl()) ||
                TextUtils.isEmpty(operationData.getFidoData().getApiEndpoints().getOobVersionedDeviceWsAuthorizeCancelEndpoint())) {
            String errMsg = "initiateOperation dynamic invalid url";
            Log.e(logTag, errMsg);
            // Thrown before anything is sent. This operation uses code 1004 for the URL check
            // where the status operation uses 1115.
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, errMsg, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // get remote device context
        BaseFidoRelyingPartyAdapter baseFidoRelyingPartyAdapter = getRelyingParty();
        // The session id comes from operationData's user data. The fallback state below is read
        // from the HyprSetup profile instead.
        String sessionId = operationData.getHyprUserData().getRemoteDeviceDatas().
                getCurSessionData().getSessionId();

        // if sessionId is available have the relying party send the message
        if (!TextUtils.isEmpty(sessionId)) {
            // build the cancel request with the sessionId
            JsonObject clientMessage = buildSessionRequest(activity, sessionId);
            // Stamped only when a request is actually about to be sent; UnlockCancelCallback
            // stamps the reply.
            HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
            App.isShowDebug(activity, -1);

            // Without an adapter nothing is sent, and userAgentCallback is not called from this
            // method.
            if (baseFidoRelyingPartyAdapter != null) {
                baseFidoRelyingPartyAdapter.sendWorkstationUnlockCancel(
                        activity, unlockCancelCallback, clientMessage, urlPath);
            } else {
                // sending the message to server failed
                if (App.isShowRelease(activity, 66561L)) {
                    Log.e(logTag, "initiateOperation relyingPary null, not sending message");
                }
            }
            // Once a session id exists, the unlock state is never consulted.
            return;
        }

        // no sessionId, see what state we are in
        HyprSessionData hyprSessionData = HyprSetup.getHyprUiAdapter().getCurUserProfile().
                getRemoteDeviceDatas().getCurSessionData();
        // With no session id, the unlock state decides between silent success and an error.
        HyprSessionData.UnlockRemoteDeviceState unlockRemoteDeviceState =
                hyprSessionData.getUnlockRemoteDeviceState();
        // for these states report success without sending a cancel
        if ((unlockRemoteDeviceState == HyprSessionData.UnlockRemoteDeviceState.None) ||
                (unlockRemoteDeviceState == HyprSessionData.UnlockRemoteDeviceState.StartFido) ||
                (unlockRemoteDeviceState == HyprSessionData.UnlockRemoteDeviceState.FidoStarted) ||
                (unlockRemoteDeviceState == HyprSessionData.UnlockRemoteDeviceState.
                        AuthorizeCompleteStarted)) {
            // operation is done, nothing to do
            userAgentCallback.onSuccess(activity);
            // In these states, success is reported synchronously without contacting the server.
            return;
        }

        // no sessionId in any other state, notify caller
        String errMsg = "initiateOperation sessionId not populated";
        // Any other state without a session id throws code 1305, and no request is sent.
        Log.e(logTag, errMsg);
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                1305, errMsg, 4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * Override method to handle completing the operation.
     *
     * <p> Nothing to complete here, the callback from the relying party is handling
     * the operation lifecycle.</p>
     *
     * @param activity          UI element requesting the operation.
     * @param userAgentCallback Used to send request status back to UI.
     * @param operationData     Dynamic data for the UAF operations.
     * @param remoteServerMsg   Message back from the server.
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity,
                                  final HyprUserAgentCallback userAgentCallback,
                                  final HyprUafOperationData operationData,
                                  final String remoteServerMsg) throws HyprException {
    }

    /**
     * Returns a Json object with the cancel information data built off session id data.
     *
     * <p> Currently the session information data provided is only used as the cancel data.</p>
     *
     * @param context   context used for error display strings.
     * @param sessionId identifies the operation to cancel
     * @return ServerOobVersionedDeviceWsAuthorizeCancel converted to a Json object.
     * @throws HyprException thrown for an empty session id or when JSON exception is found.
     */
    private JsonObject buildSessionRequest(Context context, String sessionId)
            throws HyprException {
        // check for non populated data
        try {
            // Repeats the caller's check so the method holds on its own. The HyprException is not
            // a JSONException, so it passes through the catch unchanged.
            if (TextUtils.isEmpty(sessionId)) {
                String errMsg = "getInitialRequest invalid sessionId";
                Log.e(logTag, errMsg);
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1305, errMsg, 4010,
                        context.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            ServerOobVersionedDeviceWsAuthorizeCancel authorizeCancel =
                    new ServerOobVersionedDeviceWsAuthorizeCancel(sessionId);
            // The version is taken from the current app profile at build time, as in the status
            // request.
            authorizeCancel.setVersion(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().
                    getOobVersion());
            return authorizeCancel.getGsonObject();
        } catch (JSONException jsonEx) {
            // JSONException from building the cancel message is mapped to code 1004.
            String errLog = "getData exception " + jsonEx.toString();
            Log.e(logTag, errLog);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, errLog, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }
}
