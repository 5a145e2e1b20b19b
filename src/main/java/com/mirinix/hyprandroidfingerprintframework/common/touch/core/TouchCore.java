/*
 * Picks one fingerprint backend at construction and routes hardware checks, enrollment checks and
 * authentication through it. A Spass module is tried first, with its exceptions swallowed, and a
 * Marshmallow module then replaces it if that one also reports hardware. authenticate checks for
 * hardware and enrolled fingerprints before starting, and otherwise reports a fatal failure to the
 * listener. It keeps the CancellationSignal so that cancelAuthentication can stop the scan. In
 * retry mode, a nested listener restarts authentication after each timeout while its count stays
 * above zero, sharing the same signal and module.
 */
package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

import android.content.Context;
import android.util.Log;

import androidx.core.os.CancellationSignal;

import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.MarshmallowTouchModule;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.SpassTouchModule;

import java.io.Serializable;

public class TouchCore implements Serializable {
    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_FP_" + this.getClass().getSimpleName();
    private CancellationSignal cancellationSignal;
    /**
     * Null when neither backend reports hardware, or after onDestroy; the queries then return
     * false and authenticate reports NO_HARDWARE.
     */
    private TouchModule module;

    public TouchCore(final Context context) {
        try {
            final TouchModule spass = new SpassTouchModule(context);
            if (spass.isHardwarePresent(context)) {
                this.module = spass;
            }
        } catch (final Exception e) {
            // Construction continues to the Marshmallow check whether or not this logs.
            if (App.isShowDebug(context, -1L)) Log.e("TouchInternal", "not samsung - exception", e);
        }

        // The Marshmallow module takes precedence over Spass when both report hardware
        final TouchModule marshmallow = new MarshmallowTouchModule(context);
        if (marshmallow.isHardwarePresent(context)) {
            this.module = marshmallow;
        }
    }

    public void cancelAuthentication() {
        if (this.cancellationSignal != null) {
            this.cancellationSignal.cancel();
            // Cleared so a repeated call does nothing until authenticate creates a new signal.
            this.cancellationSignal = null;
        }
    }

    public void onDestroy() {
        this.cancellationSignal = null;
        if (this.module != null) {
            this.module.onDestroy();
            this.module = null;
        }
    }

    public boolean isHardwarePresent(final Context context) {
        return this.module != null && this.module.isHardwarePresent(context);
    }

    public boolean hasFingerprintRegistered(final Context context) {
        return this.module != null && this.module.hasFingerprintRegistered(context);
    }

    public void authenticate(final Context context, final AuthenticationListener listener, final boolean isMarshmallowRetry, final int samsungRetriesAttempts) {
        if (module != null) {
            if (!module.isHardwarePresent(context)) {
                // Every failure reported here passes fatal as true, with zero for both scanner id
                // and error code.
                listener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true, context.getString(R.string.hypr_error_display_hardware_not_supported), 0, 0);
                return;
            }

            if (!module.hasFingerprintRegistered(context)) {
                listener.onFailure(AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED, true, context.getString(R.string.hypr_error_display_finger_no_fingerprint_on_device), 0, 0);
                return;
            }

            // A fresh signal for each call; restarts reuse it, so one cancelAuthentication stops
            // the whole retry chain.
            cancellationSignal = new CancellationSignal();
            if (isMarshmallowRetry) {
                module.authenticate(context, cancellationSignal, new RestartAuthenticationListener(cancellationSignal, module, context, listener, samsungRetriesAttempts), true);
            } else {
                module.authenticate(context, cancellationSignal, listener, false);
            }
        } else {
            listener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true, context.getString(R.string.hypr_error_display_hardware_not_supported), 0, 0);
        }
    }

    public static class RestartAuthenticationListener implements AuthenticationListener {
        private final TouchModule module;
        private final CancellationSignal signal;
        private final Context context;
        private final AuthenticationListener listener;
        private final int retries;

        public RestartAuthenticationListener(final CancellationSignal signal, final TouchModule module, final Context context, final AuthenticationListener listener, final int retries) {
            this.signal = signal;
            this.module = module;
            this.context = context;
            this.listener = listener;
            this.retries = retries;
        }

        @Override
        public void onSuccess(int scannerId) {
            listener.onSuccess(scannerId);
        }

        @Override
        public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int scannerId, int errorCode) {
            // Only timeouts are retried, while attempts remain
            if (module == null || signal == null || failureReason != AuthenticationFailureReason.TIMEOUT || retries <= 0) {
                listener.onFailure(failureReason, fatal, errorMessage, scannerId, errorCode);
                return;
            }
            // Example: started with samsungRetriesAttempts 2, the first two timeouts restart the
            // scan with counts 1 and then 0, and a third timeout reaches the caller's listener.
            module.authenticate(context, signal, new RestartAuthenticationListener(signal, module, context, listener, retries - 1), true);
        }
    }
}
