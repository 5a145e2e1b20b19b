/*
 * Callback that hands the resulting IdCheckData over once a FIDO flow completes.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckData;

public interface IdcFidoCompleteListener {
    void onFidoComplete(IdCheckData idCheckData);
}
