/*
 * Checked exception for configuration failures, built from a message and an optional cause; the
 * public constants give reusable message texts and a log tag.
 */
package com.mirinix.crypto.adp.connector;

public class ConfigurationManagerException extends Exception {
	public static final String LOG_TAG = "caADP";
	public static final String FAILED_TO_INITIALIZE_FBA_CERTIFICATES = "failed to initialize FBA certificates";
	public static final String INVALID_BUILD_TIME_FBA_CERTIFICATES = "invalid build time FBA certificates";
	public static final String INVALID_BUILD_TIME_CA_CERTIFICATE = "invalid build time CA certificate";
	public static final String FAILED_TO_OVERRIDE_CERTIFICATE = "failed to override certificate";
	public static final String ADP_MUST_BE_SUCCESSFULLY_INSTALLED_TO_CONFIGURE_FBA = "ADP must be successfully installed to configure FBA certificates";

	/**
	 * Starts with a space because it is a suffix, meant to follow a parameter name, so "token"
	 * plus this reads "token parameter was null or zero length".
	 */
	public static final String NULL_OR_ZERO_LENGTH = " parameter was null or zero length";

	public ConfigurationManagerException(String message) {
		super(message);
	}

	public ConfigurationManagerException(String message, Throwable cause) {
		super(message, cause);
	}

}
