/*
 * Callback reporting initialization success, or failure with an IdCheckError describing it.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckError;

public interface IdcInitListener {
    void onInitSuccess();
    void onInitFailed(IdCheckError errorData);
}
