/*
 * Callback that receives either a typed result or a VCKError.
 */
package com.fenlenix.cloud.client.idcm.listeners;

import com.fenlenix.cloud.client.commons.VCKError;

public interface ApiListener<T> {
	void onSuccess(T result);
	
	void onFail(VCKError error);
}
