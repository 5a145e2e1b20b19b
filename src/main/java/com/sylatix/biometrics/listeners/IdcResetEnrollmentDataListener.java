/*
 * Callback reporting an enrollment data reset as successful or failed, with an IdCheckError.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckError;

public interface IdcResetEnrollmentDataListener {
    void onResetSuccess();
    void onResetFailed(IdCheckError errorData);
}
