/*
 * Holds a username and a fingerprint as credentials whose type is always the fingerprint constant;
 * both values are stored exactly as passed, with no checks.
 */
package com.fenlenix.cloud.client.network.authentication.credentials;

public class FingerprintCredentials implements Credentials {

	public static final String FINGERPRINT_TYPE = "fingerprint";

	private String username;
	private String fingerprint;
	
	public FingerprintCredentials(String username, String fingerprint) {
		this.username = username;
		this.fingerprint = fingerprint;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getFingerprint() {
		return fingerprint;
	}

	@Override
	public String getType() {
		// The same constant is returned for every instance, whatever username or fingerprint it
		// holds.
		return FINGERPRINT_TYPE;
	}

}
