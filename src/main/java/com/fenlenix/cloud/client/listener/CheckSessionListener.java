package com.fenlenix.cloud.client.listener;

import com.fenlenix.cloud.client.commons.VCKError;

/**
 * A callback for check session
 * 
 *
 */
public interface CheckSessionListener {

	/**
	 * Called when the check is successful
	 *
	 * @param isValid if the session is valid
	 */
	void onCheckDone(boolean isValid);

	/**
	 * Called when the check fails
	 *
	 * @param vckErr
	 *            reason for the failing of the check
	 */
	void onCheckFail(VCKError vckErr);

}
