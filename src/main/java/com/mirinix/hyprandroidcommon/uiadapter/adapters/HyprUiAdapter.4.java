package com.mirinix.hyprandroidcommon.uiadapter.adapters;
import android.util.Log;
import androidx.fragment.app.Fragment;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.config.HyprStringConfig;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionBaseFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.add.HyprAddMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.delete.HyprDeleteMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.license.HyprOobLicenseDeviceSetupMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.unlock.HyprUnlockMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationAcceptAuthenticationFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationAcceptTransactionFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationProgressFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;

import java.io.Serializable;

/**
 * This base adapter's final onResume turns the stored activity result and the current
 * HyprApiAction into either failure handling or one dispatch step. Subclasses provide the screens
 * and callbacks it calls.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {
    // shared branch counters: evenCounter is kept even, oddCounter odd
    static int evenCounter;
    static int oddCounter = 1;
    /**
     * The tag follows the runtime subclass. A subclass named SampleAdapter logs as
     * "HYPR_CM_SampleAdapter", and an anonymous subclass, whose simple name is empty, logs as
     * "HYPR_CM_".
     */
    final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    private ActivityResultData activityResultData;

    /**
     * This runs on every resume of the activity. A failing status goes to cleanup or to
     * onActionFail, and a success status dispatches the current action.
     */
    public final void onResume(HyprBaseActivity activity) {
        try {
            // A missing result falls back to a fresh instance that lives only in this call and is
            // never stored.
            ActivityResultData activityResultData = getActivityResultData();
            if (activityResultData == null) {
                activityResultData = new ActivityResultData();
            }
            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getDataModel().getHyprApiActionData();
            }
            if (!activityResultData.getHyprStatusResult().isSuccess()) {
                if (App.isShowDebug(activity, -1L)) {
                    activityResultData.getErrorCleanupState();
                }
                // The process flag is cleared before onActionFail, so it cannot swallow the
                // dispatch on a later successful resume.
                if (activityResultData.getErrorCleanupState() == ActivityResultData.ErrorCleanupState.None) {
                    activityResultData.setProcessActivityResult(false);
                    if (App.isShowDebug(activity, -1L)) {
                        activityResultData.getHyprStatusResult();
                    }
                    onActionFail(activity, activityResultData.getHyprStatusResult());
                } else {
                    // Cleanup runs only while the API action is still valid. With an invalid
                    // action, a pending cleanup state is left untouched and nothing is reported.
                    if (HyprSetup.getDataModel().getHyprApiActionData().isActionValid()) {
                        HyprApiAction hyprApiAction = HyprSetup.getDataModel().getHyprApiActionData().getAction();
                        if (hyprApiAction != null) {
                            // The two reset actions start deregistration cleanup and return
                            // without calling handleErrorCleanup. Every other action, and a null
                            // action, goes to handleErrorCleanup.
                            switch (hyprApiAction) {
                            case ResetApp:
                                startDeregAaidCleanup(activity, 16020);
                                return;
                            case ResetAppProfile:
                                startDeregAaidCleanup(activity, 15075);
                                return;
                            }
                        }
                        handleErrorCleanup(activity, activityResultData);
                    }
                }
            } else {
                // A result already handled as an activity result only consumes the flag here.
                // Nothing is dispatched on this resume; the next resume with a success status
                // dispatches the action.
                if (activityResultData.isProcessActivityResult()) {
                    App.isShowDebug(activity, -1L);
                    App.isShowDebug(activity, -1L);
                    activityResultData.setProcessActivityResult(false);
                    return;
                }
                App.isShowDebug(activity, -1L);
                // Status and flag are cleared before dispatch, so the next resume sees a failure
                // only if something sets one again.
                activityResultData.resetStatusResult();
                activityResultData.setProcessActivityResult(false);
                if (App.isShowDebug(activity, -1L)) {
                    HyprSetup.getDataModel().getHyprApiActionData().isActionValid();
                }
                // An invalid action is reported directly with code 1000 rather than thrown. It
                // therefore bypasses the catch after the switch and does not mark the result data
                // as populated.
                if (!HyprSetup.getDataModel().getHyprApiActionData().isActionValid()) {
                    onActionFail(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,
                                    "onSteadyState HyprApiActionData action is invalid.",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    return;
                }
                try {
                    HyprApiAction hyprApiAction = HyprSetup.getDataModel().getHyprApiActionData().getAction();
                    boolean isNull = hyprApiAction == null;
                    // This is thrown rather than reported directly, so it goes through the catch
                    // after the switch, which marks the result data as populated before calling
                    // onActionFail.
                    if (isNull) {
                        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                            1305,
                            "processAction action was null",
                            4010, activity.getString(R.string.hypr_error_display_operation_failed),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    }
                    Fragment curFragment = null;
                    // Screen cases share one pattern. They look up the fragment in
                    // R.id.fragment_login_activity and add the matching progress fragment only if
                    // a different one is there; otherwise they call the existing fragment's
                    // onResume directly. The same action can be dispatched on several resumes, and
                    // this pattern keeps a running progress screen from being replaced.
                    switch (hyprApiAction) {
                        // ResetApp, ResetAppProfile, DeleteUserProfile and DeleteAppProfile all
                        // show HyprDeleteMachineProgressFragment with the delete-user title. Only
                        // the OperationMode tells them apart.
                        case ResetApp:
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.ResetApp);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case ResetAppProfile:
                            getCurAppProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.ResetAppProfile);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        // The user agent operations hard-reset the current session first, so the
                        // request does not start with state from an earlier operation.
                        // PushTransaction sends an Authenticate request that also carries the
                        // transaction text.
                        case RegisterMachine:
                            getCurUserProfile();
                            getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().hardReset(activity);
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Register,
                                null);
                            break;
                        case Authenticate:
                            getCurUserProfile();
                            getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().hardReset(activity);
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Authenticate,
                                null);
                            break;
                        case PushTransaction:
                            getCurUserProfile();
                            getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().hardReset(activity);
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Authenticate,
                                HyprSetup.getDataModel().getHyprApiActionData().getTransactionText());
                            break;
                        // This sends Deregister without the hard reset that the cases above
                        // perform.
                        case RegisterMachineError:
                            getCurUserProfile();
                            performUserAgentOperation(activity,
                                getAuthenticatorFromApiActionData(activity),
                                Request.Deregister,
                                null);
                            break;
                        case AddMachine:
                            getCurUserProfile();
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().isStartScreenEnabled();
                                getCurUserProfile().isStartScreenCompleted();
                            }
                            // Screens are gated in a fixed order: start screen, then pre-OOB setup
                            // screen, then device setup. A step runs only when every earlier step
                            // is disabled or completed, so each resume shows at most one of them.
                            if (getCurUserProfile().isStartScreenEnabled() && !getCurUserProfile().isStartScreenCompleted()) {
                                App.isShowDebug(activity, -1L);
                                onOobStartScreen(activity);
                            } else {
                                if (App.isShowDebug(activity, -1L)) {
                                    getCurUserProfile().isPreOobSetupScreenEnabled();
                                    getCurUserProfile().isPreOobSetupScreenCompleted();
                                }
                                if (getCurUserProfile().isPreOobSetupScreenEnabled() && !getCurUserProfile().isPreOobSetupScreenCompleted()) {
                                    App.isShowDebug(activity, -1L);
                                    onPreOobSetupScreen(activity);
                                    // This branch is reached only when the start screen is
                                    // disabled or completed, and it then sets the start-screen
                                    // completion to false.
                                    setOobStartScreenCompleted(activity, false);
                                } else {
                                    // Reaching this point with no setup required is reported as
                                    // failure 1108 rather than as success.
                                    if (!isOobDeviceSetupRequired(activity)) {
                                        onActionFail(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                            1108,
                                            "onInitialOobDeviceSetup Out Of Band Device Setup already completed",
                                            4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                    } else {
                                        App.isShowDebug(activity, -1L);
                                        onOobDeviceSetupProgress(activity);
                                    }
                                }
                            }
                            break;
                        case AddUfLicenseSetup:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            // This follows the same one-fragment pattern with
                            // HyprOobLicenseDeviceSetupMachineProgressFragment, using the pairing
                            // title and OperationMode.AddLicenseSetup.
                            if ((!(curFragment instanceof HyprOobLicenseDeviceSetupMachineProgressFragment))) {
                                App.isShowDebug(activity, -1L);
                                HyprStringConfig strCfg = new HyprStringConfig(activity);
                                HyprProgressFragmentData hpfd = new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode
                                    .SPINNER_LARGE,
                                    strCfg.getPairingWorkstationTitleText(), "", "", true, false,
                                    HyprProgressFragmentData.OperationMode.AddLicenseSetup);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprOobLicenseDeviceSetupMachineProgressFragment.newInstance(hpfd));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case PairMachine:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprAddMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprStringConfig strCfg = new HyprStringConfig(activity);
                                // This constructor takes no OperationMode, unlike the other
                                // progress screens here.
                                HyprProgressFragmentData hpfd = new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode
                                    .SPINNER_LARGE,
                                    strCfg.getPairingWorkstationTitleText(), strCfg.getPairingWorkstationText(), "", true, false);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprAddMachineProgressFragment.newInstance(hpfd));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case UnlockWorkstation:
                            getCurUserProfile();
                            String remoteDeviceDbId = HyprSetup.getDataModel().getHyprApiActionData().getDbId();
                            App.isShowDebug(activity, -1L);
                            // The id from the API action must name an existing remote device
                            // before it becomes the current one. Otherwise failure 1161 is
                            // reported, and the return leaves onResume without showing a screen.
                            if (!getCurUserProfile().getRemoteDeviceDatas().isRemoteDeviceExists(remoteDeviceDbId)) {
                                onActionFail(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                    1161,
                                    "onUnlockWorkstation remoteDeviceDbId does not exist",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                return;
                            }
                            getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceDbId(activity, remoteDeviceDbId);
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprUnlockMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressFragmentData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    new HyprStringConfig(activity).getUnlockingWorkstationText1(),
                                    "",
                                    "",
                                    true, true);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprUnlockMachineProgressFragment.newInstance(hyprProgressFragmentData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        // DeleteMachine and DeleteRemoteDevice both use
                        // OperationMode.DeleteRemoteDevice; only the title string differs.
                        case DeleteMachine:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_workstation_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteRemoteDevice);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case UpdateMachineStates:
                            getCurUserProfile();
                            // The outcome of the update arrives through this callback: completion
                            // maps to onActionSuccess and failure maps to onActionFail.
                            UpdateMachineStatesCallback updateCallback = new UpdateMachineStatesCallback() {
                                @Override
                                public void onComplete(HyprStatusResult hyprStatusResult) {
                                    onActionSuccess(activity);
                                }

                                @Override
                                public void onFail(HyprStatusResult hyprStatusResult) {
                                    onActionFail(activity, hyprStatusResult);
                                }
                            };
                            try {
                                updateWorkstationMachineStates(activity, updateCallback);
                            } catch (HyprException updateException) {
                                onActionFail(activity, updateException.getStatusResult());
                            }
                            break;
                        case ServerCommunication:
                            getCurUserProfile();
                            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                1301,
                                "FUNCTIONALITY NOT IMPLEMENTED YET",
                                4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        case DeleteRemoteDevice:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if (!(curFragment instanceof HyprDeleteMachineProgressFragment)) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_browser_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteRemoteDevice);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case PushNotification:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            App.isShowDebug(activity, -1L);
                            if (App.isShowDebug(activity, -1L)) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState();
                            }
                            // This check comes before the once-only guard, so a user profile with
                            // no remote devices fails on every resume, even after processing has
                            // started.
                            if (getCurUserProfile().getRemoteDeviceDatas().getSize() <= 0) {
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, "startPushPayloadProcessing no remote devices setup - push failed");
                                }
                                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                    1108,
                                    "startPushPayloadProcessing remote device not exist",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            }
                            HyprSessionData curSessionData = getCurUserProfile().getRemoteDeviceDatas().getCurSessionData();
                            // the push payload is only consumed once per authorization
                            if (!curSessionData.isOobPushAuthorizationStarted()) {
                                // The started flag is set before any lookup, so a resume that
                                // arrives while processing is under way takes the else branch
                                // instead of consuming the payload a second time. Every failure
                                // below clears the flag again before throwing.
                                curSessionData.setOobPushAuthorizationStarted(true);
                                String payload = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getPushAppData().getPayload();
                                String payloadId = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getPushAppData().getPayloadId();
                                getCurUserProfile().getRemoteDeviceDatas().setServerOobPushPayloadShove(activity, payloadId, payload);
                                // Payload and id are read into locals before this reset, so the
                                // values handed to setServerOobPushPayloadShove and
                                // getRemoteDeviceFromPush are the ones from before it.
                                getCurAppProfile().getPushAppData().resetPayload();
                                HyprRemoteDeviceData remoteDeviceFromPush =
                                    getCurUserProfile().getRemoteDeviceDatas().getRemoteDeviceFromPush(activity, payloadId, payload);
                                if (remoteDeviceFromPush == null) {
                                    if (App.isShowRelease(activity, 67585L)) {
                                        Log.e(logTag, "startPushPayloadProcessing remote device not found - push failed");
                                    }
                                    // Clearing the flag before throwing lets a later resume start
                                    // push processing again. Without it, every following resume
                                    // would take the else branch and skip the device lookup and
                                    // HMAC check.
                                    curSessionData.setOobPushAuthorizationStarted(false);
                                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                        1108,
                                        "startPushPayloadProcessing remote device not exist",
                                        4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                }
                                if (!remoteDeviceFromPush.isValidServiceHmac(curSessionData)) {
                                    if (App.isShowRelease(activity, 67585L)) {
                                        Log.e(logTag, "startPushPayloadProcessing invalid hmac");
                                    }
                                    // This is the same reset as in the not-found case, so an HMAC
                                    // rejection also leaves the session free for another attempt.
                                    curSessionData.setOobPushAuthorizationStarted(false);
                                    throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                        1108,
                                        "startPushPayloadProcessing invalid hmac",
                                        4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                                }
                                if (App.isShowDebug(activity, -1L)) {
                                    curSessionData.toDisplayText();
                                }
                            } else {
                                App.isShowDebug(activity, -1L);
                            }
                            // This is read after the guard, so first and repeat resumes both reach
                            // the prompt choice. The session comes through
                            // HyprSetup.getHyprUiAdapter() rather than this adapter's own
                            // getCurUserProfile().
                            HyprSessionData pushSessionData =
                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData();
                            if (App.isShowDebug(activity, -1L)) {
                                pushSessionData.getTransactionData();
                            }
                            // Valid transaction data selects the transaction prompt; anything else
                            // selects the authentication prompt. If that prompt or
                            // HyprPushNotificationProgressFragment is already showing, it is left
                            // in place, so a resume during approval does not add the prompt again.
                            if (pushSessionData.getTransactionData().isValid()) {
                                if (!(curFragment instanceof HyprPushNotificationAcceptTransactionFragment)
                                    && !(curFragment instanceof HyprPushNotificationProgressFragment)) {
                                    App.isShowDebug(activity, -1L);
                                    new HyprAcceptTransactionBaseFragmentData(pushSessionData.getTransactionData().getAmount(),
                                        pushSessionData.getTransactionData().getType(),
                                        pushSessionData.getTransactionData().getText());
                                    addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                        HyprPushNotificationAcceptTransactionFragment.newInstance(new BaseFragmentData()));
                                } else {
                                    App.isShowDebug(activity, -1L);
                                }
                            } else {
                                if (!(curFragment instanceof HyprPushNotificationAcceptAuthenticationFragment)
                                    && !(curFragment instanceof HyprPushNotificationProgressFragment)) {
                                    App.isShowDebug(activity, -1L);
                                    addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                        HyprPushNotificationAcceptAuthenticationFragment.newInstance(new BaseFragmentData()));
                                } else {
                                    App.isShowDebug(activity, -1L);
                                }
                            }
                            break;
                        case RegisterApp:
                            // The API action's extra info becomes the device description of the
                            // new user profile. This case never calls getCurUserProfile() and
                            // reports success in the same resume.
                            final String deviceDescription = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                            getCurAppProfile().addUserProfile(activity, deviceDescription);
                            onActionSuccess(activity);
                            break;
                        case AddLicense:
                            getCurUserProfile();
                            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                1301,
                                "FUNCTIONALITY NOT IMPLEMENTED YET",
                                4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                        case DeleteUserProfile:
                            getCurUserProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if ((App.isShowDebug(activity, -1L))) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if ((!(curFragment instanceof HyprDeleteMachineProgressFragment))) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteUserProfile);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        case AddAppProfile:
                            // A missing AddAppData is thrown so that it is reported through the
                            // shared catch. Otherwise the profile is added and success is reported
                            // in the same resume.
                            if (HyprSetup.getDataModel().getHyprApiActionData().getAddAppData() == null) {
                                throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                                    1305,
                                    "processAction action AddAppData was null",
                                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                            } else {
                                onAddAppProfile(activity, HyprSetup.getDataModel().getHyprApiActionData().getAddAppData());
                                onActionSuccess(activity);
                            }
                            break;
                        case DeleteAppProfile:
                            getCurAppProfile();
                            curFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
                            if ((App.isShowDebug(activity, -1L))) {
                                getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                            }
                            if ((!(curFragment instanceof HyprDeleteMachineProgressFragment))) {
                                App.isShowDebug(activity, -1L);
                                HyprProgressFragmentData hyprProgressData = new HyprProgressFragmentData(
                                    HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                                    activity.getString(R.string.hypr_progress_large_spinner_delete_user_top),
                                    "",
                                    "",
                                    true, false,
                                    HyprProgressFragmentData.OperationMode.DeleteAppProfile);
                                addFragmentUniqueByResId(activity, R.id.fragment_login_activity,
                                    HyprDeleteMachineProgressFragment.newInstance(hyprProgressData));
                            } else {
                                App.isShowDebug(activity, -1L);
                                curFragment.onResume();
                            }
                            break;
                        // An unhandled action is only logged when release logging is on. No
                        // failure is reported to the subclass.
                        default:
                            if (App.isShowRelease(activity, 67585L)) {
                                Log.e(logTag, "processAction invalid action:" + HyprSetup.getDataModel().getHyprApiActionData().getAction());
                            }
                            break;
                    }
                } catch (HyprException hyprException) {
                    // Every HyprException from the dispatch ends here. The stored result data is
                    // marked as populated, then the failure goes to onActionFail.
                    getActivityResultData().setPopulatedFromActivityResult(true);
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "processAction", hyprException);
                    }
                    onActionFail(activity, hyprException.getStatusResult());
                }
            }
        } catch (HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onResume hyprException", hyprException);
            }
        }
    }

}
