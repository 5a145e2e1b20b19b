/*
 * Drives a remote workstation unlock from a progress screen, using the unlock state stored in the
 * current session data as a small state machine. When onResume sees None or StartFido, it shows a
 * large spinner, clears the session id, marks FidoStarted and runs the inherited FIDO step. That
 * step's success callback sets StartAuthorizeUnlock, and the next onResume with that state marks
 * AuthorizeUnlockStarted and calls performWorkstationUnlock, whose success callback goes straight
 * on to performWorkstationUnlockComplete. Cancels and most failures end in handleUnlockFailure,
 * which records a failed access, soft-resets the current remote device and reports failure; a
 * completed unlock records a successful access and reports success.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.unlock;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.config.HyprStringConfig;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.HyprMachineProgressPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprMachineState;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;

public class HyprUnlockMachineProgressPresenter extends HyprMachineProgressPresenter {
    /**
     * Built from the runtime class's simple name, so a subclass logs under its own name rather
     * than this class's.
     */
    final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Kept separately from the superclass copy so the authorization callback can swap in new
     * spinner data and refresh the view.
     */
    private final HyprProgressView progressView;
    public HyprUnlockMachineProgressPresenter(HyprProgressView progressView) {
        super(progressView);
        this.progressView = progressView;
    }

    /**
     * Advances the unlock according to the stored state; states outside the three handled cases
     * start nothing.
     */
    public void onResume(HyprBaseActivity activity, HyprUserAgentOperation operation) {
        try {
            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState();
            }
            // The state is read fresh from the current user profile's session each time, so
            // whatever a callback stored since the last resume decides the branch taken here.
            switch (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState()) {

                // None and StartFido share one path, so a fresh session and an explicit restart
                // both begin with the FIDO step.
                case None: // falls intentionally through
                case StartFido: {
                    // The status line comes from getUnlockingStatusText, so it reflects whether
                    // the target machine is known to be asleep or unreachable; the top cancel
                    // label is the unlock-specific string.
                    HyprProgressFragmentData hyprProgressFragmentData = new HyprProgressFragmentData(
                        HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                        getUnlockingStatusText(activity),
                        "", "",
                        activity.getString(R.string.hypr_progress_large_spinner_cancel_unlock_top),
                        "", "",
                        true,
                        true
                    );

                    progressView.setHyprProgressFragmentData(hyprProgressFragmentData);

                    // The session id is emptied before FIDO starts.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setSessionId(activity, "");
                    // FidoStarted is stored before startFido, so if onResume runs again while FIDO
                    // is still in progress it falls into the default branch instead of starting a
                    // second FIDO run.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setUnlockRemoteDeviceState(HyprSessionData.UnlockRemoteDeviceState.FidoStarted);
                    startFido(activity, operation);
                    break;
                }

                // Reached after the FIDO callback stored StartAuthorizeUnlock; moving to
                // AuthorizeUnlockStarted first likewise keeps a repeat onResume from launching
                // authorization twice.
                case StartAuthorizeUnlock: {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setUnlockRemoteDeviceState(HyprSessionData.UnlockRemoteDeviceState.AuthorizeUnlockStarted);
                    startMimuAuthorization(activity, operation);
                    break;
                }
                // Covers FidoStarted, AuthorizeUnlockStarted and any other in-progress state:
                // nothing is started, and the pending callback is left to move the flow on.
                default : {
                    App.isShowDebug(activity, -1L);
                }
            }
        } catch (final HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onResume exception", hyprException);
            }
        }
    }

    /**
     * Starts from the configured unlocking text and replaces it only when the current remote
     * device reports ASLEEP or UNREACHABLE; for example, an UNREACHABLE machine gets the
     * unreachable spinner string. A null device or a lookup exception leaves the default text.
     */
    private String getUnlockingStatusText(AppCompatActivity unlockingMachineActivity) {
        final HyprStringConfig hyprStringConfig = new HyprStringConfig(unlockingMachineActivity);
        String statusText = hyprStringConfig.getUnlockingWorkstationText2();

        try {
            final HyprRemoteDeviceData hyprRemoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
            if (hyprRemoteDeviceData != null) {
                final HyprMachineState machineState = hyprRemoteDeviceData.getMachineState();
                if (machineState == HyprMachineState.ASLEEP) {
                    statusText = unlockingMachineActivity.getString(R.string.hypr_progress_large_spinner_unlock_asleep);
                } else if (machineState == HyprMachineState.UNREACHABLE) {
                    statusText = unlockingMachineActivity.getString(R.string.hypr_progress_large_spinner_unlock_unreachable);
                }
            }
        } catch (final HyprException hyprException) {
            if (App.isShowRelease(unlockingMachineActivity, 67585L)) {
                Log.e(logTag, "getStatusMessage exception", hyprException);
            }
        }

        return statusText;
    }

    /**
     * Shared failure exit: it writes an access record marked false with the current time,
     * soft-resets the current remote device, then hands the status to the UI adapter's
     * onActionFail.
     */
    final void handleUnlockFailure(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
        if (App.isShowDebug(activity, -1L)) {
            getCurRemoteDeviceDbId();
        }

        // Stays null if the lookup throws, which only skips the access record below; the reset and
        // the report still run.
        HyprRemoteDeviceData remoteDeviceData = null;
        try {
            remoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
        } catch (final HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onUnlockError exception", hyprException);
            }
        }

        // The record needs both a non-empty device database id and a device object; if either is
        // missing, nothing is recorded for this attempt.
        if (!TextUtils.isEmpty(getCurRemoteDeviceDbId()) && remoteDeviceData != null) {
            remoteDeviceData.getAccountData().addAccessData(activity, getCurRemoteDeviceDbId(), false, System.currentTimeMillis());
        }

        try {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(activity);
        } catch (final HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onUnlockError exception", hyprException);
            }
        }

        // Reached on every call, even when the lookup or the reset above threw, so the caller
        // always receives the failure.
        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
    }

    /**
     * Cancelling is reported as a failure: the state is pinned to AuthorizeCompleteStarted, the
     * user agent is asked to cancel the workstation unlock, and both callback outcomes go to
     * handleUnlockFailure.
     */
    @Override
    protected void onCancel(HyprBaseActivity activity, HyprUserAgentOperation hyprUserAgentOperation) {
        try {
            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState();
            }

            // Writing AuthorizeCompleteStarted sends any later onResume to its default branch, so
            // no FIDO or authorization step restarts after a cancel; the write is skipped when
            // that state is already stored.
            switch (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getUnlockRemoteDeviceState()) {
                case AuthorizeCompleteStarted: {
                    break;
                }
                default: {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setUnlockRemoteDeviceState(HyprSessionData.UnlockRemoteDeviceState.AuthorizeCompleteStarted);
                    break;
                }
            }

            hyprUserAgentOperation.performWorkstationUnlockCancel(activity, new HyprUserAgentOperation.HyprOperationCallback() {
                @Override
                final public void onSuccess() {
                    App.isShowDebug(activity, -1L);

                    // A successful cancel still produces a failure status: UI-adapter type, codes
                    // 1001 and 100, the cancel text as both the message and the display text, and
                    // TRY_AGAIN as the resolve action.
                    final HyprStatusResult unlockResultFailMessage = new HyprStatusResult(
                        HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                        1001,
                        activity.getString(R.string.hypr_error_display_default_operation_cancel),
                        100,
                        activity.getString(R.string.hypr_error_display_default_operation_cancel),
                        HyprStatusResult.ResolveAction.TRY_AGAIN
                    );

                    handleUnlockFailure(activity, unlockResultFailMessage);
                }

                @Override
                final public void onFail(HyprStatusResult unlockResultFailMessage) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getVersionedCancelCallback onFail");
                    }

                    handleUnlockFailure(activity, unlockResultFailMessage);
                }
            });
        } catch (final NullPointerException npe) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onCancel exception", npe);
            }

            handleUnlockFailure(activity,
                new HyprStatusResult(
                    HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                    1001,
                    "onCancel exception:" + npe.toString(),
                    100,
                    activity.getString(R.string.hypr_error_display_default_operation_cancel),
                    HyprStatusResult.ResolveAction.TRY_AGAIN
                )
            );
        } catch (final HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onCancel exception", hyprException);
            }

            handleUnlockFailure(activity, hyprException.getStatusResult());
        }
    }

    /**
     * FIDO success only records progress: OOB FIDO is flagged complete and the state becomes
     * StartAuthorizeUnlock, and authorization begins when onResume next sees that state. FIDO
     * failure goes through onStartFidoFailHyprStatusResult to handleUnlockFailure.
     */
    @Override
    protected HyprUserAgentOperation.HyprOperationCallback getFidoOperationCallback(final HyprBaseActivity activity, HyprProgressFragmentData hyprProgressFragmentData) {
        return new HyprUserAgentOperation.HyprOperationCallback() {
            @Override
            final public void onSuccess() {
                App.isShowDebug(activity, -1L);

                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setOobFidoComplete(true);
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setUnlockRemoteDeviceState(HyprSessionData.UnlockRemoteDeviceState.StartAuthorizeUnlock);
                } catch (final HyprException hyprException) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "getFidoOperationCallback onSuccess exception", hyprException);
                    }
                }
            }

            @Override
            final public void onFail(HyprStatusResult hyprStatusResult) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(logTag, "getFidoOperationCallback onFail");
                }

                onStartFidoFailHyprStatusResult(activity, hyprStatusResult);
            }
        };
    }

    /**
     * The FIDO step run by the base class is always an Authenticate request for unlocking.
     */
    @Override
    protected Request getFidoRequest(final HyprBaseActivity activity) {
        return Request.Authenticate;
    }

    @Override
    protected void onStartFidoFailHyprStatusResult(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
        handleUnlockFailure(activity, hyprStatusResult);
    }

    /**
     * Clears the OOB FIDO flag before calling performWorkstationUnlock. A NullPointerException
     * becomes a contact-support failure through onPostStartFidoErrorException; a HyprException
     * passes its own status to handleUnlockFailure.
     */
    protected void startMimuAuthorization(final HyprBaseActivity activity, final HyprUserAgentOperation hyprUserAgentOperation) {
        try {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setOobFidoComplete(false);
            hyprUserAgentOperation.performWorkstationUnlock(activity, getMimuAuthorizationCallback(activity, hyprUserAgentOperation));
        } catch (final NullPointerException npe) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "startMimuAuthorization exception", npe);
            }

            onPostStartFidoErrorException(activity, "startMimuAuthorization: " + npe.toString());
        } catch (final HyprException hyprException) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "startMimuAuthorization hyprException", hyprException);
            }

            handleUnlockFailure(activity, hyprException.getStatusResult());
        }
    }

    /**
     * On success the spinner is reset to the plain unlocking text, not the asleep or unreachable
     * variant, and the state passes through StartAuthorizeComplete to AuthorizeCompleteStarted
     * before performWorkstationUnlockComplete is called in the same callback.
     */
    protected HyprUserAgentOperation.HyprOperationCallback getMimuAuthorizationCallback(final HyprBaseActivity activity, final HyprUserAgentOperation hyprUserAgentOperation) {
        return new HyprUserAgentOperation.HyprOperationCallback() {
            @Override
            final public void onSuccess() {
                try {
                    App.isShowDebug(activity, -1L);

                    final HyprStringConfig hyprStringConfig = new HyprStringConfig(activity);

                    // The view can be null here, in which case the screen is simply not updated
                    // and the unlock continues.
                    if (progressView != null) {
                        progressView.setHyprProgressFragmentData(new HyprProgressFragmentData(
                            HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE,
                            hyprStringConfig.getUnlockingWorkstationText2(),
                            "", "",
                            activity.getString(R.string.hypr_progress_large_spinner_cancel_unlock_top),
                            "", "",
                            true,
                            true
                        ));

                        progressView.refresh();
                    }

                    // If this block throws, the second block below still runs, so the completion
                    // request is sent even when the flags could not be stored.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setOobMobileInitiatedMachineUnlockComplete(true);
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setUnlockRemoteDeviceState(HyprSessionData.UnlockRemoteDeviceState.StartAuthorizeComplete);
                } catch (final HyprException hyprException) {
                    // Logged only when both the debug and the release checks pass.
                    if (App.isShowDebug(activity, -1L)) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, "getMimuAuthorizationCallback onSuccess hyprException", hyprException);
                        }
                    }
                }

                // Completes the workstation unlock authorization
                try {
                    // Storing AuthorizeCompleteStarted before the call means a cancel made during
                    // completion finds the state already set and leaves it as is.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setUnlockRemoteDeviceState(HyprSessionData.UnlockRemoteDeviceState.AuthorizeCompleteStarted);

                    hyprUserAgentOperation.performWorkstationUnlockComplete(activity, new HyprUserAgentOperation.HyprOperationCallback() {
                        @Override
                        final public void onSuccess() {
                            // Success mirrors handleUnlockFailure: an access record marked true
                            // with the current time, a soft reset of the current device, then
                            // onActionSuccess, which runs even if the lookup or the reset threw.
                            HyprRemoteDeviceData hyprRemoteDeviceData = null;

                            try {
                                hyprRemoteDeviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                            } catch (final HyprException hyprException) {
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, "getMimuAuthorizationCompleteCallback onSuccess hyprException", hyprException);
                                }
                            }

                            if (!TextUtils.isEmpty(getCurRemoteDeviceDbId()) && hyprRemoteDeviceData != null) {
                                hyprRemoteDeviceData.getAccountData().addAccessData(activity, getCurRemoteDeviceDbId(), true, System.currentTimeMillis());
                            }

                            try {
                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(activity);
                            } catch (final HyprException hyprException) {
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, "getMimuAuthorizationCompleteCallback onSuccess hyprException", hyprException);
                                }
                            }

                            HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        }

                        @Override
                        final public void onFail(final HyprStatusResult hyprStatusResult) {
                            if (App.isShowRelease(activity, 67585L)) {
                                Log.e(logTag, "getMimuAuthorizationCompleteCallback onFail");
                            }

                            handleUnlockFailure(activity, hyprStatusResult);
                        }
                    });
                } catch (final NullPointerException npe) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "startMimuAuthorizationComplete hyprException", npe);
                    }

                    onPostStartFidoErrorException(activity, "onStartFidoOperations: " + npe.toString());
                } catch (final HyprException hyprException) {
                    if (App.isShowRelease(activity, 67585L)) {
                        Log.e(logTag, "startMimuAuthorizationComplete hyprException", hyprException);
                    }

                    handleUnlockFailure(activity, hyprException.getStatusResult());
                }
            }

            // An authorization failure skips the completion step and goes straight to the shared
            // failure exit.
            @Override
            final public void onFail(final HyprStatusResult hyprStatusResult) {
                handleUnlockFailure(activity, hyprStatusResult);
            }
        };

    }

    /**
     * Wraps a plain message into a UI-adapter status with codes 1000 and 4010, the generic
     * operation-failed display text and CONTACT_SUPPORT.
     */
    @Override
    protected void onPostStartFidoErrorException(HyprBaseActivity activity, String statusMessage) {
        handleUnlockFailure(activity, new HyprStatusResult(
            HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
            1000,
            statusMessage,
            4010,
            activity.getString(R.string.hypr_error_display_operation_failed),
            HyprStatusResult.ResolveAction.CONTACT_SUPPORT
        ));
    }

    /**
     * Uses the same codes and display text, but passes the underlying status result in place of a
     * resolve action.
     */
    @Override
    protected void onPostStartFidoErrorHyprStatusResult(HyprBaseActivity activity, String statusMessage, HyprStatusResult hyprStatusResult) {
        handleUnlockFailure(activity, new HyprStatusResult(
            HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
            1000,
            statusMessage,
            4010,
            activity.getString(R.string.hypr_error_display_operation_failed),
            hyprStatusResult)
        );
    }
}
