/*
 * Stand-in: replaces the Samsung Pass fingerprint module, which needs the Samsung Pass SDK
 * (com.samsung.android.sdk.pass, not on Maven Central). It reports no hardware, so TouchCore
 * always falls back to MarshmallowTouchModule (the platform FingerprintManager).
 */
package com.mirinix.hyprandroidfingerprintframework.common.touch.modules;

import android.content.Context;

import androidx.core.os.CancellationSignal;

import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.AuthenticationFailureReason;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.AuthenticationListener;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.TouchModule;

public final class SpassTouchModule implements TouchModule {
    private static final long serialVersionUID = 42L;

    public SpassTouchModule(Context context) {
    }

    @Override
    public int tag() {
        return 0;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isHardwarePresent(Context context) {
        return false;
    }

    @Override
    public boolean hasFingerprintRegistered(Context context) {
        return false;
    }

    @Override
    public void authenticate(Context context, CancellationSignal cancellationSignal, AuthenticationListener authenticationListener, boolean skipDialogReturn) {
        authenticationListener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true, context.getString(R.string.hypr_error_display_hardware_not_supported), 0, 0);
    }
}
