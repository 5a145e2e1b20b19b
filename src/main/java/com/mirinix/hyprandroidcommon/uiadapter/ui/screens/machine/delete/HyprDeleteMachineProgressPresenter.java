/*
 * Runs a multi-step delete or reset of remote devices, user profiles and app profiles behind a
 * progress screen, tracking its progress in the DeleteRemoteDeviceState stored in the current
 * user's session data. Each onResume first runs setInitialState. While that state is None,
 * setInitialState validates the request held in the data model's HyprApiActionData and picks the
 * first step through prepareDeregistration. onResume then acts on the state: StartDeregistration
 * runs a browser or workstation deregister whose callback deletes the listed remote devices
 * locally, and StartFido hands over to the inherited startFido. The callback from
 * getFidoOperationCallback finishes the operation mode, deleting user profiles and walking the
 * remaining user and app profiles.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.delete;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.HyprMachineProgressPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the progress screen that deletes remote devices, user profiles and app profiles.
 */

public class HyprDeleteMachineProgressPresenter extends HyprMachineProgressPresenter {

    /**
     * Built from the runtime class, so here it reads HYPR_CM_HyprDeleteMachineProgressPresenter,
     * and a subclass would get its own name.
     */
    final String logTag = ("HYPR_CM_") + (getClass().getSimpleName());

    public HyprDeleteMachineProgressPresenter(HyprProgressView progressView) {
        super(progressView);
    }

