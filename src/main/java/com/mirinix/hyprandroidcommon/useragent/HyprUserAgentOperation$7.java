/*
 * Handles the server's reply to an out-of-band license device setup and turns it into one outcome
 * on the wrapped operation callback. A V1 reply writes the relying-party URL, app id, display
 * name, UI config and SSL pins straight into the current app profile. A V2 reply may first select
 * an existing profile or create a new one, then writes the same FIDO fields into whichever profile
 * is current. Both paths move the current session's add-remote-device state to VerifyCode before
 * reporting success. URL and HyprException errors, payload-less success and unknown payloads
 * become HyprStatusResult failures; a server failure may also hard-reset the current remote
 * device.
 */
package com.mirinix.hyprandroidcommon.useragent;

import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV2;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;

import java.net.MalformedURLException;
import java.net.URL;

final class HyprUserAgentOperation$7 implements HyprUserAgentCallback {
    // Flow counters: rotationIndex always stays even and rotationSeed odd, so every parity check
    // below always takes the same branch.
    private static int rotationIndex;
    private static int rotationSeed = 1;
    private HyprUserAgentOperation operation;
    /**
     * Receives the result of each reply this class handles: onSuccess once the profile has been
     * written, onFail with a status result otherwise.
     */
    private HyprUserAgentOperation.HyprOperationCallback callback;

    HyprUserAgentOperation$7(HyprUserAgentOperation hyprUserAgentOperation, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback) {
        this.operation = hyprUserAgentOperation;
        this.callback = hyprOperationCallback;
    }

    @Override
    public final void onSuccess(HyprBaseActivity hyprBaseActivity) {
        // Device setup needs the server's response object, so a success without a payload is
        // reported as failure 1010 instead of being passed on.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1010, "performOobLicenseDeviceSetup onSuccess not expected", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        int i = (rotationIndex + 83) % 128;
        rotationSeed = i;
        if ((i % 2 != 0 ? 'K' : 16) != 16) {
            return;
        }
        ((HyprUserAgentOperation$7) null).hashCode();
    }

