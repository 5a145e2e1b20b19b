/*
 * Checks for fingerprint hardware and enrolled fingerprints and starts a fingerprint scan through
 * the platform service. On API 23 and above it queries FingerprintManager, requires the
 * USE_FINGERPRINT permission, and reports false when the service is missing; below that it asks
 * FingerprintManagerCompat. authenticate stores a HyprAuthenticationCallback in the callback field
 * and passes it to the scan, and onDestroy tears down that same callback and clears the field, so
 * onDestroy does nothing unless authenticate ran first. Two static counters, shared by every
 * instance, are advanced modulo 128 by each method and decide some branches and the value tag
 * returns.
 */
package com.mirinix.hyprandroidfingerprintframework.common.touch.modules;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.AuthenticationFailureReason;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.AuthenticationListener;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprAuthenticationCallback;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.TouchModule;

public final class MarshmallowTouchModule implements TouchModule {
    public static final int FINGERPRINT_AUTHENTICATION_FAILED = 1001;
    /**
     * Static, so all instances and threads read and rewrite the same values; every update takes a
     * remainder of a non-negative sum, keeping them within 0 to 127.
     */
    private static int flowCounter = 0;
    private static int flowIndex = 1;

    /**
     * Holds the callback from the latest authenticate call so that onDestroy can tear it down; it
     * is null before the first call and after onDestroy.
     */
    private HyprAuthenticationCallback callback;
    private final String logTag = ("HYPR_FP_" + getClass().getSimpleName());

    /**
     * The context is not kept; each method takes its own context argument.
     */
    public MarshmallowTouchModule(Context context) {
    }

    @Override
    public final int tag() {
        int i = flowCounter;
        // The xor adds without carries and the shifted and supplies the carries, so i1 is
        // flowCounter + 65. For example, flowCounter 0 gives 65, which is odd, so the result is 0
        // ^ 1 = 1, while flowCounter 1 gives 66 and a result of 0; tag returns 1 exactly when
        // flowCounter is even.
        int i1 = (i ^ 65) + ((i & 65) << 1);
        flowIndex = i1 % 128;
        int result = (i1 % 2 == 0 ? 1 : 0) ^ 1;
        int i2 = flowCounter + 67;
        flowIndex = i2 % 128;
        int i3 = i2 % 2;
        return result;
    }

    @Override
    public final void onDestroy() {
        int i = flowCounter + 123;
        flowIndex = i % 128;
        int i1 = i % 2;
        // With no authenticate call since the last teardown, the counter is still advanced but no
        // callback is touched.
        if (this.callback != null) {
            int i2 = flowCounter + 19;
            flowIndex = i2 % 128;
            if (i2 % 2 != 0) {
                this.callback.onDestroy();
                this.callback = null;
            } else {
                this.callback.onDestroy();
                this.callback = null;
                // Deliberate null dereference: always throws NullPointerException
                int length = ((Object[]) null).length;
            }
        }
        int i3 = flowCounter + 75;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        // Deliberate null dereference: always throws NullPointerException
        ((MarshmallowTouchModule) null).superHashCode();
    }

