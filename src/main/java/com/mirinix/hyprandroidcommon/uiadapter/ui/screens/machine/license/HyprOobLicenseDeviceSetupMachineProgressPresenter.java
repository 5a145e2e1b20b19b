/*
 * Drives a step-by-step state machine that adds a remote machine device through out-of-band
 * pairing, with an optional license device setup first. Each onResume reads the current session's
 * AddRemoteDeviceState and moves it to the next state before acting on it. It then launches QR or
 * PIN entry, verifies the code, starts FIDO, or starts device registration. The success, failure
 * and cancel hooks inherited from HyprMachineProgressPresenter branch on the fragment's operation
 * mode: during initial license setup a failure returns to the OOB start screen, and in other modes
 * it clears the add-device state. Errors are reported through the UI adapter's onActionFail.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.license;

import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.barcode.ui.activities.HyprBarcodeActivity;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.SessionType;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprLicensePinActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.HyprMachineProgressPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

import java.io.UnsupportedEncodingException;

public class HyprOobLicenseDeviceSetupMachineProgressPresenter extends HyprMachineProgressPresenter {
    /**
     * Built from the runtime simple class name, so a subclass logs under its own name with the
     * same prefix.
     */
    final String logTag = new StringBuilder("HYPR_CM_").append(this.getClass().getSimpleName()).toString();
	/**
	 * Kept here so the StartFido step can push the updated mFragmentData to the view before FIDO
	 * begins.
	 */
	private final HyprProgressView progressView;

	public HyprOobLicenseDeviceSetupMachineProgressPresenter(final HyprProgressView progressView) {
		super(progressView);
		this.progressView = progressView;
	}
	
	/**
	 * Handles one step per call and is meant to run again each time the screen resumes. Because
	 * each branch stores the next state before doing its work, returning from a launched activity
	 * moves on to the next step instead of repeating this one. A session in None returns at once.
	 */
	public void onResume(final HyprBaseActivity activity, final HyprUserAgentOperation userAgentOperation) {
		try {
            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getDataModel().getHyprApiActionData().getOobEntryType();
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
            }
			switch (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState()) {
				case None:
					return;
				case Start:
					// The state is moved to GetCode before the entry activity is launched, so the
					// resume after that activity returns takes the verification branch. Every exit
					// below, including the early returns, leaves the state at GetCode.
					HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.GetCode);
					final HyprApiActionData.OobEntryType oobEntryType = HyprSetup.getDataModel().getHyprApiActionData().getOobEntryType();
					// A null entry type means no QR or PIN screen is shown. The next resume goes
					// straight to code verification.
					if (oobEntryType == null) {
						if (App.isShowDebug(activity, -1L)) {
							Log.e(logTag, "startPairActivity Add Machine Type: none - skipping qr/pin activity launch - assumed done already since OobEntryType specified as null in HyprApiActionData");
						}
						return;
					}
					switch (oobEntryType) {
						case Qr:
						    Intent barcodeActivityIntent = new Intent( activity, HyprBarcodeActivity.class );
                            try {
                                // The persona extras (back off, skip on, try again off) are
                                // attached only once the initial OOB device setup is complete. If
                                // that check throws, the error is logged and the activity is still
                                // launched without extras.
                                if (HyprSetup.getHyprUiAdapter().isInitialOobDeviceSetupCompleted()) {
                                	final boolean enableBack = false;
                                	final boolean enableSkip = true;
                                	final boolean enableTryAgain = false;
                                	HyprPersonaExtraData personaExtraData = new HyprPersonaExtraData(enableBack, enableSkip, enableTryAgain);
                                    barcodeActivityIntent.putExtra("INTENT_KEY_PERSONA_EXTRA_DATA", personaExtraData);
                                }
                            } catch(HyprException e) {
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, "startPairActivity", e);
                                }
                            }
                            // If the activity is in the background, the exception goes to the
                            // activity's handler and nothing is launched. The state has already
                            // moved to GetCode by this point.
                            try {
                                HyprException.throwIfBackgrounded(activity);
                            } catch(HyprException e) {
                                activity.handleHyprException(e);
                                return;
                            }
							// The result for this request code comes back through the activity's
							// result callback, separate from the PIN request code used below.
							activity.startActivityForResult(barcodeActivityIntent, 15120);
							break;
						case Pin:
						    // Mirrors the QR branch: the same persona extras rule and background
						    // check, but it launches the license PIN activity instead.
						    Intent pinActivityIntent = new Intent(activity, HyprLicensePinActivity.class);
                            try {
                                if (HyprSetup.getHyprUiAdapter().isInitialOobDeviceSetupCompleted()) {
                                	final boolean enableBack = false;
                                	final boolean enableSkip = true;
                                	final boolean enableTryAgain = false;
                                	HyprPersonaExtraData personaExtraData = new HyprPersonaExtraData(enableBack, enableSkip, enableTryAgain);
                                    pinActivityIntent.putExtra("INTENT_KEY_PERSONA_EXTRA_DATA", personaExtraData);
                                }
                            } catch(HyprException e) {
                                if (App.isShowRelease(activity, 67585L)) {
                                    Log.e(logTag, "startPairActivity", e);
                                }
                            }
                            try {
                                HyprException.throwIfBackgrounded(activity);
                            } catch(HyprException e) {
                                activity.handleHyprException(e);
                                return;
                            }
                            activity.startActivityForResult(pinActivityIntent, 15220);
							break;
                        // Any other entry type only logs in debug builds, and no entry screen is
                        // launched.
                        default:
                            if (App.isShowDebug(activity, -1L)) {
    							Log.e(logTag, "startPairActivity Add Machine Type: none - skipping qr/pin activity launch - assumed done already since OobEntryType specified as None in HyprApiActionData");
                            }
					}
					break;
				case GetCode:
					// VerifyCode is stored before the setup call, so a resume that arrives while
					// the call is in flight does not start verification a second time.
					HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.VerifyCode);
					try {
                        // With licensing enabled, the license device setup runs first, and its
                        // success callback then runs onOobRpDeviceSetup. Without licensing,
                        // onOobRpDeviceSetup runs directly.
                        boolean isLicenseEnabled = HyprSetup.getHyprUiAdapter().isLicenseEnabled();
                        if (isLicenseEnabled) {
                            onLicenseDeviceSetup(activity, userAgentOperation);
                        } else {
    						onOobRpDeviceSetup(activity, userAgentOperation);
                        }
					} catch(HyprException e) {
					    if (App.isShowRelease(activity, 67585L)) {
                            Log.e(logTag, "verifyPairCode hyprException", e);
                        }
					    // Wraps the exception's own status under code 1000, so the cause stays
					    // attached to the failure that is reported.
					    HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "verifyPairCode fail", e.getStatusResult());
                        HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
					}
					break;
				case StartFido:
					// Initial license setup shows the stay-tuned message, and every other mode
					// shows a cancel button. The view is refreshed before FIDO starts, so the
					// change is visible while it runs.
					if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
						this.mFragmentData.setStayTunedVisible(true);
					}
					else {
						this.mFragmentData.setCancelButtonVisible(true);
					}
					this.progressView.setHyprProgressFragmentData(this.mFragmentData );
					HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.FidoStarted);
					startFido( activity, userAgentOperation );
					break;
				case StartRegistrationComplete:
					// RegistrationCompleteStarted is stored first, so a later resume does not
					// start registration again.
					HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.RegistrationCompleteStarted);
					startOobDeviceRegistration( activity, userAgentOperation );
					break;
				case Complete:
					// Only AddLicenseSetup soft-resets the current remote device when done. In
					// other modes Complete does nothing.
					if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.AddLicenseSetup) {
						HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().softResetCurRemoteDevice( activity );
					}
					break;
				default:
				    App.isShowDebug(activity, -1L);
			}
		} catch(HyprException e) {
            // A HyprException thrown by any state lookup or step that is not caught above is only
            // logged here, and no onActionFail is raised from this path.
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "startPairActivity hyprException", e);
            }
		}
	}
	
	/**
	 * Hashes the app profile's initial OOB device setup PIN with SHA-256 and hex-encodes it. It
	 * then passes the hash to performOobLicenseDeviceSetup, which answers through the callback
	 * below. On success the flow continues into onOobRpDeviceSetup. Every failure path ends in
	 * onActionFail.
	 */
	protected void onLicenseDeviceSetup( final HyprBaseActivity activity, final HyprUserAgentOperation userAgentOperation ) {
	    try {
	        if (App.isShowDebug(activity, -1L)) {
	            HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getInitialOobDeviceSetupPin();
	        }
            // Reads the PIN from the current app profile. A missing profile or PIN, or an encoding
            // failure while hashing, lands in the first catch below and is reported with the
            // contact-support resolution.
            final String pinHashHex = BasicTlvUtils.byteArrayToHexString(BasicTlvUtils.computeSha256(HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getInitialOobDeviceSetupPin()));
            userAgentOperation.performOobLicenseDeviceSetup( activity, pinHashHex, new HyprUserAgentOperation.HyprOperationCallback() {
                @Override
                public void onSuccess() {
                    try {
                        // Continues into the OOB device setup step of the base presenter, the same
                        // call the non-license path makes directly.
                        HyprOobLicenseDeviceSetupMachineProgressPresenter.this.onOobRpDeviceSetup( activity, userAgentOperation );
                    } catch(NullPointerException e) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(HyprOobLicenseDeviceSetupMachineProgressPresenter.this.logTag, "getLicenseDeviceSetupCallback onSuccess exception", e);
                        }
                        HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "getLicenseDeviceSetupCallback onSuccess exception: " + e.toString(), 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                        HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
                    }
                }

                @Override
                public void onFail( final HyprStatusResult statusResult ) {
                    try {
                        // In initial license setup the app goes back to the OOB start screen
                        // before the failure is shown. Other modes keep the current screen.
                        if (HyprOobLicenseDeviceSetupMachineProgressPresenter.this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
                            HyprSetup.getHyprUiAdapter().onResetToOobStartScreen(activity);
                        }
                        HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
                    } catch (NullPointerException e) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(HyprOobLicenseDeviceSetupMachineProgressPresenter.this.logTag, "getLicenseDeviceSetupCallback onFail exception", e);
                        }
                        // Wraps the original failure status, so the server's reason stays attached
                        // to the report.
                        HyprStatusResult statusResult2 = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "getLicenseDeviceSetupCallback onFail: " + e.toString(), statusResult);
                        HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult2);
                    } catch( HyprException e ) {
                        if (App.isShowRelease(activity, 67585L)) {
                            Log.e(HyprOobLicenseDeviceSetupMachineProgressPresenter.this.logTag, "getLicenseDeviceSetupCallback onFail exception", e);
                        }
                        HyprStatusResult statusResult2 = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "getLicenseDeviceSetupCallback onFail", e.getStatusResult());
                        HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult2);
                    }
                }
            } );
	    } catch (NullPointerException | UnsupportedEncodingException e) {
            // Two catch clauses cover the synchronous part. A null or encoding problem gets a
            // fresh operation-failed status with CONTACT_SUPPORT, and a HyprException is wrapped
            // with its own status.
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onLicenseDeviceSetup exception", e);
            }
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "onLicenseDeviceSetup: " + e.toString(), 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
	    } catch (HyprException e) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onLicenseDeviceSetup hyprException", e);
            }
	        HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "onLicenseDeviceSetup fail", e.getStatusResult());
            HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
	    }
	}
	
    /**
     * Stores the app type and the FIDO session type that both come from the current remote
     * device's machine type string. A missing device is sent to onOobRpDeviceSetupFail instead.
     * Initial license setup then moves to the post-OOB setup screen. Other modes call onResume
     * again, so the state machine acts on whatever state the session now holds.
     */
    @Override
	protected void onOobRpDeviceSetupSuccess( final HyprBaseActivity activity, final HyprUserAgentOperation userAgentOperation ) throws HyprException {
        if (App.isShowDebug(activity, -1L)) {
            mFragmentData.getOperationMode();
        }
		final HyprRemoteDeviceData deviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
        if (deviceData != null) {
            // The same machine type string is mapped twice, once to the app profile's
            // HyprRpAppType and once to the FIDO data's SessionType.
            String machineType = deviceData.getMachineType();
            HyprRpAppType appType = HyprRpAppType.getAppType(machineType);
            HyprSetup.getHyprUiAdapter().getCurAppProfile().setHyprRpAppType(activity, appType);
            SessionType sessionType = SessionType.getSessiontype(machineType);
            HyprSetup.getDataModel().getUafFidoData().setSessionType(activity, sessionType);
        } else {
        	// The return after the fail call is needed so that neither the screen change nor
        	// onResume runs for a device that was never found.
        	HyprStatusResult status = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,"onOobRpDeviceSetupSuccess deviceData null",4010,activity.getString(R.string.hypr_error_display_operation_failed),HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        	onOobRpDeviceSetupFail( activity, status );
        	return;
        }
        if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
            HyprSetup.getHyprUiAdapter().onPostOobSetupScreen(activity);
        } else {
            onResume( activity, userAgentOperation );
        }
	}
    
    
    /**
     * Initial license setup goes back to the OOB start screen. Other modes set the add-device
     * state to None, so the next onResume returns at once. Both paths then report the failure.
     */
    @Override
	protected void onOobRpDeviceSetupFail( final HyprBaseActivity activity, final HyprStatusResult statusResult ) throws HyprException {
        if (App.isShowDebug(activity, -1L)) {
            mFragmentData.getOperationMode();
        }
		if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
			HyprSetup.getHyprUiAdapter().onResetToOobStartScreen(activity);
		} else {
			HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
		}
		HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
	}
	
	
	/**
	 * After the optional reset, cancellation is always reported with status 1001 and the TRY_AGAIN
	 * resolution, even if reading or resetting the device threw.
	 */
	@Override
	protected void onCancel( final HyprBaseActivity activity, final HyprUserAgentOperation userAgentOperation ) {
        try {
            HyprRemoteDeviceData deviceData = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
            // only a device whose setup did not finish is reset
            if (deviceData != null && !deviceData.isValidAndSetup()) {
				HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice( activity );
            }
        } catch(HyprException e) {
            // A failure while looking up or resetting the device is only logged, in debug builds,
            // so that the cancel report below still goes out.
            if (App.isShowDebug(activity, -1L)) {
            	Log.e(logTag, "onCancel", e);
            }
        }
		HyprSetup.getHyprUiAdapter().onCancel(activity, new HyprStatusResult( HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1001, activity.getString(R.string.hypr_error_display_default_operation_cancel), 100, activity.getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN ));
	}	

	/**
	 * Picks the FIDO operation. Initial license setup always registers. Other modes authenticate
	 * when the current profile already has any AAID registered, and register otherwise. If that
	 * check throws, it falls back to Register.
	 */
	@Override
	protected Request getFidoRequest( final HyprBaseActivity activity ) {
		if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
			App.isShowDebug(activity, -1L);
			return Request.Register;
		}
		try {
			if (HyprSetup.getHyprUiAdapter().getCurUserProfile().isAnyAaidRegistered()) {
				App.isShowDebug(activity, -1L);
				return Request.Authenticate;
			}
		} catch(HyprException e) {
			if (App.isShowDebug(activity, -1L)) {
	        	Log.e(this.logTag, "getFidoRequest exception", e);
	        }
		}
		App.isShowDebug(activity, -1L);
		return Request.Register;
	}
	
	/**
	 * Initial license setup resets the app state. Other modes clear the add-device state and also
	 * delete the current remote device, which the registration-failure handler below does not do.
	 * Both paths then report the given status.
	 */
	@Override
	protected void onStartFidoFailHyprStatusResult(final HyprBaseActivity activity, final HyprStatusResult statusResult) throws HyprException {
	    if (App.isShowDebug(activity, -1L)) {
            mFragmentData.getOperationMode();
	    }
		if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
            resetAppState(activity);
		} else {
			HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
			HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().deleteCurrentRemoteDevice(activity);
		}
		HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
	}

	/**
	 * Registration failure in initial license setup calls resetAppState and only afterwards sets
	 * the cleanup state to FidoServer. This replaces the FidoDb value that resetAppState writes,
	 * so the order of these two steps decides which cleanup is recorded.
	 */
	@Override
	protected void onDeviceRegistrationFailHyprStatusResult(final HyprBaseActivity activity, final HyprStatusResult statusResult) {
	    if (App.isShowDebug(activity, -1L)) {
            mFragmentData.getOperationMode();
	    }
		if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
            resetAppState(activity);
			HyprSetup.getHyprUiAdapter().getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.FidoServer);
		} else {
		    // This handler declares no checked exception, so an error while clearing the state is
		    // only logged, and the failure is still reported below.
		    try {
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
            } catch(HyprException e) {
                if (App.isShowRelease(activity, 67585L)) {
                    Log.e(this.logTag, "onDeviceRegistrationFailHyprStatusResult exception", e);
                }
            }
		}
		HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
	}
	
    /**
     * Same state handling as the other FIDO error paths. Because only an error message is
     * supplied, a new status is built from it with code 4010 and CONTACT_SUPPORT.
     */
    @Override
	protected void onPostStartFidoErrorException(final HyprBaseActivity activity, final String error) throws HyprException {
	    if (App.isShowDebug(activity, -1L)) {
	        mFragmentData.getOperationMode();
	    }
		if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
            resetAppState(activity);
		} else {
			HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
		}
		HyprStatusResult statusResult = new HyprStatusResult( HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, error,4010,activity.getString(R.string.hypr_error_display_operation_failed),HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
		HyprSetup.getHyprUiAdapter().onActionFail(activity, statusResult);
	}

    /**
     * Same state handling, but the error message wraps the supplied status, so the underlying
     * cause is kept.
     */
    @Override
	protected void onPostStartFidoErrorHyprStatusResult(final HyprBaseActivity activity, final String error, final HyprStatusResult statusResult) throws HyprException {
	    if (App.isShowDebug(activity, -1L)) {
	        mFragmentData.getOperationMode();
	    }
		if (this.mFragmentData.getOperationMode() == HyprProgressFragmentData.OperationMode.InitialLicenseSetup) {
			resetAppState(activity);
		} else {
			HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
		}

		HyprStatusResult customErrorStatusResult = new HyprStatusResult( HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000,error, statusResult);
		HyprSetup.getHyprUiAdapter().onActionFail(activity, customErrorStatusResult);
	}

    /**
     * Marks the FIDO database for cleanup and returns to the OOB start screen.
     */
	private void resetAppState( final HyprBaseActivity activity ) {
	    App.isShowDebug(activity, -1L);
	    // FidoDb is set first. A caller can overwrite it after this method returns, as the
	    // registration-failure handler does.
	    HyprSetup.getHyprUiAdapter().getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.FidoDb);
        // Clears the flag that marks the result data as filled from an activity result.
        HyprSetup.getHyprUiAdapter().getActivityResultData().setPopulatedFromActivityResult( false );
        // If returning to the start screen fails, the error is only logged and the cleanup flags
        // set above remain in place.
        try {
            HyprSetup.getHyprUiAdapter().onResetToOobStartScreen(activity);
        } catch(HyprException e) {
            if (App.isShowDebug(activity, -1L)) {
            	Log.e(this.logTag, "resetAppState failed", e);
            }
        }
    }

}
