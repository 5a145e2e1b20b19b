/*
 * Runs a progress screen through three steps: out-of-band device setup, FIDO registration and
 * out-of-band device registration. Each outcome becomes state changes on the current profiles and
 * a success or failure report to the UI adapter reached through HyprSetup. Each step starts an
 * operation on HyprUserAgentOperation with a callback from a matching factory method, and the
 * callbacks hand off to overridable hooks whose base versions only log. Two fields carry state
 * across the asynchronous calls: the read timeout saved before a workstation registration, and the
 * user-presence dialog that either registration callback cancels.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigTopLevelV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobRpConfigV2;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.dialogs.HyprAlertDialogs;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

import java.io.UnsupportedEncodingException;

public class HyprMachineProgressPresenter extends HyprProgressPresenter {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name, not under this
     * class's name.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Stays null unless startOobDeviceRegistration showed the user-presence dialog; both
     * registration callbacks check for null and isShowing before cancelling it.
     */
    private AlertDialog alertDialog;
    /**
     * Written only when the app type is WorkstationOnly at registration start; the registration
     * callbacks write it back under the same app-type check.
     */
    private int savedReadTimeoutSec;

    /**
     * Returns null until a user-presence dialog has been shown, and afterwards the last one shown,
     * even once it is cancelled.
     */
    public AlertDialog getAlertDialog() {
        return this.alertDialog;
    }

    public HyprMachineProgressPresenter(HyprProgressView view) {
        super(view);
    }

    /**
     * Hashes the stored initial setup PIN, clears it and starts the setup; a HyprException,
     * NullPointerException or UnsupportedEncodingException along the way resets the add-device
     * state and reports failure instead.
     */
    public void onOobRpDeviceSetup(HyprBaseActivity activity, HyprUserAgentOperation hyprUserAgentOperation) {
        try {
            if(App.isShowDebug(activity, -1L)) {
                HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getInitialOobDeviceSetupPin();
            }
            // SHA-256 of the stored PIN string; any null in the profile chain surfaces as a
            // NullPointerException that the first catch handles.
            byte pinhash[] = BasicTlvUtils.computeSha256(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getInitialOobDeviceSetupPin());
            // The PIN is cleared right after hashing and before the remote call, so the plain
            // value is no longer stored whichever way the setup ends.
            HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().setInitialOobDeviceSetupPin(activity, "");

            // A SHA-256 digest is 32 bytes, so the hex string sent is 64 characters.
            String hyPinHash = BasicTlvUtils.byteArrayToHexString(pinhash);
            // Only the hash goes out, with the UI adapter's push channel id and push id; the
            // outcome arrives later through the callback built below.
            hyprUserAgentOperation.performOobRpDeviceSetup(activity, hyPinHash, HyprSetup.getHyprUiAdapter().getPushChannelId(), HyprSetup.getHyprUiAdapter().getPushId(),
                getOobRpDeviceSetupCallback(activity, hyprUserAgentOperation));
        } catch (NullPointerException | UnsupportedEncodingException hyprException) {
            try {
                // Resetting to None keeps the session from staying in a half-started add-device
                // state after the failure.
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
            } catch (HyprException e) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "onOobRpDeviceSetup hyprException", e);
                }
            }
            // For these non-Hypr exceptions there is no nested status, so the exception text goes
            // into the message and the resolve action is CONTACT_SUPPORT.
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                    "onOobRpDeviceSetup: " + hyprException.toString(), 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
        } catch (HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onOobRpDeviceSetup hyprException", hyprException);
            }
            try {
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
            } catch (HyprException e) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "onOobRpDeviceSetup exception", e);
                }
            }
            // Unlike the branch above, this one nests the exception's own status result instead of
            // a resolve action.
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                    "onOobRpDeviceSetup fail", 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed), hyprException.getStatusResult());
            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
        }

    }

    /**
     * onSuccess runs onOobRpDeviceSetupSuccess and turns any HyprException or NullPointerException
     * it throws into a reported failure. onFail logs the incoming result and runs
     * onOobRpDeviceSetupFail, reporting again if that hook throws.
     */
    protected HyprUserAgentOperation.HyprOperationCallback getOobRpDeviceSetupCallback(HyprBaseActivity activity, HyprUserAgentOperation userAgentOperation) {
        return new HyprUserAgentOperation.HyprOperationCallback() {
            @Override
            public void onSuccess() {
                try {
                    onOobRpDeviceSetupSuccess(activity, userAgentOperation);
                } catch (NullPointerException | HyprException hyprException) {
                    try {
                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                    } catch (HyprException e) {
                        if (App.isShowRelease(activity, 67585L)) {
                            // This runs only when the state reset itself failed; the hook's
                            // exception is logged if it is a HyprException, otherwise the reset's
                            // exception.
                            Log.e(logTag, "getOobRpDeviceSetupCallback onSuccess exception",
                                    hyprException instanceof HyprException ? hyprException : e);
                        }
                    }
                    HyprStatusResult hyprStatusResult;
                    // The exception type chooses the constructor: a HyprException nests its status
                    // result, while a NullPointerException supplies its text and CONTACT_SUPPORT.
                    if (hyprException instanceof HyprException) {
                        hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                                "getOobRpDeviceSetupCallback onFail", 4010,
                                activity.getString(R.string.hypr_error_display_operation_failed), ((HyprException) hyprException).getStatusResult());
                    } else {
                        hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                                "getOobRpDeviceSetupCallback: " + hyprException.toString(), 4010,
                                activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    }
                    HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
                }
            }

            @Override
            public void onFail(HyprStatusResult hyprStatusResult) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "getOobRpDeviceSetupCallback onFail:" + hyprStatusResult);
                }
                try {
                    onOobRpDeviceSetupFail(activity, hyprStatusResult);
                } catch (NullPointerException hyprException) {
                    try {
                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                    } catch (HyprException e) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, "getOobRpDeviceSetupCallback onFail exception", e);
                        }
                    }
                    // The server's incoming result is kept as the nested result, and the exception
                    // text is added to the message.
                    HyprStatusResult hyprStatusResultNew = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                            "getOobRpDeviceSetupCallback onFail: " + hyprException.toString(), hyprStatusResult);
                    HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResultNew);
                } catch (HyprException e) {
                    try {
                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                    } catch (HyprException exp) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, "getOobRpDeviceSetupCallback onFail exception", e);
                        }
                    }
                    // Here the hook's HyprException status replaces the incoming result as the
                    // nested one.
                    HyprStatusResult hyprStatusResultNew = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                            "getOobRpDeviceSetupCallback onFail", 4010,
                            activity.getString(R.string.hypr_error_display_operation_failed), e.getStatusResult());
                    HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResultNew);
                }
            }
        };
    }

    // derived classes will implement their own onOobRpDeviceSetupSuccess
    //
    protected void onOobRpDeviceSetupSuccess(HyprBaseActivity activity, HyprUserAgentOperation hyprUserAgentOperation) throws HyprException {
        // The base version only logs, and only when App.isShowDebug allows; it returns normally,
        // so the callback treats setup as succeeded with no follow-up step.
        if (App.isShowDebug(activity, -1L)) {
            Log.e(logTag, "onOobRpDeviceSetupSuccess needs to be overriden or it will fail if used otherwise.");
        }
    }

    // derived classes will implement their own onOobRpDeviceSetupFail
    //
    protected void onOobRpDeviceSetupFail(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) throws HyprException {
        // Returns normally, so a setup failure handled only by this base version produces no UI
        // report.
        if (App.isShowDebug(activity, -1L)) {
            Log.e(logTag, "onOobRpDeviceSetupFail needs to be overriden or it will fail if used otherwise.");
        }
    }


    /**
     * Works out the two persona flags, then starts the request from getFidoRequest, by default a
     * registration. Failures go to the onPostStartFido error hooks: text for a
     * NullPointerException, the status result for a HyprException.
     */
    protected void startFido(HyprBaseActivity activity, HyprUserAgentOperation hyprUserAgentOperation) {
        App.isShowDebug(activity, -1L);
        boolean isFirstDevice = false;
        boolean isAddDevice = false;
        // A failure inside the inner try leaves the flags at whatever they held when it was
        // thrown, false unless already set.
        try {
            // a failure while reading the flags is only logged; the operation goes on with the flags set so far
            //
            try {
                // True only when the license is enabled, OOB is enabled and the current user has
                // not completed the initial OOB setup; for example true, true and false gives
                // true.
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().isLicenseEnabled()
                        && HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isOobEnabled()
                        && !HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile().isInitialOobDeviceSetupCompleted()) {
                    isFirstDevice = true;
                }

                // Uses the same three checks as isFirstDevice.
                if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().isLicenseEnabled()
                        && HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData().isOobEnabled()
                        && !HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile().isInitialOobDeviceSetupCompleted()) {
                    isAddDevice = true;
                }
            } catch (HyprException hyprException) {
                if (App.isShowDebug(activity, -1L)) {
                    Log.e(logTag, "startFido ingnoring exception", hyprException);
                }
            }

            HyprPersonaExtraData personaExtraData = new HyprPersonaExtraData(isFirstDevice, isAddDevice);

            // The callback gets mFragmentData, the fragment data inherited from
            // HyprProgressPresenter.
            hyprUserAgentOperation.performOperation(activity, getFidoRequest(activity), null, getFidoOperationCallback(activity, mFragmentData),
                    null, null, personaExtraData);

        } catch (NullPointerException hyprException) {
            try {
                onPostStartFidoErrorException(activity, "onStartFidoOperations: " + hyprException.toString());
            } catch (HyprException exp) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "startFido exception", exp);
                }
            }
        } catch (HyprException hyprException) {
            try {
                onPostStartFidoErrorHyprStatusResult(activity, "onStartFidoOperations", hyprException.getStatusResult());
            } catch (HyprException exp) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "startFido exception", exp);
                }
            }
        }
    }

    /**
     * A success only moves the session's add-device state to StartRegistrationComplete; a failure
     * is handed to onStartFidoFailHyprStatusResult. In both branches a HyprException is only
     * logged, never reported.
     */
    protected HyprUserAgentOperation.HyprOperationCallback getFidoOperationCallback(HyprBaseActivity activity, HyprProgressFragmentData fragmentData) {
        return new HyprUserAgentOperation.HyprOperationCallback() {
            @Override
            public void onSuccess() {
                App.isShowDebug(activity, -1L);
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.StartRegistrationComplete);
                } catch (HyprException e) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getFidoOperationCallback onSuccess hyprException", e);
                    }
                }
            }

            @Override
            public void onFail(HyprStatusResult hyprStatusResult) {
                App.isShowDebug(activity, -1L);
                try {
                    onStartFidoFailHyprStatusResult(activity, hyprStatusResult);
                } catch (HyprException e) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getFidoOperationCallback onFail hyprException", e);
                    }
                }
            }
        };
    }

    /**
     * Subclasses can override this to send a different request type to performOperation in
     * startFido.
     */
    protected Request getFidoRequest(HyprBaseActivity activity) {
        App.isShowDebug(activity, -1L);

        return Request.Register;
    }

    protected void onStartFidoFailHyprStatusResult(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) throws HyprException {
        // Returns early unless App.isShowDebug allows; either way it does nothing else, so an
        // unoverridden FIDO failure reaches no UI.
        if (!App.isShowDebug(activity, -1L)) return;
        Log.e(logTag, "onStartFidoFailHyprStatusResult needs to be overriden or it will fail if used otherwise.");
    }


    // this will do the necessary device registration calls: performOobDeviceRegistration
    //
    protected void startOobDeviceRegistration(HyprBaseActivity activity, HyprUserAgentOperation hyprUserAgentOperation) {
        // Order matters here: the timeout is raised before the registration call starts. The call
        // starts before the local RP config is read and merged, so the dialog and config updates
        // happen while the registration is already pending.
        App.isShowDebug(activity, -1L);
        try {
            HyprRpAppType hyprRpAppType = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprRpAppType();
            if (hyprRpAppType == HyprRpAppType.WorkstationOnly) {
                // keep the current read timeout and raise it while the workstation registration runs
                savedReadTimeoutSec = HyprSetup.getHyprUiAdapter().getReadTimeoutSec();
                HyprSetup.getHyprUiAdapter().setReadTimeoutSec(activity, 180);
                if(App.isShowDebug(activity, -1L)){
                    HyprSetup.getHyprUiAdapter().getReadTimeoutSec();
                }
            }
            hyprUserAgentOperation.performOobDeviceRegistration(activity, getOobDeviceRegistrationCallback(activity));
            // Loads the server OOB RP config stored for the current app profile's database id.
            ServerOobRpConfigV2 serverOobRpConfigV2 = new ServerOobRpConfigV2(activity, HyprSetup.getHyprUiAdapter().getCurAppProfileDbId());

            // The dialog is shown only for WorkstationOnly apps whose server config enforces user
            // presence; keeping it in the field lets the callbacks close it.
            if ((hyprRpAppType == HyprRpAppType.WorkstationOnly) && serverOobRpConfigV2.isWorkstationEnforcesUserPresence()) {
                alertDialog = HyprAlertDialogs.showAlertDialog(activity, activity.getString(R.string.hypr_user_presence_description_text), "");
            }

            ServerOobRpConfigTopLevelV2 serverOobRpConfigTopLevelV2 = HyprSetup.getDataModel().getRpConfig();
            // Common values are merged on every registration; workstation or web values only for
            // the matching app type, and only while that section is not yet set.
            serverOobRpConfigTopLevelV2.updateCommonValues(activity, serverOobRpConfigV2);
            if (hyprRpAppType == HyprRpAppType.WorkstationOnly && !serverOobRpConfigTopLevelV2.isWorkstationSet())
                serverOobRpConfigTopLevelV2.updateWorkstationValues(activity, serverOobRpConfigV2);
            if (hyprRpAppType == HyprRpAppType.BrowserOnly && !serverOobRpConfigTopLevelV2.isWebSet())
                serverOobRpConfigTopLevelV2.updateWebValues(activity, serverOobRpConfigV2);

        } catch (HyprException hyprException) {
            try {
                // Any HyprException here, including ones from the config reads and merges, goes to
                // the status-result error hook.
                onPostStartFidoErrorHyprStatusResult(activity, "startOobDeviceRegistration fail", hyprException.getStatusResult());
            } catch (HyprException exp) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "startOobDeviceRegistration hyprException" + exp);
                }
            }
        }
    }

    /**
     * Both outcomes restore the saved read timeout for WorkstationOnly apps and close the
     * user-presence dialog. Success then saves the completed-onboarding state and reports success;
     * failure goes to onDeviceRegistrationFailHyprStatusResult.
     */
    protected HyprUserAgentOperation.HyprOperationCallback getOobDeviceRegistrationCallback(HyprBaseActivity activity) {
        return new HyprUserAgentOperation.HyprOperationCallback() {
            @Override
            public void onSuccess() {
                App.isShowDebug(activity, -1L);

                try {

                    // The app type is read again here, so the timeout is restored only if it is
                    // still WorkstationOnly.
                    if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprRpAppType() ==
                            HyprRpAppType.WorkstationOnly) {
                        App.isShowDebug(activity, -1L);
                        // restore the read timeout saved before the registration
                        HyprSetup.getHyprUiAdapter().setReadTimeoutSec(activity, savedReadTimeoutSec);
                    }

                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }

                    HyprRemoteDeviceData remoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                    // An access record is added only when the current device exists and has a
                    // non-empty database id; getCurRemoteDeviceDbId returns an empty string in
                    // every other case.
                    if (!TextUtils.isEmpty(getCurRemoteDeviceDbId()) && remoteDeviceData != null) {
                        remoteDeviceData.getAccountData().addAccessData(activity, getCurRemoteDeviceDbId(), true, System.currentTimeMillis());
                    }
                    // Signup and onboarding are marked complete before the PIN is cleared and the
                    // device reset; a HyprException partway through keeps the writes already made
                    // and skips onActionSuccess.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().setSignupCompleted(activity, true);
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().setOnboardingCompleted(activity, true);

                    // clear the oob pin
                    //
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().setInitialOobDeviceSetupPin(activity, "");
                    // The soft reset comes after the access record, which reads the current remote
                    // device.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(activity);
                    HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile().setInitialOobDeviceSetupCompleted(activity, true);
                    // Success is reported to the UI only after every state write above has
                    // finished without throwing.
                    HyprSetup.getHyprUiAdapter().onActionSuccess(activity);

                } catch (HyprException hyprException) {
                    // Closed here as well, so a failure while saving state does not leave the
                    // user-presence prompt on screen.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }

                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getOobDeviceRegistrationCallback onSuccess FAILED with hyprException", hyprException);
                    }
                    try {
                        onPostStartFidoErrorHyprStatusResult(activity, "getOobDeviceRegistrationCallback onSuccess fail", hyprException.getStatusResult());
                    } catch (HyprException exp) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, "getOobDeviceRegistrationCallback onSuccess FAILED with hyprException", exp);
                        }
                    }
                }
            }

            @Override
            public void onFail(HyprStatusResult hyprStatusResult) {
                // The timeout restore has its own try, so a HyprException there is logged and the
                // dialog is still closed and the hook still runs.
                try {
                    if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprRpAppType() == HyprRpAppType.WorkstationOnly) {
                        App.isShowDebug(activity, -1L);
                        // restore the read timeout saved before the registration
                        HyprSetup.getHyprUiAdapter().setReadTimeoutSec(activity, savedReadTimeoutSec);
                    }
                } catch (HyprException hyprException) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getOobDeviceRegistrationCallback onFail FAILED with hyprException", hyprException);
                    }
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }

                if (App.isShowDebug(activity, -1L)) {
                    Log.e(logTag, "getOobDeviceRegistrationCallback onFail");
                }
                // Runs on every failure, after the timeout restore and dialog cancel, whatever
                // they did.
                onDeviceRegistrationFailHyprStatusResult(activity, hyprStatusResult);
            }
        };
    }

    // derived classes will implement their own onDeviceRegistrationFailHyprStatusResult
    //
    protected void onDeviceRegistrationFailHyprStatusResult(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
        // The base version returns at once unless App.isShowDebug allows; otherwise it only logs.
        if (!App.isShowDebug(activity, -1L)) return;
        Log.e(logTag, "onDeviceRegistrationFailHyprStatusResult needs to be overriden or it will fail if used otherwise.");
    }

    // derived classes will implement their own onPostStartFidoErrorException
    //
    protected void onPostStartFidoErrorException(HyprBaseActivity activity, String str) throws HyprException {
        // Used by startFido for a NullPointerException; str carries that exception's text.
        if (!App.isShowDebug(activity, -1L)) return;
        Log.e(logTag, "onPostStartFidoErrorException needs to be overriden or it will fail if used otherwise.");
    }

    // derived classes will implement their own onPostStartFidoErrorHyprStatusResult
    //
    protected void onPostStartFidoErrorHyprStatusResult(HyprBaseActivity activity, String str, HyprStatusResult hyprStatusResult) throws HyprException {
        // Used by startFido, startOobDeviceRegistration and the registration success callback with
        // a HyprException's status result; the base version only logs.
        if (App.isShowDebug(activity, -1L))
            Log.e(logTag, "onPostStartFidoErrorHyprStatusResult needs to be overriden or it will fail if used otherwise.");
    }

    /**
     * Never returns null: the result starts as an empty string and is replaced only by a non-empty
     * id. For example, a missing device, an empty id or a HyprException all give an empty string.
     */
    public String getCurRemoteDeviceDbId() {
        String ret = "";
        try {
            HyprRemoteDeviceData remoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
            if (remoteDeviceData != null) {
                String dbId = remoteDeviceData.getDbId();
                if (!TextUtils.isEmpty(dbId)) {
                    ret = dbId;
                }
            }
        } catch (HyprException ignored) {
        }

        return ret;
    }
}
