/*
 * Starts an out-of-band licensed-device setup: the OOB PIN in the operation data becomes a JSON
 * request that goes out through the relying party adapter. The anonymous server callback passes a
 * valid ServerOobLicenseDeviceSetupResponseV2 to the user agent callback and sends anything else
 * to onCallbackFail. completeOperation is empty, so the operation ends with that server reply.
 * HyprPerf timestamps bracket the exchange: REQ_TO_SERVER just before sending, and REQ_FROM_SERVER
 * first in both callback methods, so timing is recorded on success and on failure.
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
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

/**
 * OOB operation to set up a licensed device using the OOB PIN.
 */
public final class OobLicenseDeviceSetupOperationV2 extends BaseOperation {
    private static final long serialVersionUID = 0x2AL;

    /**
     * Log tag for this class.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Builds the setup request from the OOB PIN and sends it to the relying party.
     */
    @Override
    protected void initiateOperation(final HyprBaseActivity activity, final HyprUafOperationData uafOperationData,
                                     final HyprUserAgentCallback callback) throws HyprException {
        App.isShowDebug(activity, -1L);
        // Inside the anonymous callback, "this" is the callback object, so the enclosing operation
        // is kept here for the onCallbackFail calls.
        final OobLicenseDeviceSetupOperationV2 operation = this;

        /*
         * Callback from server.
         */
        final BaseJsonObjectCallback callbackForServer = new BaseJsonObjectCallback() {
            @Override
            public void onSuccess(final BaseJsonObject result) {
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);

                // A null result or one of another type leaves operationResult false.
                boolean operationResult = (result != null) && (result instanceof ServerOobLicenseDeviceSetupResponseV2);
                // The && short-circuits, so the cast and isValid() run only after the type check
                // has passed.
                operationResult = operationResult && ((ServerOobLicenseDeviceSetupResponseV2) result).isValid();

                if (operationResult) {
                    callback.onSuccess(activity, (ServerOobLicenseDeviceSetupResponseV2) result);
                } else {
                    final String errorMsg = "initiateOperation not ServerOobLicenseDeviceSetupResponseV2 instance:" + result;
                    // A wrong type or an invalid response is reported with code 1108, and the
                    // message carries the result's string form.
                    operation.onCallbackFail(activity, callback, 1108, errorMsg);
                }
            }

            @Override
            public void onFail(final HyprStatusResult statusResult) {
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_FROM_SERVER);
                App.isShowDebug(activity, -1L);
                // Server-side failures go on with their status result unchanged.
                operation.onCallbackFail(activity, callback, statusResult);
            }
        };

        // An empty PIN throws HyprException here, before the timestamp and before any request goes
        // out, so the callback built above is never used.
        JsonObject jsonReq = buildInitialRequest(activity, uafOperationData.getOobPin());

        final BaseFidoRelyingPartyAdapter relyingPartyAdapter = getRelyingParty();

        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
        App.isShowDebug(activity, -1L);
        // Without an adapter the request is not sent, and the only action is an error log when
        // App.isShowRelease allows it.
        if (relyingPartyAdapter != null) {
            relyingPartyAdapter.sendOobLicenseDeviceSetupV2(activity, callbackForServer, jsonReq);
        } else if (App.isShowRelease(activity, 66561L)) {
            Log.e(logTag, "initiateOperation relyingPary null, not sending message");
        }
    }

    /**
     * Nothing to complete for this operation.
     */
    @Override
    public void completeOperation(final HyprBaseActivity activity, final HyprUserAgentCallback callback,
                                  final HyprUafOperationData data,
                                  final String assertion) throws HyprException {
    }

    /**
     * Build the request for the initial request to the server.
     * @param activity to be used for string resource retrieval.
     * @return The passed into and generated information as a JsonObject.
     */
    private JsonObject buildInitialRequest(Context activity, String pin)
            throws HyprException {

        // TextUtils.isEmpty is true for both null and "", so either one takes the else branch and
        // throws with code 1305.
        if(!TextUtils.isEmpty(pin)) {
            BaseJsonObject postBox = new ServerOobLicenseDeviceSetupV2(pin);

            try {
                // A JSONException from serialization is turned into a HyprException with code
                // 1004, so callers only need to handle HyprException.
                return postBox.getGsonObject();
            }
            catch (JSONException e) {
                String eMsg = "getInitialRequest exception " + e.toString();
                if(App.isShowRelease(activity, 66561L)) {
                    Log.e(logTag, eMsg);
                }
                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004,
                        eMsg, 4010,
                        activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }
        } else {
            if(App.isShowRelease(activity, 66561L)) {
                Log.e(logTag, "getInitialRequest pin empty");
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305,
                    "getInitialRequest pin empty", 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }
}
