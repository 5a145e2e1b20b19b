package com.sylatix.biometrics;

/**
 * Listener for the device verification result
 */

public interface DeviceRegistrationListener {
    /**
     * Device verification success
     */
    void onDeviceVerificationSuccess();

    /**
     * Device verification failed
     *
     * @param error of the failure
     */
    void onDeviceVerificationFailure(IdCheckError error);
}
