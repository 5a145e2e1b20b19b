package com.fenlenix.cloud.client.listener;

import com.fenlenix.cloud.client.commons.VCKError;

/**
 * A callback for login
 * 
 *
 */
public interface LoginListener {

	/**
	 * Called when the login is successful
	 *
	 */
	void onLoginDone();

	/**
	 * Called when the login fails
	 *
	 * @param vckErr reason for the failing of the login
	 */
	void onLoginFail(VCKError vckErr);

}
