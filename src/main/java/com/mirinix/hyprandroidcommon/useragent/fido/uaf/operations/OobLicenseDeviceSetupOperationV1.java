/*
 * Sends an out-of-band PIN from the operation data to the relying party as a version 1
 * licensed-device setup request. A reply is passed to the user-agent callback's onSuccess only
 * when it is a ServerOobLicenseDeviceSetupResponseV1 that passes isValid(). Any other reply goes
 * to onCallbackFail with code 1108, and a server failure is forwarded with its own status. An
 * empty PIN or a serialization error throws a HyprException before anything is sent, and without a
 * relying party adapter the operation only logs and never calls back.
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
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupV1;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;

import org.json.JSONException;

/**
 * Sends the out-of-band PIN to the relying party to set up a licensed device (version 1)
 */
@Deprecated
public final class OobLicenseDeviceSetupOperationV1 extends BaseOperation {

    private static final long serialVersionUID = 42L;

    /**
     * Resolves per instance to "HYPR_CM_OobLicenseDeviceSetupOperationV1".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    protected void initiateOperation(final HyprBaseActivity activity, HyprUafOperationData data,
                                     final HyprUserAgentCallback userAgentCallback) throws HyprException {
        App.isShowDebug(activity, -1L);

        final BaseJsonObjectCallback baseJsonObjectCallback = new BaseJsonObjectCallback() {

            @Override
            public void onSuccess(BaseJsonObject baseJsonObject) {
                // A reply passes only if it has the V1 response type and also reports itself
                // valid. Failing either check falls through to the failure path below.
                if (baseJsonObject != null && baseJsonObject instanceof ServerOobLicenseDeviceSetupResponseV1) {
                    ServerOobLicenseDeviceSetupResponseV1 deviceSetupRp = (ServerOobLicenseDeviceSetupResponseV1) baseJsonObject;
                    if (deviceSetupRp.isValid()) {
                        userAgentCallback.onSuccess(activity, deviceSetupRp);
                        return;
                    }
                }

                // The reply's string form is appended to the message, so a missing reply shows as
                // "null".
                String
                        logMessage =
                        "initiateOperation not ServerOobLicenseDeviceSetupResponseV1 instance:" + baseJsonObject;
                onCallbackFail(activity, userAgentCallback, 1108, logMessage);
            }

            @Override
            public void onFail(HyprStatusResult statusResult) {
                // The server's own status result is forwarded unchanged instead of being replaced
                // by a local code.
                onCallbackFail(activity, userAgentCallback, statusResult);
            }
        };

        BaseFidoRelyingPartyAdapter baseRelyingParty = getRelyingParty();

        // The request is built before the adapter is checked, so an empty PIN throws even when no
        // adapter exists.
        JsonObject tls = buildInitialRequest(activity, data.getOobPin());

        if (baseRelyingParty != null) {
            baseRelyingParty.sendOobLicenseDeviceSetupV1(activity, baseJsonObjectCallback, tls);
        } else {
            //Logger
            if (App.isShowRelease(activity, 66561L)){
                Log.e(logTag, "initiateOperation relyingPary null, not sending message");
            }
        }

    }

    /**
     * Validates the PIN and serializes it into a ServerOobLicenseDeviceSetupV1 body, throwing a
     * HyprException with a contact-support action on failure.
     */
    private JsonObject buildInitialRequest(Context context, String pin) throws HyprException {

        // Null and empty PINs are both rejected here, before any request object is created.
        if (TextUtils.isEmpty(pin)) {
            //Logger
            if (App.isShowRelease(context, 66561L)){
                Log.e(logTag, "getInitialRequest pin empty");
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1305,
                    "getInitialRequest pin empty", 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);
        }

        //Always Version 1 in this case
        ServerOobLicenseDeviceSetupV1 serverOobLicenseDeviceSetupV1 = new ServerOobLicenseDeviceSetupV1(pin);
        JsonObject gsonObject;
        try {
            // Only this serialization step can raise the JSONException handled below.
            gsonObject = serverOobLicenseDeviceSetupV1.getGsonObject();
        } catch (JSONException e) {
            String logMessage = "getInitialRequest exception " + e.toString();
            if (App.isShowRelease(context, 66561L)){
                Log.e(logTag, logMessage);
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004,
                    logMessage, 4010,
                    context.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            throw new HyprException(result);
        }

        return gsonObject;
    }

    /**
     * Left empty because the result is delivered from the relying party callback built in
     * initiateOperation.
     */
    @Override
    public void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback userAgentCallback, HyprUafOperationData data, String fidoOutput) throws HyprException {

    }
}
