/*
 * Callback that receives IdCheckData once biometrics are captured during a FIDO process.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckData;

public interface IdcFidoProcessListener {
    public void onBiometricsCaptured(IdCheckData fidoProcessData);
}
