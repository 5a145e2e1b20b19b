/*
 * Handles the relying party's reply to the version-two device registration request started by
 * OobRpDeviceRegistrationOperationV2. Every reply, success or failure, first records a
 * REQ_FROM_SERVER timestamp. A success is then checked for type, server status and, for
 * workstation-only apps, a login certificate before the response is passed to the user-agent
 * callback. Each rejection and each transport failure goes back through the operation's
 * onCallbackFail with the stored activity and callback.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceRegistrationsResponseV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseJsonObjectCallback;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

final class OobRpDeviceRegistrationV2Callback implements BaseJsonObjectCallback {
    /**
     * Held to reuse its onCallbackFail and log tag; the activity and callback are the ones the
     * operation was started with.
     */
    private OobRpDeviceRegistrationOperationV2 operation;
    private HyprBaseActivity activity;
    private HyprUserAgentCallback callback;

    OobRpDeviceRegistrationV2Callback(OobRpDeviceRegistrationOperationV2 oobRpDeviceRegistrationOperationV2, HyprBaseActivity hyprBaseActivity, HyprUserAgentCallback hyprUserAgentCallback) {
        this.operation = oobRpDeviceRegistrationOperationV2;
        this.activity = hyprBaseActivity;
        this.callback = hyprUserAgentCallback;
    }

    @Override
    public final void onSuccess(BaseJsonObject relyingPartyResponse) {
        HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
        App.isShowDebug(this.activity, -1L);
        // A null reply or any other BaseJsonObject subtype is rejected with code 1109.
        if (relyingPartyResponse == null || !(relyingPartyResponse instanceof ServerOobVersionedDeviceRegistrationsResponseV2)) {
            String str = "initiateOperation not ServerOobVersionedDeviceRegistrationsResponseV2 instance:" + relyingPartyResponse;
            this.operation.onCallbackFail(this.activity, this.callback, 1109, str);
            return;
        }
        ServerOobVersionedDeviceRegistrationsResponseV2 registrationResponse = (ServerOobVersionedDeviceRegistrationsResponseV2) relyingPartyResponse;
        // A reply of the right type whose server status is not valid also fails with 1109.
        if (!registrationResponse.getServerOobStatus().isValid()) {
            String str = "initiateOperation not ServerOobVersionedDeviceRegistrationsResponseV2 instance:" + relyingPartyResponse;
            this.operation.onCallbackFail(this.activity, this.callback, 1109, str);
            return;
        }
        App.isShowDebug(this.activity, -1L);
        // The certificate check applies only to the WorkstationOnly app type; other types go
        // straight to success.
        if (HyprSetup.getHyprUiAdapter().getCurRpAppType() == HyprRpAppType.WorkstationOnly) {
            try {
                // The config is loaded for the current app profile; the reply fails only when
                // workstation login is enabled and its login cert is null or empty.
                if (new ServerOobRpConfigV2(this.activity, HyprSetup.getHyprUiAdapter().getCurAppProfileDbId()).isWorkstationLoginEnabled() && TextUtils.isEmpty(registrationResponse.getLoginCert())) {
                    if (App.isShowDebug(this.activity, -1L)) {
                        Log.e(this.operation.logTag, "initiateOperation cert was not sent by server");
                    }
                    String str = "initiateOperation ServerOobVersionedDeviceRegistrationsResponseV2 no cert sent:" + relyingPartyResponse;
                    this.operation.onCallbackFail(this.activity, this.callback, 1109, str);
                    return;
                }
            } catch (HyprException hyprException) {
                if (App.isShowDebug(this.activity, -1L)) {
                    Log.e(this.operation.logTag, "initiateOperation inner validating response hyprException: " + hyprException.toString());
                }
            }
        }
        // The original response object is handed over unchanged.
        this.callback.onSuccess(this.activity, relyingPartyResponse);
    }

    @Override
    public final void onFail(HyprStatusResult hyprStatus) {
        HyprPerf.getInstance().addTimestamp(this.activity, HyprTimestampType.REQ_FROM_SERVER);
        App.isShowDebug(this.activity, -1L);
        // The status from the adapter is forwarded as is, with no code of its own.
        this.operation.onCallbackFail(this.activity, this.callback, hyprStatus);
    }
}
