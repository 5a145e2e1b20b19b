/*
 * Turns fingerprint scan callbacks from the AndroidX compat API into calls on an
 * AuthenticationListener, and tags every report with interface id 2. Platform error codes are
 * mapped to AuthenticationFailureReason values. Help hints stop the scan through the held
 * CancellationSignal unless keepAlive is set. onDestroy clears both references, and every callback
 * dereferences the listener, so onDestroy must come after the last callback.
 */
package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

import android.hardware.fingerprint.FingerprintManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class HyprAuthenticationCallback extends FingerprintManagerCompat.AuthenticationCallback {

    private final String logTag = "HYPR_FP_" + getClass().getSimpleName();
    private CancellationSignal cancellationSignal;
    /**
     * When false, the first help hint cancels the scan and is reported to the listener as
     * dismissing.
     */
    private final boolean keepAlive;
    private AuthenticationListener listener;

    public HyprAuthenticationCallback(CancellationSignal cancellationSignal, AuthenticationListener listener, boolean keepAlive) {
        this.cancellationSignal = cancellationSignal;
        this.listener = listener;
        this.keepAlive = keepAlive;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        // Error code constants are defined in FingerprintManager.java
        AuthenticationFailureReason failureReason;

        switch (errMsgId) {
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                // A cancelled scan is never reported to the listener.
                return;
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                failureReason = AuthenticationFailureReason.HARDWARE_UNAVAILABLE;
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                failureReason = AuthenticationFailureReason.LOCKED_OUT;
                break;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                failureReason = AuthenticationFailureReason.TIMEOUT;
                break;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                failureReason = AuthenticationFailureReason.SENSOR_FAILED;
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT:
                failureReason = AuthenticationFailureReason.LOCKED_OUT_PERMANENT;
                break;
            // Running out of storage is reported as SENSOR_FAILED, the same reason as
            // UNABLE_TO_PROCESS.
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                failureReason = AuthenticationFailureReason.SENSOR_FAILED;
                break;
            default:
                failureReason = AuthenticationFailureReason.UNKNOWN;
        }

        // Errors always dismiss, and the raw platform code is passed through as errorCode.
        listener.onFailure(failureReason, true, errString, 2, errMsgId);

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        // Cancelling first means the scan has already stopped by the time the listener sees
        // dismissing set to true.
        if (!keepAlive)
            cancellationSignal.cancel();

        listener.onFailure(AuthenticationFailureReason.SENSOR_FAILED, !keepAlive, helpString, 2, helpMsgId);

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

        listener.onSuccess(2);

    }

    @Override
    public void onAuthenticationFailed() {

        // A rejected finger carries an empty message and the fixed code 1001, and the scan keeps
        // running.
        listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false, "", 2, 1001);

    }

    /**
     * Only drops the references and does not cancel a scan in progress.
     */
    public void onDestroy() {
        this.listener = null;
        this.cancellationSignal = null;
    }

}