    /**
     * Runs on every resume of the screen. setInitialState sets up the step when none is recorded,
     * then the recorded DeleteRemoteDeviceState decides the action. Each step is marked as started
     * before it runs, so a later resume lands in the default branch instead of starting it twice.
     * Any HyprException raised here, including one from throwFailure, ends in the catch at the
     * bottom.
     */
    public void onResume(final HyprBaseActivity activity, HyprUserAgentOperation operation) {
        try {
            // Debug-only read whose value is discarded; a failed read is swallowed, so this block
            // has no effect on the flow.
            if (App.isShowDebug(activity, -1L)) {
                try {
                    final HyprSessionData.DeleteRemoteDeviceState deleteRemoteDeviceState =
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                } catch (HyprException hyprException) {
                    // The state is only read for debugging here
                }
            }
            // Must run before the switch. On a fresh operation the state is None, and
            // setInitialState is what moves it to StartFido or StartDeregistration. It may also
            // finish or fail the whole operation itself without recording a step.
            setInitialState(activity);
            switch (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState()) {
                case StartFido:
                    // Marked FidoStarted before startFido, so a resume during the FIDO step does
                    // nothing instead of starting it again.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.FidoStarted);
                    startFido(activity, operation);
                    break;
                case StartDeregistration:
                    // Recorded before the remote call so a resume while it is pending falls into
                    // the default branch.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.DeregistrationStarted);
                    if (App.isShowDebug(activity, -1L)) {
                        final List<String> deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                    }
                    // Both branches build a callback with identical local cleanup; the app type
                    // only selects which deregister call on the operation is made.
                    HyprUserAgentOperation.HyprOperationCallback operationCallback;
                    switch (HyprSetup.getHyprUiAdapter().getCurAppProfile().getHyprRpAppType()) {
                        case BrowserOnly: {
                            operationCallback = new HyprUserAgentOperation.HyprOperationCallback() {

                                // Local cleanup after the remote deregister, run from both
                                // onSuccess and onFail, so local data is removed whatever the
                                // remote result. Every id in ExtraInfos is deleted, then the
                                // method either ends the operation or moves to the FIDO step.
                                // Example: a user with three remote devices and ExtraInfos holding
                                // one dbId ends with two left and reports success. With all three
                                // ids listed, the count reaches zero and the state moves to
                                // StartFido.
                                void deleteRemoteDevices(final HyprBaseActivity activity) throws HyprException {
                                    if (App.isShowDebug(activity, -1L)) {
                                        final List<String> deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                                    }

                                    final List<String> deviceIdsToDelete;
                                    // Both known app types read the ExtraInfos list that
                                    // setInitialState or prepareDeregistration filled. Any other
                                    // type yields an empty list, so nothing is deleted and only
                                    // the count check below runs.
                                    switch (HyprSetup.getHyprUiAdapter().getCurAppProfile().getHyprRpAppType()) {
                                        case BrowserOnly: {
                                            deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                                            break;
                                        }
                                        case WorkstationOnly: {
                                            deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                                            break;
                                        }
                                        default: {
                                            deviceIdsToDelete = new ArrayList<String> ();
                                        }
                                    }

                                    // A failing id is reported through onActionFail and the loop
                                    // continues with the remaining ids, so one failure does not
                                    // stop the others.
                                    for (String deviceIdToDelete : deviceIdsToDelete) {
                                        try {
                                            if (App.isShowDebug(activity, -1L)) {
                                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize();
                                            }
                                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().deleteRemoteDevice(activity, deviceIdToDelete);
                                        } catch (final HyprException hyprException) {
                                            if (App.isShowRelease(activity, 67585L)) {
                                                Log.e(logTag, "getDeviceDeregistrationCallback deviceRegistrationFinished hyprException", hyprException);
                                            }
                                            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
                                        }
                                    }
                                    if (App.isShowDebug(activity, -1L)) {
                                       HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize();
                                    }
                                    // Devices still left, as when only some dbIds were listed or a
                                    // deletion failed, end the operation as a success without a
                                    // FIDO step.
                                    if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize() > 0) {
                                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                                        return;
                                    }
                                    // With no devices left the FIDO step is queued. Setting
                                    // StartFido before the re-entry makes onResume take that
                                    // branch, because setInitialState skips its work when the
                                    // state is not None.
                                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.StartFido);

                                    // The qualified this calls the presenter's onResume rather
                                    // than a callback member, passing the operation captured from
                                    // the outer call.
                                    HyprDeleteMachineProgressPresenter.this.onResume(activity, operation);
                                }

                                @Override
                                public final void onSuccess() {
                                    // The debug check's result is discarded. Success simply runs
                                    // the local cleanup, and a HyprException from it is reported
                                    // as a failure.
                                    App.isShowDebug(activity, -1L);

                                    try {
                                        deleteRemoteDevices(activity);
                                    } catch (final HyprException hyprException) {
                                        if (App.isShowRelease(activity, 67585L)) {
                                            Log.e(logTag, "getDeviceDeregistrationCallback onSuccess hyprException", hyprException);
                                        }
                                        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
                                    }
                                }

                                @Override
                                public final void onFail(final HyprStatusResult hyprStatusResult) {
                                    if (App.isShowRelease(activity, 67585L)) {
                                        final String logMessage = "getDeviceDeregistrationCallback onFail hyprStatusResult:" + hyprStatusResult.toString();
                                        Log.e(logTag, logMessage);
                                    }

                                    try {
                                        deleteRemoteDevices(activity);
                                    } catch (final HyprException hyprException) {
                                        if (App.isShowRelease(activity, 67585L)) {
                                            Log.e(logTag, "getDeviceDeregistrationCallback onFail exception", hyprException);
                                        }
                                        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
                                    }
                                }
                            };
                            // Starts the remote deregister for the ids prepared in ExtraInfos. The
                            // callback reads ExtraInfos again when it completes, so a change to
                            // the list in between changes which devices are deleted locally.
                            operation.performBrowserDeregister(activity, operationCallback, HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos());
                            break;
                        }
                        case WorkstationOnly: {
                            // Same callback as the BrowserOnly branch, paired with the workstation
                            // deregister call below.
                            operationCallback = new HyprUserAgentOperation.HyprOperationCallback() {

                                void deleteRemoteDevices(final HyprBaseActivity activity) throws HyprException {
                                    if (App.isShowDebug(activity, -1L)) {
                                        final List<String> deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                                    }

                                    final List<String> deviceIdsToDelete;
                                    switch (HyprSetup.getHyprUiAdapter().getCurAppProfile().getHyprRpAppType()) {
                                        case BrowserOnly: {
                                            deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                                            break;
                                        }
                                        case WorkstationOnly: {
                                            deviceIdsToDelete = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
                                            break;
                                        }
                                        default: {
                                            deviceIdsToDelete = new ArrayList<String> ();
                                        }
                                    }

                                    for (String deviceIdToDelete : deviceIdsToDelete) {
                                        try {
                                            if (App.isShowDebug(activity, -1L)) {
                                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize();
                                            }
                                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().deleteRemoteDevice(activity, deviceIdToDelete);
                                        } catch (final HyprException hyprException) {
                                            if (App.isShowRelease(activity, 67585L)) {
                                                Log.e(logTag, "getDeviceDeregistrationCallback deviceRegistrationFinished hyprException", hyprException);
                                            }
                                            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
                                        }
                                    }
                                    if (App.isShowDebug(activity, -1L)) {
                                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize();
                                    }
                                    if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize() > 0) {
                                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                                        return;
                                    }
                                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.StartFido);

                                    HyprDeleteMachineProgressPresenter.this.onResume(activity, operation);
                                }

                                @Override
                                public final void onSuccess() {
                                    App.isShowDebug(activity, -1L);

                                    try {
                                        deleteRemoteDevices(activity);
                                    } catch (final HyprException hyprException) {
                                        if (App.isShowRelease(activity, 67585L)) {
                                            Log.e(logTag, "getDeviceDeregistrationCallback onSuccess hyprException", hyprException);
                                        }
                                        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
                                    }
                                }

                                @Override
                                public final void onFail(final HyprStatusResult hyprStatusResult) {
                                    if (App.isShowRelease(activity, 67585L)) {
                                        final String logMessage = "getDeviceDeregistrationCallback onFail hyprStatusResult:" + hyprStatusResult.toString();
                                        Log.e(logTag, logMessage);
                                    }

                                    try {
                                        deleteRemoteDevices(activity);
                                    } catch (final HyprException hyprException) {
                                        if (App.isShowRelease(activity, 67585L)) {
                                            Log.e(logTag, "getDeviceDeregistrationCallback onFail exception", hyprException);
                                        }
                                        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
                                    }
                                }
                            };
                            // Passes the whole ExtraInfos list. For WorkstationOnly this holds
                            // either the dbIds checked in setInitialState or all of a user's dbIds
                            // set by prepareDeregistration.
                            operation.performWorkstationDeregister(activity, operationCallback, HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos());
                            break;
                        }
                        // Any other app type has no deregister call. throwFailure's exception is
                        // caught at the end of onResume and reported, with the state already left
                        // at DeregistrationStarted.
                        default: {
                            final String errorMessage = "startDeviceDeregistration invalid HyprRpAppType:" + HyprSetup.getHyprUiAdapter().getCurAppProfile().getHyprRpAppType()
                                    ;
                            if (App.isShowRelease(activity, 67585L)) {
                                Log.e(logTag, errorMessage);
                            }
                            throwFailure(activity,errorMessage);
                        }
                    }
                    break;
                // Any other state, such as None after a failed validation or a started step still
                // pending, needs no action on resume.
                default:
                    if (App.isShowDebug(activity, -1L)) {
                        final HyprSessionData.DeleteRemoteDeviceState deleteRemoteDeviceState =
                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
                    }
            }
        } catch (HyprException hyprException) {
            // Catches every HyprException raised in onResume, setInitialState or throwFailure. It
            // logs when isShowRelease allows and reports the carried status result to the UI
            // adapter.
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onResume failed", hyprException);
            }
            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprException.getStatusResult());
        }
    }

    /**
     * Reports an operation-failed result straight to the UI adapter and returns, so the caller has
     * to return itself afterwards. setInitialState uses it for validation failures. The status
     * type, codes, display string and CONTACT_SUPPORT action match throwFailure; only the delivery
     * differs.
     */
    private static void reportFailure(final HyprBaseActivity activity, final String errorMessage) {
        final HyprStatusResult hyprStatusResult = new HyprStatusResult(
                HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                1158,
                errorMessage,
                4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
    }

    /**
     * Builds the same result as reportFailure but throws it, so the report happens in the catch
     * that receives it, which in this class is the one in onResume.
     */
    private static void throwFailure(final HyprBaseActivity activity, final String errorMessage) throws HyprException {
        final HyprStatusResult hyprStatusResult = new HyprStatusResult(
                HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                1158,
                errorMessage,
                4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        throw new HyprException(hyprStatusResult);
    }

    /**
     * Sets up the first step of a new operation from the fragment's operation mode. It does
     * nothing when a DeleteRemoteDeviceState is already recorded, so repeated resumes keep their
     * progress. The loop serves ResetApp, which deletes empty app profiles one at a time and
     * restarts; every other path leaves by break or return after one pass. Validation errors go
     * through reportFailure and end the method, while an unknown mode throws.
     */
    final void setInitialState(final HyprBaseActivity activity) throws HyprException {
        while (true) {
            HyprSessionData.DeleteRemoteDeviceState deleteRemoteDeviceState = HyprSessionData.DeleteRemoteDeviceState.None;
            try {
                // A failed read leaves the state at None, so the operation is set up from scratch.
                deleteRemoteDeviceState = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getDeleteRemoteDeviceState();
            } catch (final HyprException hyprException) {
                // Ok to fail here
            }
            if (deleteRemoteDeviceState != HyprSessionData.DeleteRemoteDeviceState.None) {
                break;
            }

            String errorMessage;
            switch (mFragmentData.getOperationMode()) {
                // Works through the app profiles, always starting from the first name. A profile
                // with users hands over to useFirstUserProfile; an empty one is deleted and the
                // loop restarts. Example: with profiles A (no users) and B (two users), A is
                // deleted, the loop restarts, and B's first user is prepared. With no profiles
                // left, every app is reset.
                case ResetApp: {
                    final List<String> appProfileNames = HyprSetup.getHyprUiAdapter().getAppProfileNames();
                    if (appProfileNames.size() > 0) {
                        final String appProfileName = appProfileNames.get(0);
                        HyprSetup.getHyprUiAdapter().setCurAppProfileByName(activity, appProfileName);
                        // A profile with users is not deleted here. Its users are handled first,
                        // and the FIDO callback's ResetApp branch returns to this method for the
                        // following app profiles.
                        if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                            useFirstUserProfile(activity);
                            return;
                        }
                        HyprSetup.getDataModel().getAppProfiles().deleteAppProfile(activity, appProfileName);
                        // The list was non-empty to get here, so this always restarts the loop,
                        // which fetches the names again.
                        if (appProfileNames.size() > 0) {
                            // Go on with the next app profile
                            continue;
                        }
                    }
                    // Reached only with no app profile names. All apps are reset and the adapter
                    // is told of the new app profile before success is reported.
                    HyprSetup.getDataModel().resetAllApps(activity);
                    HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(activity);
                    HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                    return;
                }
                // ExtraInfo names the user profile. It must be non-empty and exist in the current
                // app profile. The FIDO callback reads it again later to know which profile to
                // delete.
                case DeleteUserProfile: {
                    final HyprAppProfile curAppProfile = HyprSetup.getHyprUiAdapter().getCurAppProfile();
                    HyprSetup.getHyprUiAdapter().getCurAppProfile().getCurUserProfile();
                    if (HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo().isEmpty()) {
                        errorMessage = "setInitialState Passed in empty userProfileName ExtraInfo in HyprApiActionData";
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }

                    final String userProfileName = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                    if (!curAppProfile.isUserProfileExists(userProfileName)) {
                        errorMessage = ("setInitialState For current app profile, userProfileName does not exist: ") + (userProfileName);
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }

                    // The profile must be current before prepareDeregistration, which works on the
                    // current user profile.
                    curAppProfile.setCurUserProfileByName(activity, userProfileName);
                    prepareDeregistration(activity, userProfileName);
                    // prepareDeregistration deletes the profile at once when it has no remote
                    // devices and no registered AAIDs, in which case the operation is already
                    // done. Otherwise a step was recorded and the break below leaves the loop.
                    if (!curAppProfile.isUserProfileExists(userProfileName)) {
                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        return;
                    }
                    break;
                }
                // Needs at least one remote device for the current user. The app type decides
                // whether a single DbId or the ExtraInfos list names the devices. Every inner
                // branch returns, so control never falls through into DeleteAppProfile.
                case DeleteRemoteDevice: {
                    if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize() == 0) {
                        errorMessage = "setInitialState For current user, Remote Device size 0";
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }
                    switch (HyprSetup.getHyprUiAdapter().getCurAppProfile().getHyprRpAppType()) {
                        case BrowserOnly: {
                            // BrowserOnly names exactly one device through DbId, which must be
                            // non-empty and belong to the current user.
                            if (HyprSetup.getDataModel().getHyprApiActionData().getDbId().isEmpty()) {
                                errorMessage = "setInitialState Passed in empty DbId in HyprApiActionData";
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, errorMessage);
                                }
                                reportFailure(activity, errorMessage);
                                return;
                            }
                            final String dbId = HyprSetup.getDataModel().getHyprApiActionData().getDbId();
                            if (!HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isRemoteDeviceExists(dbId)) {
                                errorMessage = ("setInitialState For current user, Remote Device DbId does not exist: ") + (dbId);
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, errorMessage);
                                }
                                reportFailure(activity, errorMessage);
                                return;
                            }

                            // The single DbId is copied into ExtraInfos because the deregister
                            // call and its callback both read that list. The double-brace form is
                            // an anonymous ArrayList subclass whose initializer adds the id.
                            HyprSetup.getDataModel().getHyprApiActionData().setExtraInfos(
                                    new ArrayList<String>() {{
                                        add(dbId);
                                    }}
                            );
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().setCurRemoteDeviceByDbId(activity, dbId);

                            // With StartDeregistration recorded, onResume runs the browser
                            // deregister right after this returns.
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.StartDeregistration);
                            return;
                        }
                        case WorkstationOnly: {
                            // WorkstationOnly uses the ids already in ExtraInfos. The list must be
                            // non-empty and every id must belong to the current user; the first
                            // unknown id fails the request before any state is set.
                            if (HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos().size() == 0) {
                                errorMessage = "setInitialState Passed in empty ExtraInfos list in HyprApiActionData";
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, errorMessage);
                                }
                                reportFailure(activity, errorMessage);
                                return;
                            }
                            for (final String dbId : HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos()) {
                                if (!HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isRemoteDeviceExists(dbId)) {
                                    errorMessage = ("setInitialState For current user, Remote Device DbId does not exist: ") + (dbId);
                                    if (App.isShowRelease(activity, 67585L)) {
                                        Log.e(logTag, errorMessage);
                                    }
                                    reportFailure(activity, errorMessage);
                                    return;
                                }
                            }

                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.StartDeregistration);
                            return;
                        }
                        // Other app types have no deregister call in onResume, so they are
                        // rejected here.
                        default: {
                            errorMessage = ("setInitialState For current app profile, Invalid HyprRpAppType:") + (HyprSetup.getHyprUiAdapter().getCurAppProfile().getHyprRpAppType());
                            if (App.isShowRelease(activity, 67585L)) {
                                Log.e(logTag, errorMessage);
                            }
                            reportFailure(activity, errorMessage);
                            return;
                        }
                    }
                }
                // The app profile named in HyprApiActionData must be non-empty and exist; it is
                // then made current.
                case DeleteAppProfile: {
                    if (HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName().isEmpty()) {
                        errorMessage = "setInitialState Passed in empty appProfileName in HyprApiActionData";
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }
                    final String appProfileName = HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName();
                    if (!HyprSetup.getHyprUiAdapter().isAppProfileExists(appProfileName)) {
                        errorMessage = ("setInitialState appProfileName does not exist: ") + (appProfileName);
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }

                    HyprSetup.getHyprUiAdapter().setCurAppProfileByName(activity, appProfileName);

                    // Users are handled first. The app profile is deleted later, either by the
                    // FIDO callback or by a later pass of this method once useFirstUserProfile has
                    // removed them all.
                    if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                        useFirstUserProfile(activity);
                        return;
                    }

                    // With no user profiles there is nothing to deregister, so the app profile is
                    // deleted at once.
                    HyprSetup.getDataModel().getAppProfiles().deleteAppProfile(activity, appProfileName);
                    HyprSetup.getHyprUiAdapter().onActionSuccess(activity);


                    break;
                }
                // Same validation and selection as DeleteAppProfile. An app profile without user
                // profiles is reset in place instead of being deleted.
                case ResetAppProfile: {
                    if (HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName().isEmpty()) {
                        errorMessage = "setInitialState Passed in empty appProfileName in HyprApiActionData";
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }
                    final String appProfileName = HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName();
                    if (!HyprSetup.getHyprUiAdapter().isAppProfileExists(appProfileName)) {
                        errorMessage = ("setInitialState appProfileName does not exist: ") + (appProfileName);
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, errorMessage);
                        }
                        reportFailure(activity, errorMessage);
                        return;
                    }

                    HyprSetup.getHyprUiAdapter().setCurAppProfileByName(activity, appProfileName);

                    if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                        useFirstUserProfile(activity);
                        return;
                    }

                    // Resets the current app, adds a user profile to it and announces the new app
                    // profile before reporting success.
                    HyprSetup.getDataModel().resetCurApp(activity);
                    HyprSetup.getHyprUiAdapter().getCurAppProfile().addUserProfile(activity, "");
                    HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(activity);
                    HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                    break;
                }
                // An unknown operation mode throws, so onResume's catch reports it.
                default: {
                    errorMessage = "setInitialState invalid state:" + mFragmentData.getOperationMode();
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, errorMessage);
                    }
                    throwFailure(activity, errorMessage);
                }
            }
            // Ends the single pass for every case that breaks out of the switch; only ResetApp's
            // continue skips it.
            break;
        }
    }

    /**
     * Prepares the first user profile of the current app profile. Its name goes into ExtraInfo
     * because the FIDO callback deletes the profile named there. If prepareDeregistration deleted
     * it at once, no step was recorded, so setInitialState runs the mode again and takes the next
     * user or finishes the app profile. Example: two users with neither devices nor AAIDs are
     * removed by two such rounds before the app profile itself is handled.
     */
    private void useFirstUserProfile(final HyprBaseActivity activity) throws HyprException {
        // get(0) relies on the caller having checked that the current app profile has user
        // profiles.
        final String userProfileName = HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfileNames().get(0);
        HyprSetup.getDataModel().getHyprApiActionData().setExtraInfo(userProfileName);
        HyprSetup.getHyprUiAdapter().getCurAppProfile().setCurUserProfileByName(activity, userProfileName);
        prepareDeregistration(activity, userProfileName);
        if (!HyprSetup.getHyprUiAdapter().getCurAppProfile().isUserProfileExists(userProfileName)) {
            setInitialState(activity);
        }
    }

    /**
     * Picks the next step for the current user profile, which the caller must have selected. With
     * remote devices, all their DbIds go into ExtraInfos and StartDeregistration is recorded. With
     * none but registered AAIDs, StartFido is recorded. With neither, the profile is deleted
     * straight away and no state is set. Callers detect that last case by checking whether the
     * profile still exists.
     */
    static void prepareDeregistration(final HyprBaseActivity activity, final String userProfileName) throws HyprException {
        if (App.isShowDebug(activity, -1L)) {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getRemoteDeviceDbIds();
        }
        if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize() > 0) {
            HyprSetup.getDataModel().getHyprApiActionData().setExtraInfos(
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getRemoteDeviceDbIds()
            );
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.StartDeregistration);

            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getDataModel().getHyprApiActionData().getExtraInfos();
            }
            return;
        }
        // Reached only with zero remote devices; registered AAIDs still need a FIDO deregister.
        if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getCurUserProfile().getRegisteredAaids().size() > 0) {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setDeleteRemoteDeviceState(HyprSessionData.DeleteRemoteDeviceState.StartFido);
        } else {
            HyprSetup.getHyprUiAdapter().getCurAppProfile().deleteUserProfile(activity, userProfileName);
        }
    }

    /**
     * Builds the callback for the FIDO step. Both onSuccess and onFail run runOperation, so the
     * local deletion for the operation mode goes ahead whether or not FIDO succeeded. A
     * HyprException from it is reported through onActionFail.
     */
    @Override
    protected HyprUserAgentOperation.HyprOperationCallback getFidoOperationCallback(final HyprBaseActivity activity, final HyprProgressFragmentData fragmentData) {
        return new HyprUserAgentOperation.HyprOperationCallback() {
            // Finishes the step for the fragment's operation mode. The app-wide modes keep going
            // after the current user profile is deleted: each remaining user profile is prepared
            // in turn. The first one that still needs deregistration or FIDO stops the method,
            // with its new state recorded.
            private void runOperation(final HyprBaseActivity activity, final HyprProgressFragmentData fragmentData) throws HyprException {
                if (App.isShowDebug(activity, -1L)) {
                    fragmentData.getOperationMode();
                }
                switch (fragmentData.getOperationMode()) {
                    // The remote devices were deleted locally before the FIDO step, so only
                    // success remains.
                    case DeleteRemoteDevice: {
                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        break;
                    }
                    // ExtraInfo still holds the profile name validated in setInitialState.
                    case DeleteUserProfile: {
                        final String userProfileName = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                        HyprSetup.getHyprUiAdapter().getCurAppProfile().deleteUserProfile(activity, userProfileName);
                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        break;
                    }
                    // Deletes the user profile just handled, then loops over the rest. A profile
                    // that prepareDeregistration deletes at once lets the loop move on; a
                    // surviving one stops it. Once none remain, the app profile named in
                    // HyprApiActionData is deleted. Example: a second user with no devices is
                    // removed in the loop, and a third with registered AAIDs stops it with
                    // StartFido recorded.
                    case DeleteAppProfile: {
                        final String userProfileName = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                        HyprSetup.getHyprUiAdapter().getCurAppProfile().deleteUserProfile(activity, userProfileName);

                        if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                            while (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                                final String nextUserProfileName = HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfileNames().get(0);
                                HyprSetup.getDataModel().getHyprApiActionData().setExtraInfo(nextUserProfileName);
                                HyprSetup.getHyprUiAdapter().getCurAppProfile().setCurUserProfileByName(activity, nextUserProfileName);
                                prepareDeregistration(activity, nextUserProfileName);

                                // A surviving profile has a recorded step, so the method stops
                                // here without reporting success.
                                if (HyprSetup.getHyprUiAdapter().getCurAppProfile().isUserProfileExists(nextUserProfileName)) {
                                    return;
                                }
                            }
                        }
                        final String appProfileName = HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName();
                        HyprSetup.getDataModel().getAppProfiles().deleteAppProfile(activity, appProfileName);

                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        break;
                    }
                    // Same walk as DeleteAppProfile. When no user profiles remain, the current app
                    // is reset and given a user profile instead of being deleted; both paths after
                    // the loop do the same.
                    case ResetAppProfile: {
                        final String userProfileName = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                        HyprSetup.getHyprUiAdapter().getCurAppProfile().deleteUserProfile(activity, userProfileName);

                        if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                            while (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                                final String nextUserProfileName = HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfileNames().get(0);
                                HyprSetup.getDataModel().getHyprApiActionData().setExtraInfo(nextUserProfileName);
                                HyprSetup.getHyprUiAdapter().getCurAppProfile().setCurUserProfileByName(activity, nextUserProfileName);
                                prepareDeregistration(activity, nextUserProfileName);

                                if (HyprSetup.getHyprUiAdapter().getCurAppProfile().isUserProfileExists(nextUserProfileName)) {
                                    return;
                                }
                            }

                            final String appProfileName = HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName();
                            HyprSetup.getDataModel().resetCurApp(activity);
                            HyprSetup.getHyprUiAdapter().getCurAppProfile().addUserProfile(activity, "");
                            HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(activity);
                            HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                            break;
                        }
                        final String appProfileName = HyprSetup.getDataModel().getHyprApiActionData().getAppProfileName();
                        HyprSetup.getDataModel().resetCurApp(activity);
                        HyprSetup.getHyprUiAdapter().getCurAppProfile().addUserProfile(activity, "");
                        HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(activity);
                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        break;
                    }
                    // Same walk over the remaining users, then the app profile itself is deleted.
                    case ResetApp: {
                        final String userProfileName = HyprSetup.getDataModel().getHyprApiActionData().getExtraInfo();
                        HyprSetup.getHyprUiAdapter().getCurAppProfile().deleteUserProfile(activity, userProfileName);

                        if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                            while (HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfiles().size() > 0) {
                                final String nextUserProfileName = HyprSetup.getHyprUiAdapter().getCurAppProfile().getUserProfileNames().get(0);
                                HyprSetup.getDataModel().getHyprApiActionData().setExtraInfo(nextUserProfileName);
                                HyprSetup.getHyprUiAdapter().getCurAppProfile().setCurUserProfileByName(activity, nextUserProfileName);
                                prepareDeregistration(activity, nextUserProfileName);

                                if (HyprSetup.getHyprUiAdapter().getCurAppProfile().isUserProfileExists(nextUserProfileName)) {
                                    return;
                                }
                            }
                        }
                        // Uses the current app profile's name, which setInitialState's ResetApp
                        // branch selected, rather than the name in HyprApiActionData.
                        final String appProfileName = HyprSetup.getHyprUiAdapter().getCurAppProfileName();
                        HyprSetup.getDataModel().getAppProfiles().deleteAppProfile(activity, appProfileName);
                        // With other app profiles left, setInitialState continues the reset with
                        // the first of them when the session state reads as None. Otherwise all
                        // apps are reset.
                        if (HyprSetup.getHyprUiAdapter().getAppProfileNames().size() > 0) {
                            setInitialState(activity);
                            return;
                        }
                        HyprSetup.getDataModel().resetAllApps(activity);
                        HyprSetup.getHyprUiAdapter().onNewAppProfileCreated(activity);
                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        break;
                    }
                    // An unexpected mode is only logged; neither success nor failure is reported.
                    default: {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, "onDeleteRemoteDeviceSuccess invalid state:" + fragmentData.getOperationMode());
                        }
                    }
                }
            }

            @Override
            public final void onSuccess() {
                App.isShowDebug(activity, -1L);
                try {
                    runOperation(activity, fragmentData);
                } catch (HyprException e) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getFidoOperationCallback onSuccess exception", e);
                    }
                    HyprSetup.getHyprUiAdapter().onActionFail(activity, e.getStatusResult());
                }
            }

            @Override
            public final void onFail(HyprStatusResult hyprStatusResult) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "getFidoOperationCallback onFail");
                }
                try {
                    runOperation(activity, fragmentData);
                } catch (HyprException e) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getFidoOperationCallback onSuccess exception", e);
                    }
                    HyprSetup.getHyprUiAdapter().onActionFail(activity, e.getStatusResult());
                }
            }
        };
    }

    /**
     * Overrides the base class's choice of FIDO request; this presenter always asks for
     * Deregister, and its debug check has no effect.
     */
    @Override
    protected Request getFidoRequest(final HyprBaseActivity activity) {
        App.isShowDebug(activity, -1L);
        return Request.Deregister;
    }
}
