/*
 * Builds OAuth2 form POST requests for password login, token exchange, token refresh and
 * refresh-token revocation, and keeps the latest token in a registry owned by each instance. Every
 * request passes through decorateRequest, which adds default headers and an OAuth2Metadata tag,
 * before RequestHelper writes the form body; failures in that stretch are converted by
 * VCKNetworkErrors.fromException with REQUEST_ENCODING_ERROR. Login, exchange and refresh return a
 * TokenNetworkTask that stores the response body in the registry on success, while logout returns
 * a RevokeTokenTask that clears it. refreshToken and logout read the stored token, so a login call
 * or setTokenData must come first.
 */
package com.fenlenix.cloud.client.network.authentication.impl;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.authentication.OAuth2ApiClient;
import com.fenlenix.cloud.client.network.authentication.OAuth2Configuration;
import com.fenlenix.cloud.client.network.authentication.OAuth2Errors;
import com.fenlenix.cloud.client.network.authentication.OAuth2Metadata;
import com.fenlenix.cloud.client.network.authentication.OAuth2Operation;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.authentication.sso.TokenExchangeRequest;
import com.fenlenix.cloud.client.network.error.ErrorContentParser;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.network.error.VCKNetworkErrors;
import com.fenlenix.cloud.client.network.internal.AbstractVCKNetworkManager;
import com.fenlenix.cloud.client.network.internal.HttpMethod;
import com.fenlenix.cloud.client.network.internal.helpers.GsonHelper;
import com.fenlenix.cloud.client.network.internal.helpers.RequestHelper;
import com.fenlenix.cloud.client.network.models.RequestEntity;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Implementation of the Oauth2 API client
 */
public class OAuth2ApiClientImpl extends AbstractVCKNetworkManager implements OAuth2ApiClient {

    /**
     * Supplies the endpoint URLs, the client id and secret, and the switch for the credential-type
     * header used by every request.
     */
    private final OAuth2Configuration oAuth2Configuration;
    /**
     * Shared with every task wrapper this instance creates, so a login's result is what refresh
     * and logout read later.
     */
    private final TokenRegistry tokenRegistry;

    /**
     * Creates a new OAuth2 API client from a given {@link OAuth2Configuration} configuration options
     *
     * @param client             the OkHttpClient that wraps the transport layer
     * @param oAuth2Configuration the client configuration object
     */
    public OAuth2ApiClientImpl(OkHttpClient client, OAuth2Configuration oAuth2Configuration) {
        this.client = client;
        this.oAuth2Configuration = oAuth2Configuration;
        // Starts empty, so refreshToken and logout fail until a login succeeds or setTokenData
        // stores a token.
        this.tokenRegistry = new TokenRegistry();
    }

    /**
     * The four URL getters read the configuration on each call, so requests use whatever it
     * returns at the moment they are built.
     */
    @Override
    public HttpUrl getTokenUrl() {
        return oAuth2Configuration.getTokenUrl();
    }

    @Override
    public HttpUrl getAuthUrl() {
        return oAuth2Configuration.getAuthUrl();
    }

    @Override
    public HttpUrl getTokenRevokeUrl() {
        return oAuth2Configuration.getTokenRevokeUrl();
    }

    @Override
    public HttpUrl getIntrospectUrl() {
        return oAuth2Configuration.getIntrospectUrl();
    }

    @Override
    public NetworkTask<TokenData> login(String username, String password, String credentialType) throws VCKError {
        // The null checks sit outside the try, so they surface as IllegalArgumentException rather
        // than as a converted network error.
        if (username == null) {
            throw new IllegalArgumentException("username is null");
        }
        if (password == null) {
            throw new IllegalArgumentException("password is null");
        }

        Map<String, String> _params = createLoginParamsMap(username, password);
        try {
            // Any exception from here to the built request, including header and form encoding, is
            // converted by fromException with REQUEST_ENCODING_ERROR.
            Request.Builder requestBuilder = new Request.Builder()
                    .url(getAuthUrl());
            
            // The username travels as a metadata attribute inside the request tag, so code that
            // reads the OAuth2Metadata tag can see which user is logging in.
            OAuth2Metadata authMetadata = new OAuth2Metadata(OAuth2Operation.AUTHENTICATE);
            authMetadata.addAttribute("username", username);
            decorateRequest(requestBuilder, authMetadata);
            // Runs after decorateRequest and uses addHeader, so it appends next to any default
            // header of the same name instead of replacing it.
            addCredentialType(requestBuilder, credentialType);
            
            RequestHelper.includeFormBodyInRequest(requestBuilder, HttpMethod.POST, _params);
            Request request = requestBuilder.build();
            // The wrapper stores the parsed TokenData in the registry only when the call succeeds.
            return createLoginNetworkTask(TokenData.class, request, tokenRegistry);
        } catch (Exception e) {
            throw VCKNetworkErrors.fromException(e, "REQUEST_ENCODING_ERROR");
        }
    }

