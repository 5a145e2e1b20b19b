/*
 * Callback for enrollment outcomes: done, device registered, activation pending, or a VCKError.
 */
package com.fenlenix.cloud.client.idcm.listeners;

import com.fenlenix.cloud.client.commons.VCKError;

public interface EnrollmentListener  {
	
    void onEnrollmentDone();

	void onError(VCKError error);
	
	void onDeviceRegistered();
	
    void onDeviceActivationPending();
}
