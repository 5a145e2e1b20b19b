/*
 * Runs the presenter side of fingerprint enrollment: it checks device prerequisites, starts a
 * touch authentication session and tears that session down. The listener and touchCore fields are
 * the only shared state. onAuthenticate fills them, and onCleanup releases and nulls them.
 * isPrereqsMeet returns true only when fingerprint hardware is present and a fingerprint is
 * registered. In every other case it either reports a failure through the activity interface or
 * launches the device-credential screen, and returns false.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprEnrollAuthenticationListener;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprTouch;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.TouchCore;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;

public class HyprFingerEnrollPresenter {

    private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

    /**
     * Set by onAuthenticate and nulled by onCleanup, so a null value means no session is open.
     */
    private TouchCore touchCore;
    private HyprEnrollAuthenticationListener authListener;
    /**
     * Both ids are fixed at construction and passed unchanged to every listener that
     * onAuthenticate creates.
     */
    private final int authTypeId;
    private final int authSubtypeId;

    public HyprFingerEnrollPresenter(int authTypeId, int authSubtypeId) {
        this.authTypeId = authTypeId;
        this.authSubtypeId = authSubtypeId;
    }

    /**
     * The listener is destroyed first. Then the core's pending authentication is cancelled before
     * the core itself is destroyed. A second call finds both fields null and does nothing.
     */
    public void onCleanup() {
        if (null != authListener) {
            authListener.onDestroy();
            authListener = null;
        }

        if (null != touchCore) {
            touchCore.cancelAuthentication();
            touchCore.onDestroy();
            touchCore = null;
        }
    }

    /**
     * Each call replaces both fields with new objects. Only onCleanup releases an earlier session.
     */
    public void onAuthenticate(HyprFingerEnrollFragment fragment, HyprFingerprintActivityInterface actInt) {
        authListener = new HyprEnrollAuthenticationListener(fragment, actInt, authTypeId, authSubtypeId);
        // The listener built above receives the results from the session this returns, and they
        // are later delivered to the fragment and activity interface.
        touchCore = HyprTouch.authenticate(actInt.getBaseActivity(), authListener);
    }

    /**
     * The three failure cases all report through actInt.finishFail with a short code of 2. A
     * registered fingerprint is the only way to get true.
     */
    public boolean isPrereqsMeet(HyprFingerprintActivityInterface actInt) {
        HyprBaseActivity activity = actInt.getBaseActivity();

        //With fingerprint hardware present, a fingerprint must also be registered on the device.
        if (HyprTouch.isHardwarePresent(activity)) {
            if (HyprTouch.hasFingerprintRegistered(activity)) {
                return true;
            } else {
                // The failure carries a resolve action for an unregistered native touch. It also
                // carries the failing AAID so the caller can tell which authenticator was
                // rejected.
                HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, activity.getString(R.string.hypr_error_display_finger_no_fingerprint_on_device));
                result.setResolveAction(HyprStatusResult.ResolveAction.NATIVE_TOUCH_NOT_REGISTERED);
                result.setFailedAaid(actInt.getAaid());
                result.setDisplayCode(11020);
                result.setDisplayText(activity.getString(R.string.hypr_error_display_finger_no_fingerprint_on_device));
                actInt.finishFail((short) 2, result, HyprAuthUiResult.TlvRunnableAction.NONE);
                return false;
            }
        }
        //Without fingerprint hardware, the device credential fallback needs at least Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Unlike the case above, this failure is built with the all-in-one constructor and
            // asks the user to contact support.
            actInt.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, activity.getString(R.string.hypr_fingerprint_no_hardware_api_low),
                    4020, activity.getString(R.string.hypr_error_display_hardware_not_supported), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.NONE);
            return false;
        }

        //Invoke keyguard to collect the device credential.
        KeyguardManager keyguardManager = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
        String title = activity.getString(R.string.hypr_fingerprint_native_device_id_title);
        String desc = activity.getString(R.string.hypr_fingerprint_native_device_id_description);
        // A null KeyguardManager or a missing secure lock screen leaves no way to confirm the
        // device credential, so this path ends in failure.
        Intent intent = keyguardManager == null ? null : keyguardManager.createConfirmDeviceCredentialIntent(title, desc);
        // A null intent covers both a missing KeyguardManager and a device with no secure lock
        // screen.
        boolean isLocked = intent == null;
        if(isLocked) {
            actInt.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, activity.getString(R.string.hypr_fingerprint_error_keymanager),
                    4020, activity.getString(R.string.hypr_error_display_hardware_not_supported), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.NONE);
        } else {
            // The credential outcome comes back to the activity under this request code, not
            // through this method.
            activity.startActivityForResult(intent, HyprFingerprintActivity.HYPR_FINGERPRINT_NO_HARDWARE_INTENT_REQ_CODE);
        }
        // Even after the keyguard screen is launched, this returns false, so the caller does not
        // start fingerprint authentication in that case.
        return false;
    }

    /**
     * Cleanup runs before finish, so the touch session is cancelled while the activity still
     * exists.
     */
    public void onCancel(Activity activity){
        onCleanup();
        activity.finish();
    }
}
