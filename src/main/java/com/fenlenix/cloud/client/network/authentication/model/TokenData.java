package com.fenlenix.cloud.client.network.authentication.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token response of the OAuth2 server, as parsed by Gson from the token endpoint (login, refresh
 * and token exchange).
 */
public class TokenData {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * Lifetime of the access token, in seconds.
     */
    @SerializedName("expires_in")
    private long expiresIn;
    /**
     * Lifetime of the refresh token, in seconds.
     */
    @SerializedName("refresh_expires_in")
    private long refreshExpiresIn;
    @SerializedName("scope")
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getRefreshExpiresIn() {
        return refreshExpiresIn;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        // Tokens are not part of this text.
        return "TokenData{" +
                "tokenType='" + tokenType + '\'' +
                ", expiresIn=" + expiresIn +
                ", refreshExpiresIn=" + refreshExpiresIn +
                ", scope='" + scope + '\'' +
                '}';
    }
}
