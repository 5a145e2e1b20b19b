/*
 * Starts a version-two device registration with a relying party. It checks the endpoint URL and
 * reads the session, keys and device fields from the current remote device and the Build
 * constants. It packs them into a JSON request and hands it to the relying party adapter. The
 * reply arrives asynchronously in the OobRpDeviceRegistrationV2Callback built here, which shares
 * this operation's activity, user-agent callback and log tag. A bad URL is reported through
 * onCallbackFail, while a missing device or empty request fields throw HyprException to the
 * caller.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobDevice;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobSession;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceRegistrationsV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.appproperties.HyprAppProperties;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import org.json.JSONException;

public final class OobRpDeviceRegistrationOperationV2 extends BaseOperation {
    private static final long serialVersionUID = 42L;
    /**
     * Left package-visible so the registration callback can log under the same tag.
     */
    final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    protected final void initiateOperation(final HyprBaseActivity activity, HyprUafOperationData uafOperationData, final HyprUserAgentCallback callback) throws HyprException {
        // Built first so the relying party can later report success or failure through this
        // operation's onCallbackFail and the caller's callback.
        OobRpDeviceRegistrationV2Callback registrationCallback = new OobRpDeviceRegistrationV2Callback(this, activity, callback);
        HyprUafOperationData ofd = uafOperationData;
        // The URL is the base domain, a slash and the endpoint path, e.g. base "b" and endpoint
        // "e" give "b/e".
        String oobRpRegistrationUrl = ofd.getFidoData().getBaseDomainUrl() + "/" + ofd.getFidoData().getApiEndpoints().getOobVersionedDeviceRegisterEndpoint();
        // If either part is null or empty, the failure goes through the callback with code 1004
        // and the method returns, so no request is built.
        if (TextUtils.isEmpty(ofd.getFidoData().getBaseDomainUrl()) || TextUtils.isEmpty(ofd.getFidoData().getApiEndpoints().getOobVersionedDeviceRegisterEndpoint())) {
            onCallbackFail(activity, callback, 1004, "initiateOperation dynamic invalid url");
            return;
        }
        App.isShowDebug(activity, -1L);
        HyprRemoteDeviceData deviceData = ofd.getHyprUserData().getRemoteDeviceDatas().getCurRemoteDevice();
        // Unlike the URL check, a missing current remote device is thrown as a HyprException with
        // code 1305 instead of being sent to the callback.
        if (deviceData == null) {
            if (App.isShowRelease(activity, 66561L)) {
                Log.e(this.logTag, "initiateOperation deviceData null");
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "initiateOperation deviceData null", 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        String sessionId = ofd.getHyprUserData().getRemoteDeviceDatas().getCurSessionData().getSessionId();
        // Both values come from the current remote device: the device-key value is sent as the
        // public key and the authentication-key value as the key handle.
        String devicePubKey = deviceData.generateHmacDeviceKey();
        String keyHandle = deviceData.generateHmacAuthenticationKey();
        String deviceModel = Build.MODEL;
        HyprAppProperties appProps = new HyprAppProperties(activity);
        String deviceOobId = appProps.getDeviceId();
        // The name is the manufacturer and the model joined by one space.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        if (App.isShowDebug(activity, -1L)) {
            try {
                // the owner info is read but not used for the device name
                Settings.Secure.getString(activity.getContentResolver(), "lock_screen_owner_info");
            } catch (Throwable t) {
                if (App.isShowRelease(activity, 66561L)) {
                    Log.e(this.logTag, "Failed to show DEVICE NAME: ", t);
                }
            }
        }
        // Throws before any network call if any of the six values is null or empty.
        JsonObject initialRequest = buildInitialRequest(activity, sessionId, devicePubKey, keyHandle, deviceModel, deviceOobId, deviceName);
        // Marks the send time; the callback records the matching REQ_FROM_SERVER stamp on both
        // success and failure.
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.REQ_TO_SERVER);
        App.isShowDebug(activity, -1L);
        BaseFidoRelyingPartyAdapter relyingParty = getRelyingParty();
        // Without an adapter, only an error log is written and the method returns normally, with
        // nothing sent.
        if (relyingParty != null) {
            relyingParty.sendOobDeviceRegistrationV2(activity, registrationCallback, initialRequest, oobRpRegistrationUrl);
            return;
        }
        if (App.isShowRelease(activity, 66561L)) {
            Log.e(this.logTag, "initiateOperation relyingPary null, not sending message");
        }
    }

    private JsonObject buildInitialRequest(Context ctx, String sessionId, String devicePubKey, String keyHandle, String deviceModel, String deviceId, String deviceName) throws HyprException {
        try {
            // All six inputs must be non-empty; a single null or empty value leads to the 1305
            // exception below.
            if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(devicePubKey) && !TextUtils.isEmpty(keyHandle)
                    && !TextUtils.isEmpty(deviceModel) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceName)) {
                // The body nests a session object holding the session id and a device object
                // holding the public key, key handle, model, id and name, converted to a Gson
                // JsonObject.
                return new ServerOobVersionedDeviceRegistrationsV2(new ServerOobSession(sessionId), new ServerOobDevice(devicePubKey, keyHandle, deviceModel, deviceId, deviceName)).getGsonObject();
            }
            if (App.isShowRelease(ctx, 66561L)) {
                Log.e(this.logTag, "getInitialRequest invalid inputs");
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1305, "getInitialRequest invalid inputs", 4010, ctx.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } catch (JSONException e) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("getInitialRequest exception ");
            stringBuilder2.append(e.toString());
            String errorMessage = stringBuilder2.toString();
            if (App.isShowRelease(ctx, 66561L)) {
                Log.e(this.logTag, errorMessage);
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, errorMessage, 4010, ctx.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
    }

    /**
     * Left empty: the outcome of this operation reaches the caller only through the registration
     * callback.
     */
    @Override
    public final void completeOperation(HyprBaseActivity activity, HyprUserAgentCallback callback, HyprUafOperationData HyprUafOperationData, String notification) throws HyprException {
    }
}
