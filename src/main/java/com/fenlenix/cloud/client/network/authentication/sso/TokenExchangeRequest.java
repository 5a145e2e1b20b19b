/*
 * Holds the fields of an OAuth token-exchange request. A request can only be created through the
 * nested Builder, whose values the package-private constructor copies in. The Builder starts with
 * the token-exchange grant type, issuer "oidc" and the access-token subject type, so callers
 * usually set only the client id, secret and subject token before calling build().
 */
package com.fenlenix.cloud.client.network.authentication.sso;

/**
 * A request POJO for SSO exchange request
 */
public class TokenExchangeRequest {

    private String clientId;
    private String grantType;
    private String clientSecret;
    private String subjectToken;
    private String subjectIssuer;
    private String subjectTokenType;

    /**
     * Package-private, so code outside this package gets instances only from Builder.build().
     * Values are copied once and the class has no setters, so reusing the builder does not alter
     * requests it already built.
     */
    TokenExchangeRequest(Builder builder) {
        this.clientId = builder.clientId;
        this.grantType = builder.grantType;
        this.clientSecret = builder.clientSecret;
        this.subjectToken = builder.subjectToken;
        this.subjectIssuer = builder.subjectIssuer;
        this.subjectTokenType = builder.subjectTokenType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getSubjectToken() {
        return subjectToken;
    }

    public String getSubjectIssuer() {
        return subjectIssuer;
    }

    public String getSubjectTokenType() {
        return subjectTokenType;
    }

    public String getGrantType() {
        return grantType;
    }

    public static class Builder {
        private String clientId;
        private String grantType;
        private String clientSecret;
        private String subjectToken;
        /**
         * These defaults hold unless the matching setter is called. Passing null to a setter
         * stores null; it does not restore the default.
         */
        private String subjectIssuer = "oidc";
        private String subjectTokenType = "urn:ietf:params:oauth:token-type:access_token";

        public Builder() {
            this.grantType = "urn:ietf:params:oauth:grant-type:token-exchange";
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setGrantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder setSubjectToken(String subjectToken) {
            this.subjectToken = subjectToken;
            return this;
        }

        public Builder setSubjectIssuer(String subjectIssuer) {
            this.subjectIssuer = subjectIssuer;
            return this;
        }

        public Builder setSubjectTokenType(String subjectTokenType) {
            this.subjectTokenType = subjectTokenType;
            return this;
        }

        /**
         * Each call returns a new request holding the builder's current values. Nothing is checked
         * here, so an unset client id, secret or subject token stays null in the request.
         */
        public TokenExchangeRequest build() {
            return new TokenExchangeRequest(this);
        }
    }
}