    @Override
    public NetworkTask<TokenData> tokenExchange(TokenExchangeRequest request) throws VCKNetworkError {
        validateTokenExchange(request);
        try {
            // The request's fields are read inside the try, so a null request is converted by
            // fromException like any other encoding failure.
            Map<String, String> _params = createTokenExchangeParamsMap(request);
            Request.Builder requestBuilder = new Request.Builder()
                    .url(getAuthUrl());
            // Posts to the same auth URL as login; only the metadata operation and the form fields
            // differ.
            decorateRequest(requestBuilder, new OAuth2Metadata(OAuth2Operation.TOKEN_EXCHANGE));
            RequestHelper.includeFormBodyInRequest(requestBuilder, HttpMethod.POST, _params);
            Request httpRequest = requestBuilder.build();
            return createLoginNetworkTask(TokenData.class, httpRequest, tokenRegistry);
        } catch (Exception e) {
            throw VCKNetworkErrors.fromException(e, "REQUEST_ENCODING_ERROR");
        }
    }

    private void validateTokenExchange(TokenExchangeRequest request) throws IllegalArgumentException {

    }

    /**
     * The header is added only when the configuration enables it; otherwise credentialType is
     * ignored.
     */
    private void addCredentialType(Request.Builder requestBuilder, String credentialType) {
        if (oAuth2Configuration.isIncludeCredentialType()) {
            requestBuilder.addHeader("x-credential-type", credentialType);
        }
    }

    /**
     * Stores the map itself, so later edits to it change the headers of requests built afterwards;
     * null turns header injection off.
     */
    public void setHeaderMapInstance(Map<String, String> headerMapInstance) {
        this.defaultHeaders = headerMapInstance;
    }

    /**
     * Builds the plain task with the shared Gson instance and wraps it so the token is recorded on
     * success; used by login, tokenExchange and refreshToken.
     */
    private NetworkTask<TokenData> createLoginNetworkTask(Class<TokenData> clazz,
                                                          Request request,
                                                          TokenRegistry tokenRegistry) {
        NetworkTask<TokenData> innerNetworkTask = createNetworkTask(clazz, request, GsonHelper.getGson());
        return new TokenNetworkTask(innerNetworkTask, tokenRegistry);
    }

    /**
     * Revocation returns no body, hence the Void task, which is wrapped so the registry is cleared
     * after a successful revoke.
     */
    private NetworkTask<Void> createLogoutNetworkTask(Request request, TokenRegistry tokenRegistry) {
        NetworkTask<Void> innerNetworkTask = createNetworkTask(Void.class, request, GsonHelper.getGson());
        return new RevokeTokenTask(innerNetworkTask, tokenRegistry);
    }

    /**
     * Common to all four operations, so each request carries the default headers and an
     * OAuth2Metadata tag naming its operation.
     */
    private void decorateRequest(Request.Builder requestBuilder, OAuth2Metadata oAuth2Metadata) {
        injectDefaultHeader(requestBuilder);
        tagRequest(requestBuilder, oAuth2Metadata);
    }

