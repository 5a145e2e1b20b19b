/*
 * A network error carrying a code and message. When it is built from a server reply, it also keeps
 * the raw response and the context object parsed from it.
 */
package com.fenlenix.cloud.client.network.error;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.models.ErrorContent;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import org.json.JSONObject;

public class VCKNetworkError extends VCKError {

	/**
	 * Returned by getStatuCode for errors built from an exception or a message, because only the
	 * response constructor stores a response entity.
	 */
	public static final int UNDEFINED_STATUS_CODE = -1;
	private ResponseEntity<String> responseEntity;
	private JSONObject context;

	public VCKNetworkError(String code, Exception cause) {
		super(code, cause);
	}

	public VCKNetworkError(String code, String message) {
		super(code, message);
	}

	/**
	 * content must not be null. Its code and message become this error's, and keeping the response
	 * preserves the HTTP status code.
	 */
	public VCKNetworkError(ResponseEntity<String> responseEntity, ErrorContent content) {
		super(content.getCode(), content.getMessage());
		this.responseEntity = responseEntity;
		this.context = content.getContext();
	}


	public VCKNetworkError(String code, String message, VCKError cause) {
		super(code, message, cause);
	}

	public int getStatuCode() {
		if (responseEntity == null) {
			return UNDEFINED_STATUS_CODE;
		}
		return responseEntity.getStatusCode();
	}

	public ResponseEntity<String> getResponseEntity() {
		return responseEntity;
	}

	public JSONObject getContext() {
		return context;
	}
}
