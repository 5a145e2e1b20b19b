/*
 * Declares the OAuth2 client: its stored token data, its endpoint URLs, and login, refresh, logout
 * and token-exchange calls. Each call returns a NetworkTask that the caller runs with exec or
 * enqueue.
 */
package com.fenlenix.cloud.client.network.authentication;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.authentication.sso.TokenExchangeRequest;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;

import okhttp3.HttpUrl;

public interface OAuth2ApiClient {

	TokenData getTokenData();

	void setTokenData(TokenData tokenData);

	/**
	 * OAuth2Interceptor calls this when a token renewal fails with a non-connectivity error, or
	 * when the token has expired.
	 */
	void resetTokenStatus();

	HttpUrl getAuthUrl();

	HttpUrl getTokenUrl();

	HttpUrl getIntrospectUrl();

	HttpUrl getTokenRevokeUrl();

	/**
	 * OAuth2Interceptor runs this with exec() after a 401 and then reads getTokenData again for
	 * the retry.
	 */
	NetworkTask<TokenData> refreshToken() throws VCKError;

	NetworkTask<TokenData> login(String username, String password, String realm) throws VCKError;

	NetworkTask<Void> logout() throws VCKError;

	NetworkTask<TokenData> tokenExchange(TokenExchangeRequest tokenExchangeRequest) throws VCKNetworkError;

}