    /**
     * Injects the default headers in the request, if the internal instance is no {@code null}.
     *
     * @param requestBuilder the request builder
     */
    protected void injectDefaultHeader(Request.Builder requestBuilder) {
        // A null map is the normal no-defaults case, not an error.
        if (defaultHeaders == null) {
            return;
        }
        // addHeader appends, so a name already on the builder ends up with two values rather than
        // being overwritten.
        for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Inject the {@link OAuth2Metadata} object in the request as a tag.
     *
     * @param requestBuilder      the request builder
     * @param oAuth2Metadata the instance to add to the request
     */
    protected void tagRequest(Request.Builder requestBuilder, OAuth2Metadata oAuth2Metadata) {
        // Tags are keyed by class, so a second call replaces the earlier metadata instead of
        // adding another.
        requestBuilder.tag(OAuth2Metadata.class, oAuth2Metadata);
    }

    @Override
    public NetworkTask<TokenData> refreshToken() throws VCKError {
        // With nothing stored, tokenData is null and building the form throws NullPointerException
        // outside the try, before any request exists.
        TokenData tokenData = tokenRegistry.getTokenData();
        Map<String, String> _params = createRefreshParamsMap(tokenData);

        // Refresh goes to the token URL, unlike login and token exchange, which use the auth URL.
        Request.Builder requestBuilder = new Request.Builder()
                .url(getTokenUrl());

        try {
            decorateRequest(requestBuilder, new OAuth2Metadata(OAuth2Operation.REFRESH_TOKEN));
            RequestHelper.includeFormBodyInRequest(requestBuilder, HttpMethod.POST, _params);
            Request request = requestBuilder.build();
            return createLoginNetworkTask(TokenData.class, request, tokenRegistry);
        } catch (Exception e) {
            throw VCKNetworkErrors.fromException(e, "REQUEST_ENCODING_ERROR");
        }
    }

    @Override
    public NetworkTask<Void> logout() throws VCKError {
        // Read once, so a token stored after this call does not change the request being built.
        TokenData tokenData = tokenRegistry.getTokenData();
        // requireNonNull makes an empty registry fail at once with NullPointerException; only the
        // refresh token is revoked, sent under the refresh_token field.
        Map<String, String> _params = createRevokeParamsMap(Objects.requireNonNull(tokenData).getRefreshToken(),
                "REFRESH_TOKEN");

        Request.Builder requestBuilder = new Request.Builder()
                .url(getTokenRevokeUrl());

        try {
            decorateRequest(requestBuilder, new OAuth2Metadata(OAuth2Operation.REVOKE_TOKEN));
            RequestHelper.includeFormBodyInRequest(requestBuilder, HttpMethod.POST, _params);
            Request request = requestBuilder.build();
            return createLogoutNetworkTask(request, tokenRegistry);
        } catch (Exception e) {
            throw VCKNetworkErrors.fromException(e, "REQUEST_ENCODING_ERROR");
        }
    }

    @Override
    public TokenData getTokenData() {
        return tokenRegistry.getTokenData();
    }

    @Override
    public void setTokenData(TokenData tokenData) {
        // Lets a token restored from elsewhere be used by refreshToken and logout without logging
        // in again.
        tokenRegistry.setTokenData(tokenData);
    }

    @Override
    public void resetTokenStatus() {
        // Only forgets the token locally; nothing is revoked on the server.
        tokenRegistry.clear();
    }

    /**
     * For example, user u1 with password p1 yields username=u1, password=p1, client_id and
     * client_secret from the configuration, and grant_type=password.
     */
    private Map<String, String> createLoginParamsMap(String username, String password) {
        String clientId = oAuth2Configuration.getClientId();
        String clientSecret = oAuth2Configuration.getClientSecret();

        Map<String, String> _params = new HashMap<>();
        _params.put("username", username);
        _params.put("password", password);
        _params.put("client_id", clientId);
        _params.put("client_secret", clientSecret);
        _params.put("grant_type", "password");
        return _params;
    }

    /**
     * tokenData must be non-null; its refresh token is sent with grant_type=refresh_token and the
     * client credentials.
     */
    private Map<String, String> createRefreshParamsMap(TokenData tokenData) {
        String clientId = oAuth2Configuration.getClientId();
        String clientSecret = oAuth2Configuration.getClientSecret();

        Map<String, String> _params = new HashMap<>();
        _params.put("client_id", clientId);
        _params.put("client_secret", clientSecret);
        _params.put("refresh_token", tokenData.getRefreshToken());
        _params.put("grant_type", "refresh_token");
        return _params;
    }

    /**
     * Produces client_id, client_secret and refresh_token only; no grant_type is sent for
     * revocation.
     */
    private Map<String, String> createRevokeParamsMap(String token, String hintType) {
        String clientId = oAuth2Configuration.getClientId();
        String clientSecret = oAuth2Configuration.getClientSecret();

        Map<String, String> _params = new HashMap<>();
        _params.put("client_id", clientId);
        _params.put("refresh_token", token);
        _params.put("client_secret", clientSecret);
        return _params;
    }

    /**
     * Copies the six exchange fields straight from the request; null values go into the map as
     * they are.
     */
    private Map<String, String> createTokenExchangeParamsMap(TokenExchangeRequest token) {
        Map<String, String> _params = new HashMap<>();
        _params.put("client_id", token.getClientId());
        _params.put("grant_type", token.getGrantType());
        _params.put("client_secret", token.getClientSecret());
        _params.put("subject_token", token.getSubjectToken());
        _params.put("subject_issuer", token.getSubjectIssuer());
        _params.put("subject_token_type", token.getSubjectTokenType());
        return _params;
    }

    /**
     * All three generic builder overloads throw, so generic requests cannot be built through this
     * client.
     */
    @Override
    public RequestEntity.Builder<Void> requestBuilder() {
        throw new UnsupportedOperationException("Implementation not available");
    }

    @Override
    public <T> RequestEntity.Builder<T> requestBuilder(Class<T> clazz) {
        throw new UnsupportedOperationException("Implementation not available");
    }

    @Override
    public <T> RequestEntity.Builder<T> requestBuilder(Class<T> clazz, String url) {
        throw new UnsupportedOperationException("Implementation not available");
    }

    /**
     * Wraps the revoke call and clears the shared registry only after the server call succeeds; on
     * failure the token stays, so logout can be retried.
     */
    private static final class RevokeTokenTask implements NetworkTask<Void> {

        /**
         * Not final because exec drops it after running.
         */
        private NetworkTask<Void> networkTask;

        private final TokenRegistry tokenRegistry;

        public RevokeTokenTask(NetworkTask<Void> networkTask, TokenRegistry tokenRegistry) {
            this.networkTask = networkTask;
            this.tokenRegistry = tokenRegistry;
            setErrorParser(OAuth2Errors.getDefaultParser());
        }

        @Override
        public ResponseEntity<Void> exec() throws VCKError {
            ResponseEntity<Void> responseEntity = networkTask.exec();
            // Reached only if exec did not throw, so a failed revoke keeps the stored token.
            deleteTokenData();
            // Dropping the inner task makes this wrapper single-use after a synchronous run.
            this.networkTask = null;
            return responseEntity;
        }

        @Override
        public void enqueue(ResponseCallback<Void> responseCallback) {
            // Both enqueue variants wrap the caller's callback the same way, so only a successful
            // completion clears the token.
            networkTask.enqueue(wrapCallback(responseCallback));
        }

        @Override
        public void enqueue(ResponseCallback<Void> responseCallback, Executor executor) {
            networkTask.enqueue(wrapCallback(responseCallback), executor);
        }

        private ResponseCallback<Void> wrapCallback(final ResponseCallback<Void> responseCallback) {
            return new ResponseCallback<Void>() {
                @Override
                public void onSuccess(ResponseEntity<Void> response) {
                    // Cleared before the caller's callback runs, so the callback already sees an
                    // empty registry.
                    deleteTokenData();
                    responseCallback.onSuccess(response);
                }

                @Override
                public void onError(VCKError error) {
                    // Errors pass through untouched, and the registry keeps its token.
                    responseCallback.onError(error);
                }
            };
        }

        private void deleteTokenData() {
            tokenRegistry.clear();
        }

        @Override
        public void setErrorParser(ErrorContentParser errorParser) {

        }
    }

    /**
     * Wraps a token-returning call and writes each successful response body into the shared
     * registry before the caller sees it; errors leave the registry as it was.
     */
    private static final class TokenNetworkTask implements NetworkTask<TokenData> {

        private NetworkTask<TokenData> networkTask;
        private TokenRegistry tokenRegistry;

        private TokenNetworkTask(NetworkTask<TokenData> networkTask, TokenRegistry tokenRegistry) {
            this.networkTask = networkTask;
            this.tokenRegistry = tokenRegistry;
            // Must follow the networkTask assignment, since setErrorParser forwards to the inner
            // task; this installs the OAuth2 error parser on it.
            setErrorParser(OAuth2Errors.getDefaultParser());
        }

        @Override
        public ResponseEntity<TokenData> exec() throws VCKError {
            ResponseEntity<TokenData> response = networkTask.exec();
            handleTokenData(response);
            // Released after a synchronous run, so exec or enqueue must not be called on this
            // wrapper again.
            this.networkTask = null;
            return response;
        }

        @Override
        public void enqueue(final ResponseCallback<TokenData> responseCallback) {
            networkTask.enqueue(new ResponseCallback<TokenData>() {
                @Override
                public void onSuccess(ResponseEntity<TokenData> response) {
                    // Stored before delegating, so getTokenData inside the caller's onSuccess
                    // returns the new token.
                    handleTokenData(response);
                    responseCallback.onSuccess(response);
                }

                @Override
                public void onError(VCKError error) {
                    responseCallback.onError(error);
                }
            });
        }

        @Override
        public void enqueue(final ResponseCallback<TokenData> responseCallback, Executor executor) {
            networkTask.enqueue(new ResponseCallback<TokenData>() {
                @Override
                public void onSuccess(ResponseEntity<TokenData> response) {
                    // Same order as the single-argument enqueue; the executor is passed to the
                    // inner task unchanged.
                    handleTokenData(response);
                    responseCallback.onSuccess(response);
                }

                @Override
                public void onError(VCKError error) {
                    responseCallback.onError(error);
                }
            }, executor);
        }

        @Override
        public void setErrorParser(ErrorContentParser errorParser) {
            // Forwards to the inner task, which does the actual error parsing for this wrapper.
            networkTask.setErrorParser(errorParser);
        }

        /**
         * Overwrites whatever was stored with the response body, even when that body is null.
         */
        void handleTokenData(ResponseEntity<TokenData> response) {
            TokenData tokenData = response.getResponseBody();
            tokenRegistry.setTokenData(tokenData);
        }
    }
}
