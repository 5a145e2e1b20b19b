/*
 * Names the four token operations an OAuth2Metadata can carry.
 */
package com.fenlenix.cloud.client.network.authentication;

public enum OAuth2Operation {
	AUTHENTICATE, REVOKE_TOKEN, REFRESH_TOKEN, TOKEN_EXCHANGE
}
