package com.fenlenix.cloud.client.network.authentication.impl;

import com.fenlenix.cloud.client.network.authentication.model.TokenData;

/**
 * Holds at most one TokenData. Each set replaces the previous value, and clear() resets it to
 * null.
 */
public class TokenRegistry {

	/**
	 * token data
	 * */
	private TokenData tokenData;

	/**
	 * Package-private, so registries are created only inside this package, one per
	 * OAuth2ApiClientImpl.
	 */
	TokenRegistry() {
	}

	/**
	 * Returns the token data
	 * @return tokenData
	 */
	public TokenData getTokenData() {
		return tokenData;
	}

	/**
	 * Assigns the tokenData
	 * @param tokenData the token data to store
	 */
	public void setTokenData(TokenData tokenData) {
		// The last writer wins. Login, refresh and exchange tasks from the same client all
		// overwrite this value.
		this.tokenData = tokenData;
	}

	/**
	 * Clears the registry resetting the tokenData to null
	 * */
	public void clear() {
		this.tokenData = null;
	}

	@Override
	public String toString() {
		return "TokenRegistry{" +
				"tokenData=" + tokenData +
				'}';
	}
}
