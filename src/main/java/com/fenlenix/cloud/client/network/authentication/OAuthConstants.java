/*
 * String constants for OAuth2 request parameters and their values. The private constructor keeps
 * the class from being instantiated.
 */
package com.fenlenix.cloud.client.network.authentication;

/**
 *
 * Define the OAuth2 constants for client
 * 
 *
 */
public class OAuthConstants {

	public static final String OAUTH_ID = "OAUTH_AUTHENTICATION";

	/**
	 * Form field names for the password, refresh and client-credential parameters.
	 */
	public static final String POST_GRANT_TYPE = "grant_type";
	public static final String POST_USERNAME = "username";
	public static final String POST_PASSWORD = "password";
	public static final String POST_CLIENT_ID = "client_id";
	public static final String POST_CLIENT_SECRET = "client_secret";
	public static final String POST_REFRESH_TOKEN = "refresh_token";
	public static final String POST_SCOPE = "scope";

	/**
	 * Parameter names that describe the token being exchanged.
	 */
	public static final String SUBJCET_TOKEN = "subject_token";
	public static final String SUBJCET_TOKEN_TYPE = "subject_token_type";
	public static final String SUBJECT_ISSUER = "subject_issuer";

	/**
	 * Grant type values that go with POST_GRANT_TYPE.
	 */
	public static final String GRANT_TYPE_PASSWORD = "password";
	public static final String GRANT_TYPE_REFRESH = "refresh_token";

	/**
	 * Parameter name and values that tell the server which kind of token is sent under TOKEN_KEY.
	 */
	public static final String TOKEN_TYPE_HINT = "token_type_hint";
	public static final String TOKEN_TYPE_ACCESS = "ACCESS_TOKEN";
	public static final String TOKEN_TYPE_REFRESH = "REFRESH_TOKEN";

	public static final String TOKEN_KEY = "token";

	private OAuthConstants(){}
}
