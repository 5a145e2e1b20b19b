/*
 * Sends an out-of-band device setup request to the relying party adapter and, when the reply
 * arrives, stores the remote device it describes. The request is built from the operation data's
 * channel id, push id and out-of-band PIN. The response callback is built first, then the request
 * is serialized and sent, and only that callback reports success or failure to the caller. Every
 * reply ends in either callback.onSuccess or onCallbackFail, and completeOperation does nothing.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupPayloadV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupV1;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;

import org.json.JSONException;

/**
 * Out of band device setup operation: sends the channel id, push id and out of band PIN to the relying party
 * and stores the remote device returned in the server response.
 */
@Deprecated
public final class OobRpDeviceSetupOperationV1 extends BaseOperation {
    private static final long serialVersionUID = 42L;

    /**
     * Per-instance log tag built from the runtime class name, for example
     * "HYPR_CM_OobRpDeviceSetupOperationV1".
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    protected void initiateOperation(final HyprBaseActivity activity, final HyprUafOperationData data, final HyprUserAgentCallback callback) throws HyprException {
        if(App.isShowDebug(activity, -1L)) {
            data.getFidoData().getBaseDomainUrl();
        }
        final BaseJsonObjectCallback responseCallback = new BaseJsonObjectCallback() {
            @Override
            public void onSuccess(final BaseJsonObject response) {
                // The checks short-circuit left to right, so the cast for isValid runs only once
                // the response is a non-null ServerOobVersionedDeviceSetupPayloadV1. Any mismatch
                // fails with code 1108, puts the response's string form in the message and stores
                // nothing.
                if(response == null || !(response instanceof ServerOobVersionedDeviceSetupPayloadV1) || !((ServerOobVersionedDeviceSetupPayloadV1) response).isValid()) {
                    onCallbackFail(activity, callback, 1108, "initiateOperation not ServerOobVersionedDeviceSetupResponseV1 instance:" + response);
                    return;
                }

                try {
                    final ServerOobVersionedDeviceSetupPayloadV1 respData = (ServerOobVersionedDeviceSetupPayloadV1) response;
                    // If more RemoteDevies allowed, verify can add RemoteDevice else will throw notAllowedException
                    HyprSetup.getDataModel().getAppProfiles().verifyRemoteDeviceLimit(activity, HyprRpAppType.getAppType(respData.getMachineType()));

                    // Reached only when the limit check above did not throw, so a device over the
                    // limit is never added. A HyprException from either call skips
                    // callback.onSuccess.
                    data.getHyprUserData().getRemoteDeviceDatas().addRemoteDevice(activity, respData);

                    callback.onSuccess(activity);
                } catch (HyprException e) {
                    onCallbackFail(activity, callback, e.getStatusResult());
                }
            }

            @Override
            public void onFail(final HyprStatusResult statusResult) {
                onCallbackFail(activity, callback, statusResult);
            }
        };

        // Serialization happens before the relying party is looked up, so a HyprException from
        // createRequest leaves initiateOperation before anything is sent.
        final JsonObject requestMessage = createRequest(activity, data.getChannelId(), data.getPushId(), data.getOobPin());
        final BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();
        // With no relying party the callback above is never invoked and the caller gets no result.
        // The error is logged only when App.isShowRelease allows it.
        if(relyingParty != null) {
            relyingParty.sendOobRpDeviceSetupV1(activity, responseCallback, requestMessage);
        } else if(App.isShowRelease(activity, 66561L)) {
            Log.e(logTag, "initiateOperation relyingPary null, not sending message");
        }
    }

    /**
     * Builds the V1 request object and converts it to a Gson JsonObject. A JSONException is logged
     * and rethrown as a user-agent HyprException with codes 1004 and 4010, the localized
     * operation-failed text and a contact-support action.
     */
    private JsonObject createRequest(final Context context, final String channelId, final String pushId, final String oobPin) throws HyprException {
        final BaseJsonObject ompReq = new ServerOobVersionedDeviceSetupV1(channelId, pushId, oobPin);
        try {
            return ompReq.getGsonObject();
        } catch (JSONException e) {
            final String msg = "getInitialRequest exception " + e.toString();
            Log.e(logTag, msg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Left empty because the response callback in initiateOperation already finishes the
     * operation.
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity, final HyprUserAgentCallback callback, final HyprUafOperationData data, final String data2) throws HyprException {
        // No UAF/FIDO operation 2, already have completed in initiateOperation
    }
}
