/*
 * Contract for a fingerprint backend: report hardware and enrolled fingerprints, authenticate
 * against a cancellation signal while reporting to a listener, and release resources in onDestroy.
 */
package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

import android.content.Context;

import androidx.core.os.CancellationSignal;

import java.io.Serializable;

public interface TouchModule extends Serializable {
    int tag();

    void onDestroy();

    boolean isHardwarePresent(Context context);

    boolean hasFingerprintRegistered(Context context);

    void authenticate(Context context, CancellationSignal cancellationSignal, AuthenticationListener authenticationListener, boolean skipDialogReturn);
}
