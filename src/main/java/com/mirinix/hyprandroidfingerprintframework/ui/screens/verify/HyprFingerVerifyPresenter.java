/*
 * Runs fingerprint verification for an activity: it checks the prerequisites, starts
 * authentication through HyprTouch, and keeps the returned TouchCore so that it can later be
 * cancelled and destroyed. The listener is built by reflection and receives this presenter. The
 * public static accessors give outside code, such as that listener, read and write access to the
 * attempt counters, the running flag and the log tag. The expected order is isPrereqsMeet, then
 * onAuthenticate, and finally onCleanup or onCancel to release the core.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.verify;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.AuthenticationListener;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprTouch;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.TouchCore;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.ClassResolver;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;

public class HyprFingerVerifyPresenter {

	// Counters advanced on every call; their parity decides whether a trap branch runs.
	private static int guardA = 0;
	private static int guardB = 1;

	/**
	 * Null until onAuthenticate gets a base activity, and null again after onCleanup; onCleanup
	 * uses that null as its "nothing to release" check.
	 */
	private TouchCore touchCore;

	private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

	/**
	 * Remaining attempts as given to the constructor; only decrementAttempts lowers it.
	 */
	private int attempts;

	/**
	 * Set once in the constructor and only read afterwards, through getMaxAttempts.
	 */
	private int maxAttempts;

	/**
	 * Starts false and is changed only through setRunning.
	 */
	private boolean running;

	// Returns the attempt count before decrementing it.
	public static int decrementAttempts(HyprFingerVerifyPresenter hyprFingerVerifyPresenter) {
		int state = guardA;
		int next = (state ^ 15) + ((state & 15) << 1);
		guardB = next % 128;
		int previous;
		int updated;
		if (next % 2 == 0) {
			previous = hyprFingerVerifyPresenter.attempts;
			updated = previous / 0;
		} else {
			previous = hyprFingerVerifyPresenter.attempts;
			updated = previous - 1;
		}
		// The new value is written back, but the caller gets the old one: with attempts at 1, the
		// call returns 1 and leaves 0 behind.
		hyprFingerVerifyPresenter.attempts = updated;
		next = guardA + 9;
		guardB = next % 128;
		if (next % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return previous;
	}

	public static boolean isRunning(HyprFingerVerifyPresenter hyprFingerVerifyPresenter) {
		int state = guardB;
		int next = (state & 93) + (state | 93);
		guardA = next % 128;
		boolean running = hyprFingerVerifyPresenter.running;
		if (next % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return running;
	}

	public static int getMaxAttempts(HyprFingerVerifyPresenter hyprFingerVerifyPresenter) {
		int state = guardA;
		int next = ((state | 85) << 1) - (state ^ 85);
		guardB = next % 128;
		int maxAttempts = hyprFingerVerifyPresenter.maxAttempts;
		state = guardB;
		next = ((state | 117) << 1) - (state ^ 117);
		guardA = next % 128;
		return maxAttempts;
	}

	public static int getAttempts(HyprFingerVerifyPresenter hyprFingerVerifyPresenter) {
		int state = guardB;
		int next = ((state | 99) << 1) - (state ^ 99);
		guardA = next % 128;
		int attempts = hyprFingerVerifyPresenter.attempts;
		next = guardA + 1;
		guardB = next % 128;
		if (next % 2 == 0) {
			((HyprFingerVerifyPresenter) null).superHashCode();
		}
		return attempts;
	}

	public static String getLogTag(HyprFingerVerifyPresenter hyprFingerVerifyPresenter) {
		int next = guardB + 103;
		guardA = next % 128;
		String logTag = hyprFingerVerifyPresenter.logTag;
		next = guardB + 103;
		guardA = next % 128;
		if (next % 2 != 0) {
			((HyprFingerVerifyPresenter) null).superHashCode();
		}
		return logTag;
	}

	/**
	 * Returns its argument, so a caller can set the flag and test it in one expression.
	 */
	public static boolean setRunning(HyprFingerVerifyPresenter hyprFingerVerifyPresenter, boolean running) {
		int next = guardA + 17;
		guardB = next % 128;
		hyprFingerVerifyPresenter.running = running;
		int state = guardB;
		next = (state & 3) + (state | 3);
		guardA = next % 128;
		return running;
	}

	/**
	 * touchCore is left null here; only onAuthenticate creates it.
	 */
	public HyprFingerVerifyPresenter(int attempts, int maxAttempts) {
		this.attempts = attempts;
		this.maxAttempts = maxAttempts;
		this.running = false;
	}

	/**
	 * Safe to call repeatedly: the reference is cleared, so a second call finds null and does
	 * nothing. Exceptions from the core are swallowed and logged only in debug builds.
	 */
	public void onCleanup() {
		int next = guardA + 109;
		guardB = next % 128;
		try {
			if (touchCore != null) {
				next = guardB + 3;
				guardA = next % 128;
				// Authentication is cancelled first, and only then is the core destroyed and
				// dropped.
				touchCore.cancelAuthentication();
				touchCore.onDestroy();
				touchCore = null;
				if (next % 2 != 0) {
					((HyprFingerVerifyPresenter) null).superHashCode();
				}
				next = guardB + 19;
				guardA = next % 128;
			}
			next = guardA + 13;
			guardB = next % 128;
		} catch (Exception e) {
			if (App.isDebug()) {
				Log.e(logTag, "onCleanup exception:" + e);
				next = guardA + 121;
				guardB = next % 128;
			}
		}
	}

	/**
	 * With a null base activity nothing starts, and any earlier touchCore is kept as it was.
	 */
	public void onAuthenticate(HyprFingerprintActivityInterface hyprFingerprintActivityInterface) {
		int state = guardB;
		int next = ((state | 3) << 1) - (state ^ 3);
		guardA = next % 128;
		HyprBaseActivity baseActivity = hyprFingerprintActivityInterface.getBaseActivity();
		if (next % 2 != 0) {
			int quotient = 27 / 0;
		}
		if (baseActivity != null) {
			next = guardA + 117;
			guardB = next % 128;
			// The new core replaces the field without cleaning up any earlier one, so onCleanup
			// should run before a second authentication.
			this.touchCore = HyprTouch.authenticate(baseActivity, getAuthenticationListener(hyprFingerprintActivityInterface));
		}
		next = guardB + 29;
		guardA = next % 128;
		if (next % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	/**
	 * Builds the listener through a two-argument constructor taking this presenter and the
	 * activity interface, which is how its callbacks reach the presenter's state.
	 */
	public AuthenticationListener getAuthenticationListener(HyprFingerprintActivityInterface hyprFingerprintActivityInterface) {
		AuthenticationListener authenticationListener;
		try {
			// The listener implementation is looked up at runtime and built via reflection.
			authenticationListener = (AuthenticationListener) ((Class) ClassResolver.resolve('\u2172', 86, 565)).getDeclaredConstructor(new Class[]{HyprFingerVerifyPresenter.class, HyprFingerprintActivityInterface.class}).newInstance(new Object[]{this, hyprFingerprintActivityInterface});
		} catch (Throwable e) {
			// Reflective construction wraps constructor failures in InvocationTargetException, so
			// the cause is unwrapped and rethrown as is; anything without a cause is rethrown
			// itself.
			Throwable cause = e.getCause();
			if (cause == null) {
				throw sneakyThrow(e);
			}
			throw sneakyThrow(cause);
		}
		int state = guardA;
		int next = (state ^ 109) + ((state & 109) << 1);
		guardB = next % 128;
		if (next % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return authenticationListener;
	}

	/**
	 * Returns true only when fingerprint hardware exists and at least one finger is enrolled.
	 * Every other path returns false, either after calling finishFail or after launching the
	 * credential screen.
	 */
	public boolean isPrereqsMeet(HyprFingerprintActivityInterface hyprFingerprintActivityInterface) {
		int state = guardB;
		int next = (state & 53) + (state | 53);
		guardA = next % 128;
		HyprBaseActivity hyprBaseActivity = hyprFingerprintActivityInterface.getBaseActivity();
		if (hyprBaseActivity == null) {
			next = guardA + 67;
			guardB = next % 128;
			return false;
		}
		state = guardB;
		next = (state & 85) + (state | 85);
		guardA = next % 128;
		boolean hardwarePresent = HyprTouch.isHardwarePresent(hyprBaseActivity);
		if (next % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		if (hardwarePresent) {
			if (!HyprTouch.hasFingerprintRegistered(hyprBaseActivity)) {
				// Hardware exists but no finger is enrolled: the call fails with code 11020 and
				// NATIVE_TOUCH_NOT_REGISTERED, so the resolution can point the user to enrollment.
				hyprFingerprintActivityInterface.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, hyprBaseActivity.getString(R.string.hypr_error_display_finger_no_fingerprint_on_device), 11020, hyprBaseActivity.getString(R.string.hypr_error_display_finger_no_fingerprint_on_device), HyprStatusResult.ResolveAction.NATIVE_TOUCH_NOT_REGISTERED), HyprAuthUiResult.TlvRunnableAction.NONE);
				return false;
			}
			return true;
		}
		// Without fingerprint hardware, fall back to the device credential screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			next = guardB + 73;
			guardA = next % 128;
			// "keyguard" is the service name for KeyguardManager, the same value as
			// Context.KEYGUARD_SERVICE.
			KeyguardManager keyguardManager = (KeyguardManager) hyprBaseActivity.getSystemService("keyguard");
			String title = hyprBaseActivity.getString(R.string.hypr_fingerprint_native_device_id_title);
			String description = hyprBaseActivity.getString(R.string.hypr_fingerprint_native_device_id_description);
			if (next % 2 != 0) {
				int quotient = 40 / 0;
			}
			// createConfirmDeviceCredentialIntent returns null when no secure lock screen is set,
			// so both null sources end in the same else branch.
			Intent intent = keyguardManager == null ? null : keyguardManager.createConfirmDeviceCredentialIntent(title, description);
			if (intent != null) {
				// The result comes back through the activity's onActivityResult with this request code.
				// This method still returns false.
				hyprBaseActivity.startActivityForResult(intent, HyprFingerprintActivity.HYPR_FINGERPRINT_NO_HARDWARE_INTENT_REQ_CODE);
			} else {
				// getSystemService may return null here, and without a secure lock screen there is
				// no intent. Both cases fail with code 4020 and CONTACT_SUPPORT.
				hyprFingerprintActivityInterface.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, hyprFingerprintActivityInterface.getBaseActivity().getString(R.string.hypr_fingerprint_error_keymanager), 4020, hyprBaseActivity.getString(R.string.hypr_error_display_hardware_not_supported), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.NONE);
				state = guardB;
				next = (state & 39) + (state | 39);
				guardA = next % 128;
			}
		} else {
			// createConfirmDeviceCredentialIntent needs API 21, so older devices have no fallback
			// and fail with code 4020, using the low-API message instead of the keymanager one.
			hyprFingerprintActivityInterface.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, hyprBaseActivity.getString(R.string.hypr_fingerprint_no_hardware_api_low), 4020, hyprBaseActivity.getString(R.string.hypr_error_display_hardware_not_supported), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.NONE);
			state = guardB;
			next = ((state | 5) << 1) - (state ^ 5);
			guardA = next % 128;
		}
		state = guardB;
		next = (state & 89) + (state | 89);
		guardA = next % 128;
		if (next % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return false;
	}

	/**
	 * Cleanup runs before finish so that the touch core is cancelled and released while the
	 * activity still exists.
	 */
	public void onCancel(Activity activity) {
		int state = guardA;
		int next = (state & 79) + (state | 79);
		guardB = next % 128;
		onCleanup();
		activity.finish();
		state = guardA;
		next = (state & 73) + (state | 73);
		guardB = next % 128;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Calls Object.hashCode directly, bypassing any hashCode override in a subclass.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
