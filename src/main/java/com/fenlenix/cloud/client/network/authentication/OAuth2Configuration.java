/*
 * Holds the OAuth2 client id, the optional secret and the four endpoint URLs. They are read once
 * from a VCKConfiguration through from(), or passed in directly. Every field is final, so an
 * instance cannot change after it is built. Each URL is read through ConfigurationUtils with a
 * fallback path segment, which is handed over together with its key.
 */
package com.fenlenix.cloud.client.network.authentication;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.utils.ConfigurationUtils;

import okhttp3.HttpUrl;

public class OAuth2Configuration {

    //RAW CONFIGURATION PROPERTIES
    public static final String CLIENT_ID = "clientId";
    public static final String CLIENT_SECRET = "clientSecret";
    public static final String AUTH_URL = "authUrl";
    public static final String TOKEN_URL = "tokenUrl";
    public static final String TOKEN_REVOKE_URL = "tokenRevokeUrl";
    public static final String INTROSPECT_URL = "introspectUrl";
    public static final String INCLUDE_CREDENTIAL_TYPE = "includeCredentialType";

    //INTERNAL CONFIGURATIONS
    public static final String LOGIN_PATH_FALLBACK = "protocol/openid-connect/token";
    public static final String LOGOUT_PATH_FALLBACK = "protocol/openid-connect/logout";
    public static final String INTROSPECT_PATH_FALLBACK = "protocol/openid-connect/token/introspect";

    private final String clientId;
    private final String clientSecret;
    private final HttpUrl authUrl;
    private final HttpUrl tokenUrl;
    private final HttpUrl tokenRevokeUrl;
    private final HttpUrl introspectUrl;
    private final boolean includeCredentialType;

    /**
     * Reads every key in a fixed order. Only clientId goes through readMandatoryConfig; the other
     * values come through getConfigurationValue defaults or through the URL helpers.
     */
    protected OAuth2Configuration(VCKConfiguration configuration) {
        // The result is cast to String, so a non-string value under this key throws a
        // ClassCastException here.
        clientId = (String) ConfigurationUtils.readMandatoryConfig(configuration, CLIENT_ID);
        // Passes null as the default, so a configuration without a secret leaves clientSecret
        // null.
        clientSecret = configuration.getConfigurationValue(CLIENT_SECRET, null);
        authUrl = readAuthUrl(configuration);
        tokenUrl = readTokenUrl(configuration);
        tokenRevokeUrl = readRevokeTokenUrl(configuration);
        introspectUrl = readIntrospectUrl(configuration);
        // From a configuration this defaults to true, while the explicit constructor always sets
        // false.
        includeCredentialType = configuration.getConfigurationValue(INCLUDE_CREDENTIAL_TYPE, true);
    }

    /**
     * Stores the arguments as given, with no null check and no fallback segments.
     * includeCredentialType is fixed to false, and no argument can change it.
     */
    public OAuth2Configuration(String clientId, String clientSecret, HttpUrl authUrl, HttpUrl tokenUrl, HttpUrl tokenRevokeUrl, HttpUrl introspectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authUrl = authUrl;
        this.tokenUrl = tokenUrl;
        this.tokenRevokeUrl = tokenRevokeUrl;
        this.introspectUrl = introspectUrl;
        this.includeCredentialType = false;//default value
    }

    private HttpUrl readAuthUrl(VCKConfiguration config) {
        return ConfigurationUtils.readHttpUrlWithSegmentFallback(config, AUTH_URL, LOGIN_PATH_FALLBACK);
    }

    /**
     * Uses the same fallback segment as readAuthUrl, so an unset token URL and an unset auth URL
     * resolve from the same segment.
     */
    private HttpUrl readTokenUrl(VCKConfiguration config) {
        return ConfigurationUtils.readHttpUrlWithSegmentFallback(config, TOKEN_URL, LOGIN_PATH_FALLBACK);
    }

    private HttpUrl readRevokeTokenUrl(VCKConfiguration config) {
        return ConfigurationUtils.readHttpUrlWithSegmentFallback(config, TOKEN_REVOKE_URL, LOGOUT_PATH_FALLBACK);
    }

    private HttpUrl readIntrospectUrl(VCKConfiguration config) {
        return ConfigurationUtils.readHttpUrlWithSegmentFallback(config, INTROSPECT_URL, INTROSPECT_PATH_FALLBACK);
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public HttpUrl getAuthUrl() {
        return authUrl;
    }

    public HttpUrl getTokenUrl() {
        return tokenUrl;
    }

    public HttpUrl getTokenRevokeUrl() {
        return tokenRevokeUrl;
    }

    public HttpUrl getIntrospectUrl() {
        return introspectUrl;
    }

    public boolean isIncludeCredentialType() {
        return includeCredentialType;
    }



    /**
     * Static entry point for the protected configuration constructor.
     */
    public static OAuth2Configuration from(VCKConfiguration config) {
        return new OAuth2Configuration(config);
    }

    @Override
    public String toString() {
        // Lists every field except clientSecret.
        return "OAuth2Configuration{" +
                "clientId='" + clientId + '\'' +
                ", authUrl=" + authUrl +
                ", tokenUrl=" + tokenUrl +
                ", tokenRevokeUrl=" + tokenRevokeUrl +
                ", introspectUrl=" + introspectUrl +
                ", includeCredentialType=" + includeCredentialType +
                '}';
    }
}
