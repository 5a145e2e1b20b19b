package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprDeregAaidCleanupActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.license.HyprOobLicenseDeviceSetupMachineProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushpermission.HyprPushPermissionFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprAddAppData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfile;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushAppType;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Abstract base for the UI adapters. The static call counters are not written out by Java
 * serialization, so a deserialized adapter keeps whatever values the process already holds.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {
	static {
		callSeed = 1;
		callCounter = 0;
	}

	/**
	 * Built from the runtime class, so each subclass logs under its own tag, such as "HYPR_CM_"
	 * followed by that subclass's simple name.
	 */
	final String logTag = "HYPR_CM_" + getClass().getSimpleName();

	/**
	 * Shared by every instance. Each update adds a constant and keeps the result mod 128, so both
	 * counters stay within 0..127. For example, callSeed 1 + 83 = 84 stores 84 in callCounter.
	 */
	static int callCounter;
	static int callSeed;

	public final void setPostOobSetupScreenCompleted(AppCompatActivity appCompatActivity, boolean z) throws HyprException {
		int i = callSeed + 83;
		callCounter = i % 128;
		if (i % 2 == 0) {
			getCurUserProfile().setPostOobSetupScreenCompleted(appCompatActivity, z);
			return;
		}
		getCurUserProfile().setPostOobSetupScreenCompleted(appCompatActivity, z);
		try {
			int i2 = 61 / 0;
        } catch (Throwable th) {
            throw th;
        }
	}

	/**
	 * BrowserOnly apps go on to the push permission screen. Every other app type goes to the
	 * device setup progress screen.
	 */
	public void onPostOobSetupScreen(AppCompatActivity appCompatActivity) {
		int i = callCounter + 79;
		callSeed = i % 128;
		if (i % 2 == 0) {
			boolean isBrowserOnly = getCurRpAppType().equals(HyprRpAppType.BrowserOnly);
			try {
				((HyprUiAdapter) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
			if (isBrowserOnly) {
				clearThenAddFragmentUniqueByResId(appCompatActivity, R.id.fragment_login_activity, HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
				return;
            }
			onOobDeviceSetupProgress(appCompatActivity);
		} else {
			if (getCurRpAppType().equals(HyprRpAppType.BrowserOnly)) {
				clearThenAddFragmentUniqueByResId(appCompatActivity, R.id.fragment_login_activity, HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
				return;
            }
			onOobDeviceSetupProgress(appCompatActivity);
		}
		int i2 = callSeed + 73;
		callCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Reuses the progress fragment already in the login container rather than stacking a second
	 * one.
	 */
	public final void onOobDeviceSetupProgress(AppCompatActivity appCompatActivity) {
		boolean showDebug;
		Fragment fragment;
		int i = callCounter + 85;
		callSeed = i % 128;
		if (i % 2 == 0) {
			fragment = appCompatActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
			showDebug = App.isShowDebug(appCompatActivity, -1L);
			try {
				Object[] objArr = null;
				int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
		} else {
			fragment = appCompatActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
			showDebug = App.isShowDebug(appCompatActivity, -1L);
		}
		// The add-device state is read only when debug is shown, and its value is not kept. A
		// HyprException from this lookup is only logged and does not stop the screen from being
		// shown.
		if (showDebug) {
			try {
				getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
			} catch (HyprException e) {
				if (App.isShowRelease(appCompatActivity, 67585L)) {
					Log.e(this.logTag, "onOobDeviceSetupProgress failed", e);
				}
			}
		}
		// A null fragment, meaning an empty container, also fails this check, so a fresh progress
		// screen is added.
		if (!(fragment instanceof HyprOobLicenseDeviceSetupMachineProgressFragment)) {
			App.isShowDebug(appCompatActivity, -1L);
			clearThenAddFragmentUniqueByResId(appCompatActivity, R.id.fragment_login_activity, HyprOobLicenseDeviceSetupMachineProgressFragment.newInstance(new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode.HYPR_ONE_BLUE, HyprProgressFragmentData.OperationMode.InitialLicenseSetup)));
			int i2 = callSeed + 67;
			callCounter = i2 % 128;
			if (i2 % 2 != 0) {
				try {
					Object[] objArr = null;
					int length = objArr.length;
				} catch (Throwable th) {
					throw th;
				}
			}
			return;
		}
		App.isShowDebug(appCompatActivity, -1L);
		// The existing instance is refreshed by calling onResume on it directly. The fragment
		// lifecycle does not drive this call.
		fragment.onResume();
	}

	/**
	 * The remote device is reset before the app profile's setup state. After that, all three
	 * screen flags are cleared and the app type returns to None. Until a type is set again,
	 * onPostOobSetupScreen will not take the BrowserOnly branch.
	 */
	public final void onResetToOobStartScreen(AppCompatActivity appCompatActivity) throws HyprException {
		int i = callCounter + 117;
		callSeed = i % 128;
		int i1 = i % 2;
		App.isShowDebug(appCompatActivity, -1L);
		getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(appCompatActivity);
		getCurAppProfile().resetInitialOobDeviceSetup(appCompatActivity);
		setOobStartScreenCompleted(appCompatActivity, false);
		setPreOobSetupScreenCompleted(appCompatActivity, false);
		setPostOobSetupScreenCompleted(appCompatActivity, false);
		getCurAppProfile().setHyprRpAppType(appCompatActivity, HyprRpAppType.None);
		int i3 = callSeed + 91;
		callCounter = i3 % 128;
		if (i3 % 2 != 0) {
			try {
				int i4 = 80 / 0;
			} catch (Throwable th) {
				throw th;
			}
        }
	}

	/**
	 * Same reset as onResetToOobStartScreen, except the start screen stays marked completed. The
	 * flow therefore resumes at the pre-setup screen.
	 */
	public final void onResetToPreOobSetupScreen(AppCompatActivity appCompatActivity) throws HyprException {
		int i = callCounter + 83;
		callSeed = i % 128;
		int i2 = i % 2;
		App.isShowDebug(appCompatActivity, -1L);
		getCurUserProfile().getRemoteDeviceDatas().hardResetCurRemoteDevice(appCompatActivity);
		getCurAppProfile().resetInitialOobDeviceSetup(appCompatActivity);
		setOobStartScreenCompleted(appCompatActivity, true);
		setPreOobSetupScreenCompleted(appCompatActivity,  false);
		setPostOobSetupScreenCompleted(appCompatActivity, false);
		getCurAppProfile().setHyprRpAppType(appCompatActivity, HyprRpAppType.None);
		int i5 = callSeed + 7;
		callCounter = i5 % 128;
		int i6 = i5 % 2;
	}

	/**
	 * The start flag is cleared here and again inside onResetToOobStartScreen, so it ends false.
	 */
	public final void onResetStartLicensing(AppCompatActivity appCompatActivity) throws HyprException {
		int i = callCounter + 41;
		callSeed = i % 128;
		App.isShowDebug(appCompatActivity, -1L);
		this.setOobStartScreenCompleted(appCompatActivity, false);
		onResetToOobStartScreen(appCompatActivity);
	}

	public final boolean isLicenseEnabled() throws HyprException {
		boolean z;
		int i = callCounter + 91;
		callSeed = i % 128;
		if (i % 2 != 0) {
			z = getCurAppProfile().isLicenseEnabled();
        } else {
			z = getCurAppProfile().isLicenseEnabled();
			try {
				Object[] objArr = null;
				int length = objArr.length;
			} catch (Throwable th) {
				throw th;
			}
		}
		return z;
	}

	public final boolean isInitialOobDeviceSetupCompleted() throws HyprException {
		int i = callSeed + 19;
		callCounter = i % 128;
		int i1 = i % 2;
		boolean isInitialOobDeviceSetupCompleted = getCurAppProfile().getCurUserProfile().isInitialOobDeviceSetupCompleted();
		int i2 = callCounter + 111;
		callSeed = i2 % 128;
		int i3 = i2 % 2;
		return isInitialOobDeviceSetupCompleted;
	}

	public final void updateWorkstationMachineStates(HyprBaseActivity hyprBaseActivity, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback) throws HyprException {
		WeakReference<HyprBaseActivity> weakReference = new WeakReference<>(hyprBaseActivity);
		HyprUserAgentOperation.getInstance().performWorkstationStatus(weakReference.get(), hyprOperationCallback);
		int i = callCounter + 121;
		callSeed = i % 128;
		int i1 = i % 2;
	}

	/**
	 * Opens the AAID cleanup activity with the current operation's AAIDs and the persona under
	 * "INTENT_KEY_OP_DATA". The second argument is the request code.
	 */
	private void startDeregAaidCleanup(AppCompatActivity appCompatActivity, int i) throws HyprException {
		App.isShowDebug(appCompatActivity, -1L);
		Intent intent = new Intent(appCompatActivity, HyprDeregAaidCleanupActivity.class);
		HyprUafOperationData hyprUafOperationData = new HyprUafOperationData();
		hyprUafOperationData.setDeregAaids(HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids());
		hyprUafOperationData.setPersona(getCurAppProfile().getHyprPersona());
		intent.putExtra("INTENT_KEY_OP_DATA", hyprUafOperationData);
		try {
			// Checked before startActivityForResult. When the app is in the background, a
			// HyprBaseActivity handles the exception and nothing is started. Any other activity
			// receives the exception.
			HyprException.throwIfBackgrounded(appCompatActivity);
		} catch (HyprException e) {
			if (appCompatActivity instanceof HyprBaseActivity) {
				((HyprBaseActivity) appCompatActivity).handleHyprException(e);
				int i1 = callCounter + 115;
				callSeed = i1 % 128;
				int i2 = i1 % 2;
				return;
			}
			throw e;
		}
		int i2 = callSeed + 99;
		callCounter = i2 % 128;
		boolean z = i2 % 2 != 0;
		appCompatActivity.startActivityForResult(intent, i);
		if (z) {
			try {
				((HyprUiAdapter) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
		}
	}

	private void performDeregister(HyprBaseActivity hyprBaseActivity, HyprStatusResult hyprStatusResult) throws HyprException {
		App.isShowDebug(hyprBaseActivity, -1L);
		HyprUserAgentOperation.getInstance().performOperation(hyprBaseActivity, Request.Deregister, null, new HyprUserAgentOperation.HyprOperationCallback() {
			@Override
			public void onOperationSuccess(HyprOperation hyprOperation) {
			}

			@Override
			public void onOperationFailure(HyprOperation hyprOperation, HyprStatusResult hyprStatusResult) {
			}
		}, null, null, null);
		int i = callSeed + 43;
		callCounter = i % 128;
		int i2 = i % 2;
	}

	/**
	 * Validation runs before anything is stored. Invalid data throws with code 1155. A profile
	 * name that is already taken throws with code 1302.
	 */
	public void onAddAppProfile(Activity activity, HyprAddAppData hyprAddAppData) throws HyprException {
		int i0 = callSeed + 7;
		callCounter = i0 % 128;
		int i1 = i0 % 2;
		if (hyprAddAppData.isValid() ^ true) {
			String str = "Add App Profile Failed due to:\n" + hyprAddAppData.getInvalidCause();
			if (App.isShowRelease(activity, 67585L)) {
				Log.e(this.logTag, str);
			}
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155, str, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
		if (!isAppProfileExists(hyprAddAppData.getAppProfileName())) {
			HyprAppProfile addAppProfile = HyprSetup.getDataModel().getAppProfiles().addAppProfile(activity, hyprAddAppData.getAppProfileName(), hyprAddAppData.getRpAppType());
			addAppProfile.getUafFidoData().setBaseDomainUrl(activity, hyprAddAppData.getServerUrl());
			addAppProfile.getUafFidoData().setRpAppId(activity, hyprAddAppData.getRpAppId());
			// Zero or a negative version leaves the profile's default API version unchanged.
			if (hyprAddAppData.getRpApiVersion() > 0) {
				int i = callCounter + 99;
				callSeed = i % 128;
				int i2 = i % 2;
				addAppProfile.setRpDefaultApiVersion(activity, hyprAddAppData.getRpApiVersion());
			}
			// Both Relay types and BrowserOnly use RelyingPartyType.RelayFido. Only
			// RelayFidoFireBasePush sets a push type and the Firebase sender id. The two non-OOB
			// types disable OOB.
			switch (hyprAddAppData.getRpAppType()) {
				case DirectFido:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.DirectFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, false);
					return;
				case RelayFido:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.RelayFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, false);
					int i5 = callSeed + 103;
					callCounter = i5 % 128;
					if (i5 % 2 != 0) {
						try {
							Object[] objArr = null;
							int length = objArr.length;
						} catch (Throwable th) {
							throw th;
						}
                    }
					return;
				case RelayFidoFireBasePush:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.RelayFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, true);
					addAppProfile.setPushAppType(activity, HyprPushAppType.Firebase);
					addAppProfile.setFirebase(activity, hyprAddAppData.getGcmSenderId());
					return;
				case BrowserOnly:
					addAppProfile.getUafFidoData().setRelyingPartyType(activity, RelyingPartyType.RelayFido);
					addAppProfile.getUafFidoData().setOobEnabled(activity, true);
					return;
				// The profile has already been added, with its URL and app id, by the time this
				// throws.
				default:
					String str3 = "onAddAppProfile invalid rpAppType: " + hyprAddAppData.getRpAppType();
					throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1155, str3, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
			}
		} else {
			if (App.isShowRelease(activity, 67585L)) {
				int i2 = callSeed + 81;
				callCounter = i2 % 128;
				int i3 = i2 % 2;
				Log.e(this.logTag, "onAddAppProfile an app profile by this name already exists");
			}
			throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1302, activity.getString(R.string.hypr_error_profile_already_exist), 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
		}
	}

	// True when licensing is enabled and the initial out-of-band device setup is not yet completed.
	private boolean isOobSetupRequiredDueToLicense(Context context) {
		try {
			if (!HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().isLicenseEnabled()) {
				return false;
			}
			int i = callSeed + 65;
			callCounter = i % 128;
			int i1 = i % 2;
			if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getCurUserProfile().isInitialOobDeviceSetupCompleted()) {
				return false;
			}
			int i2 = callCounter + 109;
			callSeed = i2 % 128;
			if (i2 % 2 == 0) {
				try {
					int i3 = 38 / 0;
				} catch (Throwable th) {
					throw th;
				}
			}
			return true;
		} catch (HyprException e) {
			// A HyprException from the profile lookup is reported as "not required", so lookup
			// failures never force OOB setup.
			if (App.isShowRelease(context, 67585L)) {
				Log.e(this.logTag, "isOobDeviceSetupRequireDueToLicenseSetup exception" + String.valueOf(e));
			}
			return false;
		}
	}

	/**
	 * Does not consult isOobSetupRequiredDueToLicense. Every path that returns yields false.
	 */
	public boolean isInitialLicenseSetupRequired(Context context) {
		int i = callSeed + 69;
		callCounter = i % 128;
		int i1 = callCounter + 3;
		callSeed = i1 % 128;
		if (i1 % 2 == 0) {
			try {
				((HyprUiAdapter) null).superHashCode();
			} catch (Throwable th) {
				throw th;
			}
		}
		return false;
	}

	/**
	 * The back stack is popped only when it has entries. popBackStack is asynchronous, so the
	 * fragment is removed on a later frame.
	 */
	public final void popFragmentFromBackstack(AppCompatActivity appCompatActivity) {
		int i = callCounter + 77;
		callSeed = i % 128;
		boolean z;
		if (i % 2 != 0) {
			z = appCompatActivity.getSupportFragmentManager().getBackStackEntryCount() > 1;
		} else {
			z = appCompatActivity.getSupportFragmentManager().getBackStackEntryCount() > 0;
		}
		if (z) {
			appCompatActivity.getSupportFragmentManager().popBackStack();
		}
		int i1 = callSeed + 101;
		callCounter = i1 % 128;
		int i2 = i1 % 2;
	}

	/**
	 * The second argument is the container id, and the last two are the enter and exit animations.
	 * The existing fragment is looked up by getTagName, and the new one is added under that same
	 * name.
	 */
	public final void addFragmentUniqueByResId(AppCompatActivity appCompatActivity, int i, HyprBaseFragment hyprBaseFragment, int i2, int i3) {
		boolean z2;
		try {
			if (appCompatActivity.getSupportFragmentManager().findFragmentByTag(hyprBaseFragment.getTagName()) != null) {
				int i4 = callCounter + 27;
				callSeed = i4 % 128;
				z2 = i4 % 2 != 0;
				int i5 = callSeed + 3;
				callCounter = i5 % 128;
            } else {
				int i4 = callCounter + 7;
				callSeed = i4 % 128;
				z2 = false;
			}
			if (!z2) {
				int i6 = callSeed + 23;
				callCounter = i6 % 128;
				FragmentTransaction beginTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
				beginTransaction.setCustomAnimations(i2, i3);
				beginTransaction.add(i, hyprBaseFragment, hyprBaseFragment.getTagName()).addToBackStack(hyprBaseFragment.getTag()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// Allows committing after the activity has saved its state, without an
				// IllegalStateException. The transaction can then be lost if that saved state is
				// restored.
				beginTransaction.commitAllowingStateLoss();
				return;
            }
			if (App.isShowDebug(appCompatActivity, -1L)) {
				Log.e(this.logTag, "addFragmentUniqueByResId fragment already exists:" + hyprBaseFragment.getTagName());
			}
		} catch (IllegalStateException e) {
			// State errors are only logged, and only in debug. The caller is never told that the
			// fragment was not added.
			if (App.isShowDebug(appCompatActivity, -1L)) {
				Log.e(this.logTag, "exception", e);
				int i11 = callSeed + 29;
				callCounter = i11 % 128;
				int i12 = i11 % 2;
			}
		}
	}
}
