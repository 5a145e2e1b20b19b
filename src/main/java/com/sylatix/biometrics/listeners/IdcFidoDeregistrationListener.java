/*
 * Callback reporting unenrollment success, or failure with an IdCheckError describing it.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckError;

public interface IdcFidoDeregistrationListener {
    void onUnEnrollmentSuccess();
    void onUnEnrollmentFailure(IdCheckError errorData);
}
