package com.fenlenix.cloud.client.network.authentication.credentials;

/**
 * PIN token and username pair. Note the order: the PIN comes first.
 */
public class PinCredentials implements Credentials {

	public static final String PIN_TYPE = "pin";

	private String pin;
	private String username;

	public PinCredentials(String pin, String username) {
		this.pin = pin;
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getPin() {
		return pin;
	}

	@Override
	public String getType() {
		return PIN_TYPE;
	}

}
