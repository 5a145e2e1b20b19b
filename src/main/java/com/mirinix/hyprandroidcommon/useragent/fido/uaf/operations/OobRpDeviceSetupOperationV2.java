/*
 * Sends an out-of-band device setup request, built from the channel id, push id and out-of-band
 * PIN, through the relying party adapter's V2 call. On a valid reply it stores the remote device
 * and applies the server's configuration to the current app profile. The exchange completes inside
 * initiateOperation's response callback, and completeOperation does nothing. Performance
 * timestamps bracket the round trip: one is taken before sending, and another on entry to either
 * callback path, whatever the outcome.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupPayloadV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

/**
 * Out of band device setup operation: sends the channel id, push id and out of band PIN to the relying party,
 * stores the remote device returned in the server response and applies the server's configuration to the
 * current app profile.
 */
public final class OobRpDeviceSetupOperationV2 extends BaseOperation {
    private static final long serialVersionUID = 42L;

    /**
     * Per-instance log tag from the runtime class name, for example
     * "HYPR_CM_OobRpDeviceSetupOperationV2".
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
                // Stamped before the response is checked, so a rejected or invalid reply still
                // closes the timing pair opened before sending.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);
                // Short-circuit order means isValid is called only on a non-null
                // ServerOobVersionedDeviceSetupPayloadV2. Otherwise the operation fails with code
                // 1108 and nothing is stored or configured.
                if(response == null
                        || !(response instanceof ServerOobVersionedDeviceSetupPayloadV2)
                        || !((ServerOobVersionedDeviceSetupPayloadV2) response).isValid()) {
                    onCallbackFail(activity, callback, 1108, "initiateOperation not ServerOobVersionedDeviceSetupResponseV2 instance:" + response);
                    return;
                }

                try {
                    final ServerOobVersionedDeviceSetupPayloadV2 respData = (ServerOobVersionedDeviceSetupPayloadV2) response;
                    // If more RemoteDevies allowed, verify can add RemoteDevice else will throw notAllowedException
                    HyprSetup.getDataModel().getAppProfiles().verifyRemoteDeviceLimit(activity, HyprRpAppType.getAppType(respData.getMachineType()));

                    // Runs only after the limit check passes, so a device over the limit is never
                    // added.
                    data.getHyprUserData().getRemoteDeviceDatas().addRemoteDevice(activity, respData);
                    // Set server config on the current app profile
                    HyprSetup.getHyprUiAdapter().getCurAppProfile().setCustomerConfigV2(activity, respData.getServerOobRpConfigV2());

                    callback.onSuccess(activity);
                } catch (HyprException e) {
                    // Forwards the exception's own status result unchanged.
                    onCallbackFail(activity, callback, e.getStatusResult());
                }
            }

            @Override
            public void onFail(final HyprStatusResult statusResult) {
                // Stamped on the failure path too, so every answered request records a
                // server-reply timestamp.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);
                onCallbackFail(activity, callback, statusResult);
            }
        };

        // If serialization throws, the HyprException leaves initiateOperation before any timestamp
        // is taken or anything is sent.
        final JsonObject requestMessage = createRequest(activity, data.getChannelId(), data.getPushId(), data.getOobPin());

        // Recorded before the relying party null check, so it is stamped even when no request goes
        // out.
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
        App.isShowDebug(activity, -1L);
        final BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();
        // When the adapter is missing, neither callback path runs, so the caller is never notified
        // and no reply timestamp follows.
        if(relyingParty != null) {
            relyingParty.sendOobRpDeviceSetupV2(activity, responseCallback, requestMessage);
        } else if(App.isShowRelease(activity, 66561L)) {
            Log.e(logTag, "initiateOperation relyingPary null, not sending message");
        }
    }

    /**
     * Converts the V2 request object to a Gson JsonObject. A JSONException is logged and rethrown
     * as a user-agent HyprException with codes 1004 and 4010, the localized operation-failed text
     * and a contact-support action.
     */
    private JsonObject createRequest(final Context context, final String channelId, final String pushId, final String oobPin) throws HyprException {
        final BaseJsonObject ompReq = new ServerOobVersionedDeviceSetupV2(channelId, pushId, oobPin);
        try {
            return ompReq.getGsonObject();
        } catch (JSONException e) {
            final String msg = "getInitialRequest exception " + e.toString();
            Log.e(logTag, msg);
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Empty because the response callback in initiateOperation already completes the operation.
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity, final HyprUserAgentCallback callback, final HyprUafOperationData data, final String data2) throws HyprException {
        // No UAF/FIDO operation 2, already have completed in initiateOperation
    }
}
