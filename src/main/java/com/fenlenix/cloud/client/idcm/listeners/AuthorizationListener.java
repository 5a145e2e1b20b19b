/*
 * Callback told either that authorization finished or that it failed with a VCKError.
 */
package com.fenlenix.cloud.client.idcm.listeners;

import com.fenlenix.cloud.client.commons.VCKError;

public interface AuthorizationListener {
	void onError(VCKError error);
	
	void onAuthorizationDone();
}