    @Override
    public final boolean isHardwarePresent(Context context) {
        int i = flowCounter;
        int i1 = (i ^ 51) + ((i & 51) << 1);
        flowIndex = i1 % 128;
        int i2 = i1 % 2;
        FingerprintManager fingerprintManager;
        try {
            // Build.VERSION_CODES.M is API 23, where FingerprintManager became available as a
            // system service; older releases get their answer from the compat wrapper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return FingerprintManagerCompat.from(context.getApplicationContext()).isHardwareDetected();
            }
            fingerprintManager = context.getApplicationContext().getSystemService(FingerprintManager.class);
        } catch (SecurityException | NullPointerException e) {
            return false;
        }
        if (fingerprintManager != null) {
            int i3 = flowIndex + 9;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            boolean permitted;
            try {
                // A result of 0 is PackageManager.PERMISSION_GRANTED, so without the permission
                // this method reports false even when a sensor exists.
                permitted = ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                        "android.permission.USE_FINGERPRINT") == 0;
            } catch (SecurityException | NullPointerException e) {
                return false;
            }
            if (permitted) {
                int i5 = flowIndex;
                // An and plus an or of two numbers equals their sum, so i6 is flowIndex + 95; for
                // example, flowIndex 1 gives 96.
                int i6 = (i5 & 95) + (i5 | 95);
                flowCounter = i6 % 128;
                int i7 = i6 % 2;
                boolean detected;
                try {
                    detected = fingerprintManager.isHardwareDetected();
                } catch (SecurityException | NullPointerException e) {
                    return false;
                }
                if (detected) {
                    int i8 = flowIndex + 101;
                    flowCounter = i8 % 128;
                    int i9 = i8 % 2;
                    int i10 = flowCounter;
                    int i11 = (i10 ^ 115) + ((i10 & 115) << 1);
                    flowIndex = i11 % 128;
                    if (i11 % 2 != 0) {
                        return true;
                    }
                    // Deliberate null dereference: always throws NullPointerException
                    ((MarshmallowTouchModule) null).superHashCode();
                    return true;
                }
            }
        }
        int i12 = flowCounter + 123;
        flowIndex = i12 % 128;
        if (i12 % 2 == 0) {
            // Deliberate null dereference: always throws NullPointerException
            ((MarshmallowTouchModule) null).superHashCode();
        }
        return false;
    }

    @Override
    public final boolean hasFingerprintRegistered(Context context) {
        int i = flowIndex + 49;
        flowCounter = i % 128;
        int i1 = i % 2;
        // Unlike isHardwarePresent, this method catches nothing, so a null context or a
        // SecurityException reaches the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return FingerprintManagerCompat.from(context.getApplicationContext()).hasEnrolledFingerprints();
        }
        int i2 = flowIndex + 5;
        flowCounter = i2 % 128;
        FingerprintManager fingerprintManager;
        if (i2 % 2 == 0) {
            fingerprintManager = context.getApplicationContext().getSystemService(FingerprintManager.class);
        } else {
            fingerprintManager = context.getApplicationContext().getSystemService(FingerprintManager.class);
            // Deliberate null dereference: always throws NullPointerException
            ((MarshmallowTouchModule) null).superHashCode();
        }
        if (fingerprintManager != null) {
            int i3 = flowCounter;
            int i4 = ((i3 | 95) << 1) - (i3 ^ 95);
            flowIndex = i4 % 128;
            int i5 = i4 % 2;
            if (ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                    "android.permission.USE_FINGERPRINT") == 0) {
                int i6 = flowCounter;
                int i7 = (i6 & 5) + (i6 | 5);
                flowIndex = i7 % 128;
                int i8 = i7 % 2;
                // True needs three things: the service exists, the permission is granted, and at
                // least one fingerprint is enrolled.
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    int i9 = flowIndex;
                    int i10 = ((i9 | 7) << 1) - (i9 ^ 7);
                    flowCounter = i10 % 128;
                    return true;
                }
            }
        }
        int i11 = flowIndex;
        int i12 = (i11 ^ 91) + ((i11 & 91) << 1);
        flowCounter = i12 % 128;
        int i13 = i12 % 2;
        return false;
    }

    @Override
    public final void authenticate(Context context, CancellationSignal cancellationSignal, AuthenticationListener authenticationListener, boolean z) {
        // The field is assigned before the scan starts, so onDestroy can reach the callback even
        // when starting the scan fails.
        this.callback = new HyprAuthenticationCallback(cancellationSignal, authenticationListener, z);
        try {
            // No crypto object is passed, so a match is not tied to any key; flags are 0, and the
            // callback receives the outcome.
            FingerprintManagerCompat.from(context.getApplicationContext()).authenticate(null, 0, cancellationSignal, this.callback, null);
        } catch (NullPointerException e) {
            // A NullPointerException while starting is reported to the listener as an UNKNOWN
            // failure, and the method returns early with the new callback still stored.
            authenticationListener.onFailure(AuthenticationFailureReason.UNKNOWN, true, context.getString(R.string.hypr_fingerprint_error_unable_to_process), 1, 5);
            return;
        }
        int i = flowCounter;
        int i1 = ((i | 81) << 1) - (i ^ 81);
        flowIndex = i1 % 128;
        int i2 = i1 % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