    @Override
    public final void onSuccess(HyprBaseActivity hyprBaseActivity, Object obj) {
        // The V1 reply never switches or creates app profiles; it overwrites the fields of
        // whatever profile is current.
        if (obj instanceof ServerOobLicenseDeviceSetupResponseV1) {
            try {
                ServerOobLicenseDeviceSetupResponseV1 serverOobLicenseDeviceSetupResponseV1 = (ServerOobLicenseDeviceSetupResponseV1) obj;
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setBaseDomainUrl(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getRpUrl());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpAppId(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getRpAppId());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpDisplayName(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getRpDisplayName());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().setCustomerConfigV1(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getServerOobUiConfigV1());
                // This debug block only reads values and discards them, so it changes no stored
                // state.
                if (App.isShowDebug(hyprBaseActivity, -1L)) {
                    int i7 = rotationIndex + 3;
                    rotationSeed = i7 % 128;
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isSslOn(hyprBaseActivity);
                    serverOobLicenseDeviceSetupResponseV1.getRpUrl();
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getBaseDomainUrl();
                    if (i7 % 2 == 0) {
                        ((HyprUserAgentOperation$7) null).hashCode();
                    }
                }
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isSslOn(hyprBaseActivity)) {
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPattern(hyprBaseActivity, new URL(serverOobLicenseDeviceSetupResponseV1.getRpUrl()).getHost());
                }
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPins(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getSslPins());
                // VerifyCode marks the session as ready for the code-verification step that
                // follows a successful setup.
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.VerifyCode);
                this.callback.onSuccess();
            } catch (MalformedURLException e) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("AUTHSDK_CM_UAOperation", "performOobLicenseDeviceSetup onSuccess exception:" + e.toString());
                }
                // Status 1016 carries a localized malformed-URL message as its detail and the
                // generic operation-failed text for display.
                this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1016, hyprBaseActivity.getString(R.string.hypr_error_malformed_url), 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            } catch (HyprException e2) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("AUTHSDK_CM_UAOperation", "performOobLicenseDeviceSetup onSuccess hyprException:" + e2.getStatusResult().toString());
                }
                // A HyprException already carries its own status result, so that result is
                // forwarded unchanged.
                this.callback.onFail(e2.getStatusResult());
                int i8 = rotationSeed + 41;
                rotationIndex = i8 % 128;
                if (i8 % 2 != 0) {
                    ((HyprUserAgentOperation$7) null).hashCode();
                }
            }
            // Returning here keeps a handled V1 reply from falling through to the invalid-object
            // failure at the end.
            return;
        }
        if (obj != null && obj instanceof ServerOobLicenseDeviceSetupResponseV2) {
            HyprStatusResult hyprStatusResult;
            try {
                ServerOobLicenseDeviceSetupResponseV2 serverOobLicenseDeviceSetupResponseV2 = (ServerOobLicenseDeviceSetupResponseV2) obj;
                String rpUrl = serverOobLicenseDeviceSetupResponseV2.getRpUrl();
                if (!rpUrl.isEmpty()) {
                    int i3 = rotationSeed + 55;
                    rotationIndex = i3 % 128;
                    if (rpUrl.endsWith("/")) {
                        rpUrl = rpUrl.substring(0, rpUrl.length() - 1);
                    }
                }
                if (App.isShowDebug(hyprBaseActivity, -1L)) {
                    serverOobLicenseDeviceSetupResponseV2.getRpAppId();
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpUrlNoCheckNoTrailSlash();
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpAppId();
                }
                // The PIN is read before any profile switch so it can be copied onto whichever
                // profile ends up current.
                String initialOobDeviceSetupPin = HyprSetup.getHyprUiAdapter().getCurAppProfile().getInitialOobDeviceSetupPin();
                App.isShowDebug(hyprBaseActivity, -1L);
                // profileExists ends up true only when a profile matches both the URL plus app id
                // pair and the display name.
                boolean profileExists = HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                if (profileExists) {
                    int i4 = rotationSeed + 95;
                    rotationIndex = i4 % 128;
                    profileExists = HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(serverOobLicenseDeviceSetupResponseV2.getRpDisplayName());
                    if (i4 % 2 != 0) {
                        ((HyprUserAgentOperation$7) null).hashCode();
                    }
                }
                if (profileExists) {
                    int i5 = rotationIndex + 69;
                    rotationSeed = i5 % 128;
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // On a full match, the existing profile for this URL and app id is made
                    // current and is then refreshed with the reply's values.
                    HyprSetup.getDataModel().getAppProfiles().setCurAppProfile(hyprBaseActivity, rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                } else if (!TextUtils.isEmpty(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpAppId())
                        && !TextUtils.isEmpty(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpUrlNoCheckNoTrailSlash())) {
                    // Reached when there is no full match and the current profile already has both
                    // an app id and an RP URL. In that case a new profile is added, so the one in
                    // use is not overwritten.
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // The plain display name is used unless a profile with that name exists while
                    // none matches the URL and app id. In that one case the name is made unique.
                    if (HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId())
                            || !HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(serverOobLicenseDeviceSetupResponseV2.getRpDisplayName())) {
                        if (HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId())) {
                            int i6 = rotationIndex + 17;
                            rotationSeed = i6 % 128;
                            // This lookup's result is discarded, so the check has no effect on the
                            // name chosen.
                            HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(serverOobLicenseDeviceSetupResponseV2.getRpDisplayName());
                        }
                        App.isShowDebug(hyprBaseActivity, -1L);
                        HyprSetup.getDataModel().getAppProfiles().addAppProfile(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpDisplayName(), HyprRpAppType.getAppType(serverOobLicenseDeviceSetupResponseV2.getMachineType()));
                    } else {
                        String appProfileName = serverOobLicenseDeviceSetupResponseV2.getRpDisplayName() + " | " + rpUrl + " | " + serverOobLicenseDeviceSetupResponseV2.getRpAppId();
                        App.isShowDebug(hyprBaseActivity, -1L);
                        HyprSetup.getDataModel().getAppProfiles().addAppProfile(hyprBaseActivity, appProfileName, HyprRpAppType.getAppType(serverOobLicenseDeviceSetupResponseV2.getMachineType()));
                    }
                    // The UI adapter is told about the new profile before its fields are written
                    // below.
                    HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(hyprBaseActivity);
                } else {
                    // Here the current profile has no app id or no RP URL, so it is reused as is
                    // and nothing is added.
                    App.isShowDebug(hyprBaseActivity, -1L);
                    int i6 = rotationSeed + 123;
                    rotationIndex = i6 % 128;
                }
                // This restores the PIN captured earlier onto the profile that is now current.
                HyprSetup.getHyprUiAdapter().getCurAppProfile().setInitialOobDeviceSetupPin(hyprBaseActivity, initialOobDeviceSetupPin);
                App.isShowDebug(hyprBaseActivity, -1L);
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRelyingPartyType(hyprBaseActivity, RelyingPartyType.RelayFido);
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setBaseDomainUrl(hyprBaseActivity, rpUrl);
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpAppId(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpDisplayName(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpDisplayName());
                // The profile name is set to the app id, which replaces the display-name-based
                // name given when the profile was created.
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().setAppProfileName(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isSslOn(hyprBaseActivity)) {
                    // The SSL pattern is taken from the trimmed URL. A malformed URL throws after
                    // the profile has already been selected or created and partly written.
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPattern(hyprBaseActivity, new URL(rpUrl).getHost());
                }
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPins(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getSslPins());
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.VerifyCode);
                this.callback.onSuccess();
                return;
            } catch (MalformedURLException e) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("AUTHSDK_CM_UAOperation", "performOobLicenseDeviceSetup onSuccess exception", e);
                }
                // Both catch blocks only choose the status result; the single onFail call after
                // them reports it, while the success path has already returned.
                hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1016, hyprBaseActivity.getString(R.string.hypr_error_malformed_url), 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            } catch (HyprException e2) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("AUTHSDK_CM_UAOperation", "performOobLicenseDeviceSetup onSuccess exception", e2);
                }
                hyprStatusResult = e2.getStatusResult();
            }
            this.callback.onFail(hyprStatusResult);
            return;
        }
        // Any other payload, including null, fails with 1020.
        this.callback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, "performOobLicenseDeviceSetup object not valid ServerOobLicenseDeviceSetupResponse", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    @Override
    public final void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
        int i = (rotationIndex + 119) % 128;
        rotationSeed = i;
        if ((i % 2 == 0 ? 'Z' : 16) == 16) {
            // The failure is forwarded first. Any cleanup after it can only log, not change what
            // the caller was told.
            this.callback.onFail(hyprStatusResult);
            try {
                // A hard reset happens only when there is no existing and valid current remote
                // device, so a device that is already set up is kept.
                if ((!HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice() ? 'f' : ';') == 'f') {
                    i = (rotationSeed + 27) % 128;
                    rotationIndex = i;
                    int i2 = i % 2;
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(hyprBaseActivity);
                }
            } catch (HyprException e) {
                // An exception from the check or the reset is only logged, because the caller has
                // already received onFail.
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("AUTHSDK_CM_UAOperation", "performOobLicenseDeviceSetup onFail exception", e);
                }
            }
        } else {
            this.callback.onFail(hyprStatusResult);
            try {
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice();
                ((HyprUserAgentOperation$7) null).hashCode();
            } catch (HyprException e2) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("AUTHSDK_CM_UAOperation", "performOobLicenseDeviceSetup onFail exception", e2);
                }
            }
        }
    }
}
