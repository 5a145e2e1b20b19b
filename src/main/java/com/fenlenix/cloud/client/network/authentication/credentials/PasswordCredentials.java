package com.fenlenix.cloud.client.network.authentication.credentials;

/**
 * Username and password pair. Both fields are set only in the constructor, in the same order as
 * FingerprintCredentials.
 */
public class PasswordCredentials implements Credentials {

	public static final String PASSWORD_TYPE = "password";

	private String username;
	private String password;

	public PasswordCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String getType() {
		return PASSWORD_TYPE;
	}

}
