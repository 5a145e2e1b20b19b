package com.mirinix.hyprandroidcommon.useragent;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobLicenseDeviceSetupResponseV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceRegistrationsResponseV2;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.HyprUafOobRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprMachineState;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AuthenticatorData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * class HyprUserAgentOperation is the UI operation wrapper class for the HyprUafUserAgent class.
 * this class take care of the main part Do and User Experience, error handling and cancel.
 *
 */
public final class HyprUserAgentOperation {
    /**
     * HyprOperationCallback is the generic callback interface for the HyprUserAgentOperation class.
     * notify back the caller when the DoOperation is completed.
     */
    public interface HyprOperationCallback {
        /**
         * completion callback for success.
         */
        void onSuccess();

        /**
         * completion callback for fail.
         *
         * @param hyprStatusResult  HyprStatusResult object contain the error details.
         */
        void onFail(final HyprStatusResult hyprStatusResult);

    }

    /**
     * class instance of the HyprUserAgentOperation
     */
    private static HyprUserAgentOperation sInstance = null;

    /**
     * getInstance returns the HyprUserAgentOperation singleton.
     *
     * @return the instance of HyprUserAgentOperation
     */
    public static HyprUserAgentOperation getInstance() {
        // The instance is created on the first call and the same one is returned on later calls.
        // The constructor is private, so this is the only way to obtain one.
        boolean flag = sInstance != null;
        if (!flag) {
            sInstance = new HyprUserAgentOperation();
        }
        return sInstance;

    }

    /**
     * HyprUserAgentOperation constructor (singleton).
     */
    private HyprUserAgentOperation() {
    }

