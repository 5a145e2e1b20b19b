/*
 * Runs the push-notification authentication step behind a progress screen and reports its outcome
 * to the shared UI adapter from `HyprSetup`. `onResume` starts one FIDO `Authenticate` operation
 * for the current session's transaction, guarded by a flag in `mFragmentData` so that a repeated
 * resume does nothing. On success with a known remote device, the callback records a successful
 * access, soft-resets that device and reports success. Every failure path goes through
 * `handleFailure`, which records a failed access, clears the push payload, soft-resets the remote
 * device and then reports the failure.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification;

import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.HyprMachineProgressPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AuthenticatorData;

public class HyprPushNotificationProgressPresenter extends HyprMachineProgressPresenter
{
	/**
	 * Built from the runtime class name, so a subclass logs under its own tag, e.g.
	 * "HYPR_CM_HyprPushNotificationProgressPresenter" for this class.
	 */
	final String logTag;

    public HyprPushNotificationProgressPresenter(final HyprProgressView mHyprProgressView) {
        super(mHyprProgressView);
        this.logTag = new StringBuilder("HYPR_CM_").append(this.getClass().getSimpleName()).toString();
    }

    public void onResume(final HyprBaseActivity activity, final HyprUserAgentOperation hyprUserAgentOperation) {
        try {
            final HyprSessionData curSessionData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData();
            // Debug-only reads of the session state; results are not used
            if (App.isShowDebug(activity, -1L)) {
                curSessionData.getUnlockRemoteDeviceState();
                curSessionData.isOobPushAuthorizationStarted();
            }
            // The flag is set before the operation starts, so any later `onResume` on the same
            // fragment data returns here without starting a second authentication.
            if (this.mFragmentData.isOnResumeAlreadyCalled()) {
                App.isShowDebug(activity, -1L);
                return;
            }
            this.mFragmentData.setOnResumeAlreadyCalled(true);

            final String fidoTransaction = curSessionData.getTransactionData().getFidoTransaction();
            AuthenticatorData authData;
            // When push authentication is decided by policy, a null authenticator is passed and
            // `performOperation` gets no authenticator choice from this class; otherwise the
            // user's latest authenticator is used.
            if (HyprSetup.getHyprUiAdapter().getCurAppProfile().getPushAppData().isPushAuthenticationByPolicy()) {
                authData = null;
            } else {
                authData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getLatestAuthenticatorData();
            }
            hyprUserAgentOperation.performOperation(activity, Request.Authenticate, authData, new HyprUserAgentOperation.HyprOperationCallback() {

                @Override
                public final void onSuccess() {
                    // `TextUtils.isEmpty` treats null as empty, so a missing remote device id
                    // turns an authenticated result into failure 1301/4010 with a contact-support
                    // action.
                    if (!TextUtils.isEmpty(HyprPushNotificationProgressPresenter.this.getCurRemoteDeviceDbId())) {
                        try {
                            App.isShowDebug(activity, -1L);
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getAccountData().addAccessData(activity, HyprPushNotificationProgressPresenter.this.getCurRemoteDeviceDbId(), true, System.currentTimeMillis());
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(activity);
                        } catch (HyprException ex) {
                            if (App.isShowRelease(activity, 67585L)) {
                                Log.e(HyprPushNotificationProgressPresenter.this.logTag, new StringBuilder("getPushNotificationCallback onSuccess addAccessData softResetCurRemoteDevice hyprException: ").append(ex.toString()).toString(), ex);
                            }
                        }
                        HyprSetup.getHyprUiAdapter().onActionSuccess(activity);
                        return;
                    }
                    HyprPushNotificationProgressPresenter.this.handleFailure(activity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, activity.getString(R.string.hypr_error_remote_device_does_not_exist), 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }

				@Override
				public final void onFail(HyprStatusResult failure) {
					HyprPushNotificationProgressPresenter.this.handleFailure(activity, failure);
				}
			}, null, fidoTransaction, null);
        } catch (HyprException hyprException) {
			if (App.isShowRelease(activity, 67585L)) {
				Log.e(logTag, "onResume hyprException", hyprException);
			}
			this.handleFailure(activity, hyprException.getStatusResult());
        }
    }
    
    /**
     * Each cleanup step has its own try block, so a failing step is logged and the later steps
     * still run. `onActionFail` is reached on every path, including when `getCurRemoteDeviceDbId`
     * returns empty and no access is recorded.
     */
    final void handleFailure(final HyprBaseActivity activity, HyprStatusResult failure) {
    	if (App.isShowDebug(activity, -1L)) {
    		this.getCurRemoteDeviceDbId();
    	}
    	if (!TextUtils.isEmpty(this.getCurRemoteDeviceDbId())) {
    		try {
    			// The false flag records this attempt as a failed access, the counterpart of the
    			// true flag used on success.
    			HyprSetup.getHyprUiAdapter().getCurUserProfile().getAccountData().addAccessData(activity, this.getCurRemoteDeviceDbId(), false, System.currentTimeMillis());
    		} catch (HyprException exx) {
    			if (App.isShowRelease(activity, 67585L)) {
    				Log.e(logTag, new StringBuilder("onError addAccessData hyprException: ").append(exx.toString()).toString(), exx);
    			}
    		}
    	}
    	try {
    		HyprSetup.getHyprUiAdapter().getCurAppProfile().getPushAppData().resetPayload();
    	} catch (HyprException ex3) {
			if (App.isShowRelease(activity, 67585L)) {
				Log.e(logTag, new StringBuilder("onError failed to reset push payload:").append(ex3.toString()).toString(), ex3);
			}
		}
    	try {
    		HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice(activity);
    	} catch (HyprException ex) {
    		if (App.isShowRelease(activity, 67585L)) {
    			Log.e(logTag, "onError softResetCurRemoteDevice hyprException", ex);
    		}
    	}
    	// Runs last, after the payload and device state have been reset.
    	HyprSetup.getHyprUiAdapter().onActionFail(activity, failure);
    }
	
}