    /**
     * hides the progress view and detaches it from its parent.
     */
    private static void removeProgressView(final View progressView) {
        progressView.setVisibility(View.GONE);
        if (progressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressView.getParent()).removeView(progressView);
        }
    }

    /**
     * performServerInfo, call the server info WEB requests for the current app profile.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */
    public final void performServerInfo(final HyprBaseActivity hyprBaseActivity,
                                        final HyprOperationCallback hyprOperationCallback) throws HyprException {

        // Plain success and fail are forwarded unchanged. A success carrying an object is not
        // expected and is reported as failure 1010.
        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performServerInfo onSuccess not expected object:" + o, 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        // A new operation data object is built for every call from the data model's current FIDO
        // data and the UI adapter's current user profile. The same FIDO data goes both to the
        // relying party adapter and to setFidoData.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();
        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));
        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());
        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // The persona is attached only when app profiles are enabled. Otherwise the current app
        // profile is not read for it.
        if(HyprSetup.getDataModel().isAppProfilesEnabled())
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        HyprUafUserAgent.getInstance().serverInfo(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performOobLicenseDeviceSetup  the entry point for the OOB setup license process. this contain support for both v1 and v2.
     *
     * @param hyprBaseActivity used for the UI.
     * @param qrCodePin the OOB PIN for the operation.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */
    public final void performOobLicenseDeviceSetup(final HyprBaseActivity hyprBaseActivity, final String qrCodePin,
                                                   final HyprOperationCallback hyprOperationCallback) throws HyprException {

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            // The licence server's response arrives with the success; it is stored in the app
            // profile before the caller hears of success.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object hyprStatusResult) {
                onOobLicenseDeviceSetupResponse(hyprBaseActivity, hyprStatusResult, hyprOperationCallback);
            }

            // A success with no payload carries no setup response, so it is reported as failure
            // 1010 rather than success.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1010, "performOobLicenseDeviceSetup onSuccess not expected", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            // OOB license device setup error. The caller learns of the failure before cleanup: a
            // partly set-up remote device that is missing or invalid is hard-reset, so a failed
            // setup leaves no stale device behind. A reset error is only logged.
            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
                try {
                    if (!HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice()) {
                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(hyprBaseActivity);
                    }
                } catch (HyprException e) {
                    if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                        Log.e("HYPR_CM_HyprUAOperation", "performOobLicenseDeviceSetup onFail exception", e);
                    }
                }
            }
        };

        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();
        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // the OOB user pin
        hyprUafOperationData.setOobPin(qrCodePin);

        boolean condition = (HyprSetup.getDataModel().isAppProfilesEnabled());
        if(condition)
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        int oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();

        // Only versions 1 and 2 send a request. Any other value reports error 1020 through the
        // caller's callback on this thread and returns without contacting the server.
        switch (oobVersion) {
            case 1:
                HyprUafUserAgent.getInstance().oobLicenseDeviceSetupV1(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            case 2:
                HyprUafUserAgent.getInstance().oobLicenseDeviceSetupV2(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            default:
                String description = "performOobLicenseDeviceSetup unsupported OOB Version.";
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, description, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                hyprOperationCallback.onFail(hyprStatusResult);
                return;
        }
    }

    /**
     * Stores the licence server's setup response: a V1 response is written into the current app
     * profile, and a V2 response may first switch to or create a profile. Each handled path
     * reports to the operation callback exactly once.
     */
    private void onOobLicenseDeviceSetupResponse(final HyprBaseActivity hyprBaseActivity, final Object obj,
                                                 final HyprOperationCallback hyprOperationCallback) {
        // instanceof is false for null, so a null payload skips both branches and ends as failure
        // 1020 at the bottom.
        if (obj instanceof ServerOobLicenseDeviceSetupResponseV1) {
            try {
                ServerOobLicenseDeviceSetupResponseV1 serverOobLicenseDeviceSetupResponseV1 = (ServerOobLicenseDeviceSetupResponseV1) obj;
                // The base URL, app id and display name are all stored before the SSL pattern and
                // pins, so the profile already points at the relying party when pinning is set up.
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setBaseDomainUrl(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getRpUrl());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpAppId(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getRpAppId());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpDisplayName(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getRpDisplayName());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().setCustomerConfigV1(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getServerOobUiConfigV1());
                if (App.isShowDebug(hyprBaseActivity, -1L)) {
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isSslOn(hyprBaseActivity);
                    serverOobLicenseDeviceSetupResponseV1.getRpUrl();
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getBaseDomainUrl();
                }
                // Only the host part is kept, dropping scheme, port and path. With SSL off the URL
                // is never parsed here, so a malformed URL goes unreported.
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isSslOn(hyprBaseActivity)) {
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPattern(hyprBaseActivity, new URL(serverOobLicenseDeviceSetupResponseV1.getRpUrl()).getHost());
                }
                // Pins are stored whether or not SSL is on.
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPins(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV1.getSslPins());
                // The state moves to VerifyCode only after every profile write has succeeded. An
                // exception earlier leaves the state unchanged and reports failure instead.
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.VerifyCode);
                hyprOperationCallback.onSuccess();
            } catch (MalformedURLException e) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("HYPR_CM_HyprUAOperation", "performOobLicenseDeviceSetup onSuccess exception:" + e.toString());
                }
                // java.net.URL throws MalformedURLException for an empty string or an unknown
                // protocol, and that is reported as 1016.
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1016, hyprBaseActivity.getString(R.string.hypr_error_malformed_url), 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            } catch (HyprException e2) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("HYPR_CM_HyprUAOperation", "performOobLicenseDeviceSetup onSuccess hyprException:" + e2.getStatusResult().toString());
                }
                hyprOperationCallback.onFail(e2.getStatusResult());
            }
            return;
        }
        if (obj != null && obj instanceof ServerOobLicenseDeviceSetupResponseV2) {
            HyprStatusResult hyprStatusResult;
            try {
                ServerOobLicenseDeviceSetupResponseV2 serverOobLicenseDeviceSetupResponseV2 = (ServerOobLicenseDeviceSetupResponseV2) obj;
                // At most one trailing slash is removed, so "x/" becomes "x" and "x//" becomes
                // "x/". The trimmed form is the key for the profile lookups below. An empty URL is
                // left as is.
                String rpUrl = serverOobLicenseDeviceSetupResponseV2.getRpUrl();
                if (!rpUrl.isEmpty()) {
                    if (rpUrl.endsWith("/")) {
                        rpUrl = rpUrl.substring(0, rpUrl.length() - 1);
                    }
                }
                if (App.isShowDebug(hyprBaseActivity, -1L)) {
                    serverOobLicenseDeviceSetupResponseV2.getRpAppId();
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpUrlNoCheckNoTrailSlash();
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpAppId();
                }
                // The PIN is read from the profile that is current before any switch or creation,
                // and is written back at the end to whichever profile is then current.
                String initialOobDeviceSetupPin = HyprSetup.getHyprUiAdapter().getCurAppProfile().getInitialOobDeviceSetupPin();
                App.isShowDebug(hyprBaseActivity, -1L);
                // profileExists stays true only when a profile matches both URL plus app id and
                // display name.
                boolean profileExists = HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                if (profileExists) {
                    profileExists = HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(serverOobLicenseDeviceSetupResponseV2.getRpDisplayName());
                }
                if (profileExists) {
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // An existing profile for this relying party is reused by switching to it, not
                    // duplicated.
                    HyprSetup.getDataModel().getAppProfiles().setCurAppProfile(hyprBaseActivity, rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                } else if (!TextUtils.isEmpty(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpAppId())
                        && !TextUtils.isEmpty(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().getRpUrlNoCheckNoTrailSlash())) {
                    App.isShowDebug(hyprBaseActivity, -1L);
                    // The plain display name is used unless that name is already taken while no
                    // URL plus app id match exists. In that case the name is qualified as "display
                    // | url | appId" to keep it distinct.
                    if (HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId())
                            || !HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(serverOobLicenseDeviceSetupResponseV2.getRpDisplayName())) {
                        if (HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(rpUrl, serverOobLicenseDeviceSetupResponseV2.getRpAppId())) {
                            HyprSetup.getDataModel().getAppProfiles().isAppProfileExists(serverOobLicenseDeviceSetupResponseV2.getRpDisplayName());
                        }
                        App.isShowDebug(hyprBaseActivity, -1L);
                        HyprSetup.getDataModel().getAppProfiles().addAppProfile(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpDisplayName(), HyprRpAppType.getAppType(serverOobLicenseDeviceSetupResponseV2.getMachineType()));
                    } else {
                        String appProfileName = serverOobLicenseDeviceSetupResponseV2.getRpDisplayName() + " | " + rpUrl + " | " + serverOobLicenseDeviceSetupResponseV2.getRpAppId();
                        App.isShowDebug(hyprBaseActivity, -1L);
                        HyprSetup.getDataModel().getAppProfiles().addAppProfile(hyprBaseActivity, appProfileName, HyprRpAppType.getAppType(serverOobLicenseDeviceSetupResponseV2.getMachineType()));
                    }
                    // The UI adapter is told only when a profile was added, not on a switch or an
                    // in-place reuse.
                    HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(hyprBaseActivity);
                } else {
                    App.isShowDebug(hyprBaseActivity, -1L);
                }
                HyprSetup.getHyprUiAdapter().getCurAppProfile().setInitialOobDeviceSetupPin(hyprBaseActivity, initialOobDeviceSetupPin);
                App.isShowDebug(hyprBaseActivity, -1L);
                // A V2 setup always marks the profile as RelayFido, whatever type it had before.
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRelyingPartyType(hyprBaseActivity, RelyingPartyType.RelayFido);
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setBaseDomainUrl(hyprBaseActivity, rpUrl);
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpAppId(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setRpDisplayName(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpDisplayName());
                // The profile name is replaced by the app id, overriding the name chosen when the
                // profile was added.
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().setAppProfileName(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getRpAppId());
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isSslOn(hyprBaseActivity)) {
                    // The host is taken from the trimmed URL. An empty URL reaches here as "" and
                    // fails as 1016 when SSL is on.
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPattern(hyprBaseActivity, new URL(rpUrl).getHost());
                }
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().setSslPins(hyprBaseActivity, serverOobLicenseDeviceSetupResponseV2.getSslPins());
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.VerifyCode);
                hyprOperationCallback.onSuccess();
                return;
            } catch (MalformedURLException e) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("HYPR_CM_HyprUAOperation", "performOobLicenseDeviceSetup onSuccess exception", e);
                }
                hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1016, hyprBaseActivity.getString(R.string.hypr_error_malformed_url), 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            } catch (HyprException e2) {
                if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("HYPR_CM_HyprUAOperation", "performOobLicenseDeviceSetup onSuccess exception", e2);
                }
                hyprStatusResult = e2.getStatusResult();
            }
            // Both catches share this single failure report.
            hyprOperationCallback.onFail(hyprStatusResult);
            return;
        }
        // Any payload that is neither V1 nor V2, null included, is reported as 1020.
        hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, "performOobLicenseDeviceSetup object not valid ServerOobLicenseDeviceSetupResponse", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * performOobRpDeviceSetup  the entry point for the OOB setup RP process. this contain support for both v1 and v2.
     *
     * @param hyprBaseActivity used for the UI.
     * @param qrCodePin the OOB PIN for the operation.
     * @param channelId the OOB channel id.
     * @param pushId the push id.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */
    public final void performOobRpDeviceSetup(final HyprBaseActivity hyprBaseActivity, final String qrCodePin,
                                              final String channelId, final String pushId,
                                              final HyprOperationCallback hyprOperationCallback) throws HyprException {

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            // Unlike the license setup, a success carrying an object is reported to the caller as
            // failure 1010 instead of being ignored.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object hyprStatusResult) {
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performOobRpDeviceSetup (Server Info) onSuccess along with Object is not expected" +
                        ".", 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            // OOB RP device setup completion. Marks the current session ready to start FIDO
            // before the caller hears of success; a HyprException there is only logged.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.StartFido);
                } catch (HyprException hyprException) {
                    if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                        Log.e("HYPR_CM_HyprUAOperation", "performOobRpDeviceSetup onSuccess exception", hyprException);
                    }
                }
                hyprOperationCallback.onSuccess();
            }

            // OOB RP device setup error.
            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // the OOB user pin
        hyprUafOperationData.setOobPin(qrCodePin);

        // the OOB channel id
        hyprUafOperationData.setChannelId(channelId);

        // the OOB push id.
        hyprUafOperationData.setPushId(pushId);

        boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
        if((appProfilesEnabled) == true)
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        int oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();

        // Same version rule as the license setup: 1 and 2 send a request, anything else fails at
        // once with 1020.
        switch (oobVersion) {
            case 1:
                HyprUafUserAgent.getInstance().oobRpDeviceSetupV1(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            case 2:
                HyprUafUserAgent.getInstance().oobRpDeviceSetupV2(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            default:
                String description = "performOobLicenseDeviceSetup unsupported OOB Version.";
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, description, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                hyprOperationCallback.onFail(hyprStatusResult);
                return;
        }
    }

    /**
     * performOobDeviceRegistration registers the current remote device over OOB, supporting both v1 and v2.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */
    public final void performOobDeviceRegistration(final HyprBaseActivity hyprBaseActivity,
                                                   final HyprOperationCallback hyprOperationCallback) throws HyprException {

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            // OOB DEVICE REGISTRATION COMPLETION without a response object.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                // falls back to version 1 if the version can not be read.
                int oobVersion = 1;
                try {
                    // The OOB version is read again from the current app profile when the callback
                    // runs, not taken from the request. The branch below matches the call that was
                    // made only if the profile's version has not changed in between.
                    oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();
                }
                catch (HyprException e) {
                    if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                        Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess exception", e);
                }
                switch (oobVersion) {
                    case 1:
                        // For v1 a success without a response object is the expected completion.
                        // Errors while clearing the machine state or soft resetting are only
                        // logged, and the caller still gets onSuccess.
                        try {
                            // clear the machine state of the current remote device.
                            HyprRemoteDeviceData hyprRemoteDeviceData =  HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                            if((hyprRemoteDeviceData!=null) == true) {
                                hyprRemoteDeviceData.setMachineState(hyprBaseActivity, HyprMachineState.NO_STATUS);
                            }
                            // Save new info into user profile sub layers.
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                        } catch (HyprException hyprException) {
                            if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                                Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess 1 exception", hyprException);
                        }
                        hyprOperationCallback.onSuccess();
                        break;

                    case 2:
                        if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                            Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess() 2 not expected");
                        // v2 is expected to complete with a response object, so a plain success is
                        // treated as failure 1010. The caller is notified first and the current
                        // remote device is hard reset afterwards.
                        hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1010, "performOobDeviceRegistration onSuccess not expected", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        // remove the remote device data on failure.
                        try {
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(hyprBaseActivity);
                        } catch (HyprException hyprException) {
                            if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                                Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess 2 exception", hyprException);
                        }
                        break;

                    default:
                        String description = "performOobLicenseDeviceSetup unsupported OOB Version.";
                        // Versions other than 1 and 2 fail with 1020 here, and unlike the v2
                        // branch the remote device data is left in place.
                        hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, description, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        break;
                }

            }

            // OOB DEVICE REGISTRATION PROCESS COMPLETION/RESPONSE.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object result) {
                // Starts as a result carrying only the status type. Each failure branch below
                // replaces it, and the isSuccess check after the switch then chooses between hard
                // reset plus onFail and onSuccess.
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
                // falls back to version 1 if the version can not be read.
                int oobVersion = 1;
                try {
                    // Same rule as the plain success: the version is read at callback time, and if
                    // reading it throws, v1 handling is used.
                    oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();
                }
                catch (HyprException e) {
                    if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                        Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess exception", e);
                }
                App.isShowDebug(hyprBaseActivity, -1);
                switch (oobVersion) {
                    case 1:
                        if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                            Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess(object) not expected");
                        // v1 is expected to complete without an object, so any object is treated
                        // as failure 1010 and the device is hard reset after the switch.
                        hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1010, "performOobDeviceRegistration onSuccess not expected object:" + result, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                        break;

                    case 2:
                        App.isShowDebug(hyprBaseActivity, -1);
                        try
                        {
                            // processing the OOB v2 device registration server response.
                            App.isShowDebug(hyprBaseActivity, -1);
                            // Only a ServerOobVersionedDeviceRegistrationsResponseV2 is accepted.
                            // Anything else, including null, becomes error 1109, which leads to a
                            // hard reset of the current remote device.
                            if( result != null && result instanceof ServerOobVersionedDeviceRegistrationsResponseV2 )
                            {
                                ServerOobVersionedDeviceRegistrationsResponseV2 serverOobLicenseDeviceSetupResponse =
                                        (ServerOobVersionedDeviceRegistrationsResponseV2 ) result;
                                // The RP config is built from the current app profile database id
                                // when the response arrives, not when the request was sent.
                                final ServerOobRpConfigV2 serverOobRpConfig =
                                        new ServerOobRpConfigV2(hyprBaseActivity, HyprSetup.getHyprUiAdapter().getCurAppProfileDbId());
                                if (App.isShowDebug(hyprBaseActivity, -1) == true) {
                                    serverOobRpConfig.isWorkstationLoginEnabled();
                                }
                                // The login cert is saved only when the app type is
                                // WorkstationOnly and the RP config enables workstation login. In
                                // every other case the response is accepted without saving a cert,
                                // and only the machine state is cleared and a soft reset done.
                                if (HyprSetup.getHyprUiAdapter().getCurRpAppType() == HyprRpAppType.WorkstationOnly
                                        && serverOobRpConfig.isWorkstationLoginEnabled() == true) {
                                    // workstation only, so we just saving the login cert.
                                    HyprRemoteDeviceData curRemoteDevice = HyprSetup.getHyprUiAdapter().getCurRemoteDevice();
                                    // With no current remote device the cert has nowhere to go.
                                    // This is reported as error 1109, and the device data is hard
                                    // reset after the switch.
                                    if (curRemoteDevice != null) {
                                        // saving login cert for workstation only.
                                        if (App.isShowDebug(hyprBaseActivity, -1) == true) {
                                            serverOobLicenseDeviceSetupResponse.getLoginCert();
                                        }
                                        // The cert is saved before the machine state is cleared
                                        // and the soft reset runs. If any of these throws, the
                                        // catch turns it into error 1109, the remaining steps are
                                        // skipped and the device is hard reset.
                                        curRemoteDevice.setLoginCert(hyprBaseActivity, serverOobLicenseDeviceSetupResponse.getLoginCert());
                                        // clear the machine state so it will not block OOB or password login attempts.
                                        HyprRemoteDeviceData _curRemoteDevice = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                                        if ((_curRemoteDevice != null) == true) {
                                            _curRemoteDevice.setMachineState(hyprBaseActivity, HyprMachineState.NO_STATUS);
                                        }
                                        // Save new info into user profile sub layers.
                                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                                    } else {
                                        hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1109, "performOobDeviceRegistration v2 process deviceData null.", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                                    }
                                } else {
                                    // clear the machine state of the current remote device.
                                    HyprRemoteDeviceData _curRemoteDevice = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                                    if ((_curRemoteDevice != null) == true) {
                                        _curRemoteDevice.setMachineState(hyprBaseActivity, HyprMachineState.NO_STATUS);
                                    }
                                    // Save new info into user profile sub layers.
                                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                                }
                            }  else {
                                hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1109, "performOobDeviceRegistration v2 process object not valid ServerOobLicenseDeviceSetupResponse", 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                            }

                        } catch (HyprException hyprException) {
                            // Any HyprException while handling the v2 response becomes error 1109
                            // with the exception text. A partly applied update, such as a saved
                            // cert with no soft reset, therefore still ends in a hard reset and
                            // onFail.
                            hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1109, "performOobDeviceRegistration v2 process exception: " + hyprException.toString(), 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                        }
                        break;

                    default:
                        String description = "performOobDeviceRegistration unsupported OOB Version.";
                        hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, description, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                        break;
                }

                // Every failure branch above overwrites hyprStatusResult with a full error, so the
                // single-argument result from the top of this method reaches this check only when
                // the response was handled without error. On failure the current remote device is
                // hard reset before the caller is told; on success nothing more is cleared.
                if (hyprStatusResult.isSuccess() != true) {
                    // remove the remote device data on failure.
                    try {
                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(hyprBaseActivity);
                    } catch (HyprException hyprException) {
                        if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                            Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onSuccess exception", hyprException);
                    }
                    hyprOperationCallback.onFail(hyprStatusResult);
                }
                else {
                    hyprOperationCallback.onSuccess();
                }
            }

            // OOB DEVICE REGISTRATION PROCESS COMPLETION/ERROR.
            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                // The caller gets onFail before the current remote device is hard reset. A reset
                // error is only logged and never causes a second callback.
                hyprOperationCallback.onFail(hyprStatusResult);
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(hyprBaseActivity);
                } catch (HyprException e) {
                    if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                        Log.e("HYPR_CM_HyprUAOperation", "performOobDeviceRegistration onFail exception", e);
                }
            }
        };

        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the persona data.
        boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
        if (appProfilesEnabled) {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        //
        // PERFORM THE OOB DEVICE REGISTRATION OPERATION
        //
        int oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();
        // Only versions 1 and 2 send a request. Any other value fails at once with 1020, the
        // callback above is never used and no remote device reset happens.
        switch (oobVersion) {
            case 1:
                HyprUafUserAgent.getInstance().oobDeviceRegistrationV1(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            case 2:
                HyprUafUserAgent.getInstance().oobDeviceRegistrationV2(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            default:
                String description = "performOobDeviceRegistration unsupported OOB Version.";
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, description, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                hyprOperationCallback.onFail(hyprStatusResult);
                return;
        }
    }

    /**
     * performWorkstationUnlock request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */

    public final void performWorkstationUnlock(final HyprBaseActivity hyprBaseActivity,
                                               final HyprOperationCallback hyprOperationCallback) throws HyprException {

        // Clears the current operation aaids so that aaids from an earlier operation are not
        // carried into this one. performOperation reads this list when its callback runs.
        HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            // Any payload here is unexpected and is reported as 1010.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performWorkstationUnlock onSuccess not expected object:" + o, 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            // Error 1112 is treated as a timeout. The only extra effect is a log line, and the
            // caller receives the same status either way.
            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                if (hyprStatusResult.getErrorCode() == 1112 && App.isShowRelease(hyprBaseActivity, 66561L)) {
                    Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlock was a timeout.");
                }
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the persona data.
        if (HyprSetup.getDataModel().isAppProfilesEnabled())
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        //
        // PERFORM FIDO WorkstationUnlock OPERATION
        //
        HyprUafUserAgent.getInstance().workstationUnlock(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performWorkstationUnlockComplete request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */

    public final void performWorkstationUnlockComplete(final HyprBaseActivity hyprBaseActivity,
                                                       final HyprOperationCallback hyprOperationCallback) throws HyprException {

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                // After an unexpected object success the caller gets failure 1010 first, and then
                // the current remote device is soft reset. A reset error is only logged.
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performWorkstationUnlockComplete onSuccess not expected object:" + o, 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));

                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                } catch (HyprException hyprException) {
                    if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                        Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlockComplete onSuccess hyprException", hyprException);
                }
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);

                // On failure the current remote device is soft reset after the caller is told. The
                // plain success path leaves it as it is.
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                } catch (HyprException hyprException) {
                    if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                        Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlockComplete onFail hyprException", hyprException);
                }
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the persona data.
        if (HyprSetup.getDataModel().isAppProfilesEnabled()) {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        int oobVersion = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion();
        // Versions 1 and 2 choose the v1 or v2 completion call. Other versions fail with 1020, and
        // since the callback is never reached no soft reset happens.
        switch (oobVersion) {
            case 1:
                HyprUafUserAgent.getInstance().workstationUnlockCompleteV1(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            case 2:
                HyprUafUserAgent.getInstance().workstationUnlockCompleteV2(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
                break;

            default:
                String description = "performWorkstationUnlockComplete unsupported OOB Version.";
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1020, description, 4010, hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                hyprOperationCallback.onFail(hyprStatusResult);
                return;
        }

    }

    /**
     * performWorkstationUnlockCancel request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */

    public final void performWorkstationUnlockCancel(final HyprBaseActivity hyprBaseActivity,
                                                     final HyprOperationCallback hyprOperationCallback)
            throws HyprException {

        // Clears the current operation aaids before the cancel, so a later performOperation
        // callback does not pick up aaids from an earlier operation.
        HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            // No payload is expected here. Any object is reported as failure 1010, then the
            // current remote device is soft reset; a reset error is only logged.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performWorkstationUnlockCancel onSuccess not expected object:" + o, 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                } catch (HyprException hyprException) {
                    if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                        Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlockCancel onSuccess hyprException", hyprException);
                    }
                }
            }

            // The reset runs after the failure has been forwarded, so the caller sees the
            // original result, not a reset error.
            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(hyprBaseActivity);
                } catch (HyprException hyprException) {
                    if (App.isShowRelease(hyprBaseActivity, 66561L)) {
                        Log.e("HYPR_CM_HyprUAOperation", "performWorkstationUnlockCancel onFail hyprException", hyprException);
                    }
                }
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the persona data.
        if (HyprSetup.getDataModel().isAppProfilesEnabled()) {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        //
        // PERFORM FIDO WorkstationUnlockCancel OPERATION
        //
        HyprUafUserAgent.getInstance().workstationUnlockCancel(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performWorkstationStatus request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @throws HyprException in fatal errors.
     */

    public final void performWorkstationStatus(final HyprBaseActivity hyprBaseActivity,
                                               final HyprOperationCallback hyprOperationCallback) throws HyprException {

        // Clears the current operation aaids before the status request, for the same reason as the
        // other workstation calls.
        HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            // A success carrying an object is not expected and is reported as failure 1010.
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                hyprOperationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performWorkstationStatus onSuccess not expected object:" + o, 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the persona data.
        boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
        if (appProfilesEnabled)
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        //
        // PERFORM FIDO WorkstationStatus OPERATION
        //
        HyprUafUserAgent.getInstance().workstationStatus(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performWorkstationDeregister request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @param remoteDeviceDbIds array list of the remote devices that needed to get cleared.
     * @throws HyprException in fatal errors.
     */

    public final void performWorkstationDeregister(final HyprBaseActivity hyprBaseActivity,
                                                   final HyprOperationCallback hyprOperationCallback,
                                                   final List<String> remoteDeviceDbIds) throws HyprException {

        // Clears the current operation aaids before the deregistration request.
        HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                // should not get here.
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the remote devices.
        List<HyprRemoteDeviceData> remoteDeviceDatas = new ArrayList<>();
        // remoteDeviceDbIds must not be null, because the loop iterates it directly. Ids with no
        // matching device in the current user profile are skipped and logged only when
        // App.isShowDebug allows; they do not fail the operation.
        for (String remoteDeviceDbId : remoteDeviceDbIds) {
            HyprRemoteDeviceData remoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getRemoteDevice(remoteDeviceDbId);
            if (remoteDeviceData != null) {
                remoteDeviceDatas.add(remoteDeviceData);
            } else {
                // not causing a failure.
                if( App.isShowDebug(hyprBaseActivity, -1) == true )
                    Log.e("HYPR_CM_HyprUAOperation", "performWorkstationDeregister not found remoteDeviceDbId:" + remoteDeviceDbId);
            }
        }
        // The list holds only the devices that were found, in the order of the given ids, and each
        // repeated id adds another entry. If none match, an empty list is still sent.
        hyprUafOperationData.setRemoteDeviceDatas(remoteDeviceDatas);

        // set the persona data.
        boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
        if(appProfilesEnabled)
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        HyprUafUserAgent.getInstance().workstationDeregister(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performBrowserDeregister request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @param remoteDeviceDbIds array list of the remote devices that needed to get cleared.
     * @throws HyprException in fatal errors.
     */

    public final void performBrowserDeregister(final HyprBaseActivity hyprBaseActivity,
                                               final HyprOperationCallback hyprOperationCallback,
                                               final List<String> remoteDeviceDbIds)
            throws HyprException {

        // Clears the current operation aaids before the browser deregistration request.
        HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();

        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                // should not get here.
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the remote devices.
        List<HyprRemoteDeviceData> remoteDeviceDatas = new ArrayList<>();
        // Same lookup rule as the workstation deregistration: the ids list must not be null, and
        // unknown ids are skipped without failing.
        for (String remoteDeviceDbId : remoteDeviceDbIds) {
            HyprRemoteDeviceData remoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getRemoteDevice(remoteDeviceDbId);
            if (remoteDeviceData != null) {
                remoteDeviceDatas.add(remoteDeviceData);
            } else {
                // not causing a failure.
                if( App.isShowDebug(hyprBaseActivity, -1) == true ) {
                    Log.e("HYPR_CM_HyprUAOperation", "performBrowserDeregister not found remoteDeviceDbId:" + remoteDeviceDbId);
                }
            }
        }
        // Only the devices that were found are sent. The list can be empty when no id matched.
        hyprUafOperationData.setRemoteDeviceDatas(remoteDeviceDatas);

        // set the persona data.
        boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
        if(appProfilesEnabled == true)
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        //
        // PERFORM FIDO BrowserDeregister OPERATION
        //

        HyprUafUserAgent.getInstance().browserDeregister(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performLogDiagnostic request for FIDO ops.
     *
     * @param hyprBaseActivity used for the UI.
     * @param hyprOperationCallback call back for the result of the requests.
     * @param transactionContext the transaction context sent with the diagnostic log.
     * @throws HyprException in fatal errors.
     */

    public final void performLogDiagnostic(final HyprBaseActivity hyprBaseActivity,
                                           final HyprOperationCallback hyprOperationCallback,
                                           final String transactionContext) throws HyprException {

        // Unlike performOperation, this does not clear the current operation aaids, and the
        // transaction context is passed on even when it is null or empty.
        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                hyprOperationCallback.onSuccess();
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object o) {
                // should not get here.
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                hyprOperationCallback.onFail(hyprStatusResult);
            }
        };

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();

        // setting the FIDO RP with the current RP data
        hyprUafOperationData.setRelyingParty(new HyprUafOobRelyingPartyAdapter(HyprSetup.getDataModel().getUafFidoData()));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // add the current user profile.
        hyprUafOperationData.setHyprUserData(HyprSetup.getHyprUiAdapter().getCurUserProfile());

        // set the transaction context.
        hyprUafOperationData.setTransactionContext(transactionContext);

        // set the persona data.
        boolean appProfilesEnabled = HyprSetup.getDataModel().isAppProfilesEnabled();
        if (appProfilesEnabled)
        {
            hyprUafOperationData.setPersona(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona());
        }

        //
        // PERFORM FIDO LogDiagnostic OPERATION
        //

        HyprUafUserAgent.getInstance().logDiagnostic(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
    }

    /**
     * performOperation wrappers the hypr user agent processing.
     * @param hyprBaseActivity used for the UI.
     * @param hyprRequest the request type for the FIDO operation.
     * @param hyprAuthenticatorData the authenticator to operate on, or null to use the current operation aaids.
     * @param hyprOperationCallback call back for the completion of the generic FIDO operation.
     * @param removeAaids aaids to deregister, may be null.
     * @param transactionContext Simple Transaction String - could be null.
     * @param hyprPersonaExtraData extra data added to the persona, may be null.
     * @throws HyprException in fatal errors.
     */

    public final void performOperation(final HyprBaseActivity hyprBaseActivity, final Request hyprRequest,
                                       final AuthenticatorData hyprAuthenticatorData, final HyprOperationCallback hyprOperationCallback,
                                       final List<String> removeAaids, final String transactionContext,
                                       final HyprPersonaExtraData hyprPersonaExtraData) throws HyprException {

        // resetting any ongoing aaids while operating...
        HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();

        // GENERAL FIDO OPERATION

        // preparing the FIDO object for auth request operation start.
        HyprUafOperationData hyprUafOperationData = new HyprUafOperationData(HyprSetup.getDataModel().getUserData(),
                hyprRequest, HyprSetup.getDataModel().getUafFidoData(),
                ((hyprAuthenticatorData != null)?hyprAuthenticatorData.getAaid():""));

        // setting the FIDO data with the current FIDO data
        hyprUafOperationData.setFidoData(HyprSetup.getDataModel().getUafFidoData());

        // if there is aaids to remove then put them in the hyprUafOperationData.
        if( removeAaids!=null && removeAaids.isEmpty()!=true) {
            // Deregistration aaids are set only for a non-null, non-empty list. An empty list
            // leaves the operation data untouched.
            hyprUafOperationData.setDeregAaids(removeAaids);
        }

        // update the simple transaction string to the FIDO object data before starting the operation.
        if( (TextUtils.isEmpty(transactionContext) == false) == true) {
            // TextUtils.isEmpty is true for both null and an empty string, so only a non-empty
            // transaction string is passed on.
            hyprUafOperationData.setTransactionContext(transactionContext);
        }

        // the progress indicator is shown unless an OOB operation runs without a valid mobile initiated machine unlock.
        final View progressView;

        // The spinner is skipped when OOB is enabled and any of these holds: the mobile initiated
        // machine unlock has not started, a push authorization has started, or there is no valid
        // current remote device. Example: OOB enabled, unlock started, no push started and a valid
        // device means the spinner is shown. With OOB disabled it is always shown.
        if (HyprSetup.getDataModel().getUafFidoData().isOobEnabled() == true
                && ((HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().isOobMobileInitiatedMachineUnlockStarted() != true)
                    || (HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().isOobPushAuthorizationStarted() == true)
                    || ((HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().isExistAndValidCurRemoteDevice()) != true))) {
            progressView = null;
        } else {
            // The spinner covers the whole activity content, MATCH_PARENT in both directions. The
            // callback paths below hide it and remove it from the view tree.
            progressView = hyprBaseActivity.getLayoutInflater().inflate(R.layout.hypr_common_view_progress_spinner, null);
            hyprBaseActivity.addContentView(progressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        if( App.isShowDebug(hyprBaseActivity, -1) == true ) {
            HyprSetup.getDataModel().isAppProfilesEnabled();
        }

        if( (HyprSetup.getDataModel().isAppProfilesEnabled()) == true) {
            if( App.isShowDebug(hyprBaseActivity, -1) == true ) {
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona();
            }
            // Extra data is set on the current app profile's persona before the persona is
            // attached. When no extra data is given, this code leaves the persona as it is.
            HyprPersona hyprPersona  = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona();
            if ((hyprPersonaExtraData != null) == true) {
                hyprPersona.setExtraData(hyprPersonaExtraData); // adding the extra data into the Persona object before we provide it to FIDO Operation.
            }
            hyprUafOperationData.setPersona(hyprPersona);
        }

        // progressView has to be assigned before this point, because the anonymous callback
        // captures it as a final local.
        final HyprUserAgentCallback userAgentCallback = new HyprUserAgentCallback() {
            private Request requestType = hyprRequest;
            private AuthenticatorData authData = hyprAuthenticatorData;
            private HyprOperationCallback operationCallback = hyprOperationCallback;
            private HyprBaseActivity hostActivity = hyprBaseActivity;
            private View progressViewRef = progressView;

            // returns the authenticators of the operation, or null if one of them is missing.
            private List<AuthenticatorData> collectAuthenticators() {
                // With an authenticator given by the caller, the result holds only that one and
                // the current operation aaids are ignored. Otherwise the list is built from the
                // current operation aaids as they are when the callback runs. An empty aaid list,
                // or any aaid with no AuthenticatorData, makes the whole result null. Example:
                // aaids [a1, a2] with only a1 known gives null, not [a1].
                List<AuthenticatorData> resultAuthenticatorDatas = new ArrayList<AuthenticatorData>();

                App.isShowDebug(hostActivity, -1);
                if (authData == null) {
                    if( App.isShowDebug(hostActivity, -1) == true ) {
                        HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids().size();
                    }
                    if ((HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids().size() > 0)) {
                        for (String aaid : HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids()) {
                            AuthenticatorData authenticatorData = HyprSetup.getDataModel().getUserData().getAuthenticatorData(aaid);
                            if ((authenticatorData == null) == true) {
                                // fatal problem - error should be returned to the caller.
                                if( App.isShowDebug(hostActivity, -1) == true ) {
                                    Log.e("HYPR_CM_HyprUAOperation", "getAuthenticatorDatas null for aaid:" + aaid);
                                }
                                // The partial list is discarded, so one unknown aaid fails the
                                // whole operation rather than updating only the known
                                // authenticators.
                                resultAuthenticatorDatas = null;
                                break;
                            }
                            else {
                                boolean flag = App.isShowDebug(hostActivity, -1);
                                if (flag == true) {
                                    authenticatorData.getAaid();
                                }
                                resultAuthenticatorDatas.add(authenticatorData);
                            }
                        }
                    }
                    else {
                        resultAuthenticatorDatas = null;
                    }
                }
                else {
                    // single authenticator given by the caller.
                    resultAuthenticatorDatas.add(authData);
                }

                return resultAuthenticatorDatas;
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity) {
                App.isShowDebug(hyprBaseActivity, -1);
                if ((progressViewRef != null) == true) {
                    // The spinner is hidden before anything else, so it goes away on every
                    // outcome, including the null authenticator failure below.
                    removeProgressView(progressViewRef);
                }
                List<AuthenticatorData> authenticatorDatas = collectAuthenticators();

                App.isShowDebug(hyprBaseActivity, -1);
                // A null list means the authenticators of this operation cannot be identified. The
                // user agent's success is then reported to the caller as failure 1011, and no
                // authenticator state changes.
                if( (authenticatorDatas == null) == true) {
                    if( App.isShowRelease(hyprBaseActivity, 66561L) == true ) {
                        Log.e("HYPR_CM_HyprUAOperation", "performOperation onSuccess AuthenticatorData null");
                    }
                    operationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                            1011, "performOperation onSuccess AuthenticatorData null", 4010,
                            hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                } else {

                    // got list of AuthenticatorData.
                    for (AuthenticatorData authenticatorData : authenticatorDatas) {
                        if( App.isShowDebug(hyprBaseActivity, -1) == true ) {
                            authenticatorData.getAaid();
                        }
                        // requestType is the same on every pass. An unsupported type therefore
                        // fails at the first authenticator, before any state has changed, and
                        // onSuccess is never called.
                        switch (requestType) {
                            case Register:
                            case Authenticate:
                                // Register and authenticate mark each authenticator registered,
                                // logged in and available, and record it as the latest aaid. With
                                // several authenticators the last one in the list ends up as the
                                // latest.
                                authenticatorData.setRegistered(hyprBaseActivity, true);
                                authenticatorData.setLoggedIn(hyprBaseActivity, true);
                                authenticatorData.setAvailable(hyprBaseActivity, true);
                                HyprSetup.getDataModel().getUserData().setLatestAuthenticatorAaid(hyprBaseActivity, authenticatorData.getAaid());
                                if (App.isShowDebug(hyprBaseActivity, -1) == true) {
                                    authenticatorData.getAaid();
                                    authenticatorData.isLoggedIn();
                                    authenticatorData.isAvailable();
                                    authenticatorData.isRegistered();
                                    HyprSetup.getDataModel().getUserData().getAuthenticatorData(authenticatorData.getAaid()).getAaid();
                                    HyprSetup.getDataModel().getUserData().getAuthenticatorData(authenticatorData.getAaid()).isLoggedIn();
                                    HyprSetup.getDataModel().getUserData().getAuthenticatorData(authenticatorData.getAaid()).isAvailable();
                                    HyprSetup.getDataModel().getUserData().getAuthenticatorData(authenticatorData.getAaid()).isRegistered();
                                }
                                break;

                            // Deregister calls resetAaid for each authenticator instead of
                            // changing its flags.
                            case Deregister:
                                // deregistered, reset the aaid.
                                HyprSetup.getDataModel().getUserData().resetAaid(hyprBaseActivity, authenticatorData.getAaid());
                                break;

                            default:
                                String errorStr = "performOperation onSuccess invalid request type:" + requestType;
                                if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                                    Log.e("HYPR_CM_HyprUAOperation", errorStr);
                                operationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                                        1011, errorStr, 4010,
                                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                return;
                        }
                    }

                    // Reached only after every authenticator in the list has been updated.
                    operationCallback.onSuccess();
                }
            }

            @Override
            public void onSuccess(HyprBaseActivity hyprBaseActivity, Object hyprStatusResult) {
                App.isShowDebug(hyprBaseActivity, -1);
                if ((progressViewRef != null) == true) {
                    removeProgressView(progressViewRef);
                }
                // A success carrying an object is not expected for generic operations. It is
                // reported as failure 1010, and authenticator state is not touched.
                operationCallback.onFail(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1010, "performOperation onSuccess not expected object:" + hyprStatusResult, 4010,
                        hyprBaseActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            }

            @Override
            public void onFail(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) {
                App.isShowDebug(hyprBaseActivity, -1);
                if ((progressViewRef != null) == true) {
                    removeProgressView(progressViewRef);
                }
                // Local state is changed before the caller's onFail, so the caller already sees
                // the updated flags. Every request type, including unknown ones, ends in onFail
                // with the user agent's original result.
                switch (requestType) {
                    case Register:
                        // the registration failed, mark the authenticators as not registered.
                        List<AuthenticatorData> authenticatorDatas = collectAuthenticators();

                        // Called again here, so the authenticators come from the current operation
                        // aaids as they are at failure time.
                        App.isShowDebug(hyprBaseActivity, -1);
                        if ((authenticatorDatas == null) != true) {
                            for (int i = 0; i < authenticatorDatas.size(); i++) {
                                authenticatorDatas.get(i).setRegistered(hyprBaseActivity, false);
                                authenticatorDatas.get(i).setAvailable(hyprBaseActivity, false);
                                authenticatorDatas.get(i).setLoggedIn(hyprBaseActivity, false);
                            }
                        }
                        else {
                            if( (App.isShowRelease(hyprBaseActivity, 66561L) == true) == true ) {
                                Log.e("HYPR_CM_HyprUAOperation", "performOperation onFail AuthenticatorData null");
                            }
                        }
                        break;

                    case Authenticate:
                        // A failed authentication logs out all of the user's authenticators, not
                        // only those used by this operation.
                        HyprSetup.getDataModel().getUserData().logOutAll(hyprBaseActivity);
                        break;

                    // A failed deregistration keeps the current authenticator state.
                    case Deregister:
                        // do nothing (remain state).
                        break;

                    default:
                        // An unknown type is only logged here; the caller still receives the
                        // original failure below.
                        if( App.isShowRelease(hyprBaseActivity, 66561L) == true )
                            Log.e("HYPR_CM_HyprUAOperation", "performOperation onFail invalid request type:" + requestType);
                }

                operationCallback.onFail(hyprStatusResult);
            }
        };

        // The spinner added above stays visible until the user agent calls one of the callback
        // methods, or until the call below throws.
        try {
            HyprUafUserAgent.getInstance().uafOperation(hyprBaseActivity, hyprUafOperationData, userAgentCallback);
        } catch (RuntimeException e) {
            if (progressView != null) {
                removeProgressView(progressView);
            }
            throw e;
        }
    }
}
