package com.fenlenix.cloud.client.network.authentication;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.authentication.impl.AuthenticationChallengeRequest;
import com.fenlenix.cloud.client.network.authentication.impl.AuthenticationChallengeResult;
import com.fenlenix.cloud.client.network.authentication.impl.AuthenticationMetadata;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.network.error.VCKNetworkErrors;
import com.fenlenix.cloud.client.network.internal.commons.WrappedVCKException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 *
 * The pourpose of this interceptor is to handle the refresh access token when the invocation return an HTTP 401 (UNAUTHORIZED).
 * In this case it tries to refresh the token, and if this operation succeeded then repeates the original invocation with then new token.
 */
public class OAuth2Interceptor implements Interceptor {

    private final Object lock = new Object();
    private OAuth2ApiClient apiClient;
    /**
     * Last successful refresh. A 401 for a request sent before that refresh reuses this result
     * instead of refreshing again.
     */
    private AuthenticationChallengeResult cachedResult;

    public OAuth2Interceptor(OAuth2ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Timber.d("OAuth2Interceptor.intercept");
        final Request request = chain.request();
        //retrieve the authentication metadata from the request
        AuthenticationMetadata authenticationMetadata = request.tag(AuthenticationMetadata.class);
        // Requests without an AuthenticationMetadata tag pass through unchanged and get no
        // Authorization header.
        if (authenticationMetadata == null) {
            //by pass the authentication
            return chain.proceed(request);
        }
        //try to send request with authentication if suceesful then return-continue
        try {
            Timber.d("authenticationMetadata: %s", authenticationMetadata);
            //if 401 then try to authenticate if failed then return error , if success then retry the request and manager the response
            long requestTimestamp = System.currentTimeMillis();

            // Sends with the current token first. requestTimestamp is taken before sending, so a
            // 401 can be compared with a cached refresh.
            Response response = sendAuthenticatedRequest(chain, request, apiClient.getTokenData());
            if (response.isSuccessful()) {
                return response;
            }
            // Only a 401 triggers renewal. Other failing responses are returned to the caller as
            // they are.
            if (response.code() == 401) {
                Timber.d("authenticatedRequest 401");
                AuthenticationChallengeRequest challengeRequest = createAuthenticationChallenge(response, request, requestTimestamp);
                Timber.d("challengeRequest : %s", challengeRequest);
                AuthenticationChallengeResult challengeResult = handleAuthenticationChallenge(challengeRequest);
                Timber.d("challengeResult : %s", challengeResult);
                VCKError vckError = challengeResult.getOriginalError();
                Timber.d("originalError : %s", vckError);

                //check the result
                switch (challengeResult.getStatus()) {
                    case TOKEN_DATA_RENEWED:
                        Timber.v("TOKEN_DATA_RENEWED : retry");
                        // Reads the token data again after the refresh. The retry is returned as
                        // it comes back, so a second 401 is not renewed again. The 401 is closed
                        // first: OkHttp sends no new request while a response is open.
                        response.close();
                        return sendAuthenticatedRequest(chain, request, apiClient.getTokenData());
                    case TOKEN_DATA_RENEW_FAILED:
                        Timber.v("TOKEN_DATA_RENEW_FAILED");
                        // Connectivity failures keep the tokens so a later call can still refresh.
                        // Any other failure clears them.
                        if (isInvalidatingError(vckError)) {
                            Timber.d("reset token status");
                            apiClient.resetTokenStatus();
                        }
                        response.close();
                        throw new VCKNetworkError("AUTHENTICATION_NOT_AVAILABLE", vckError.getMessage(), vckError);
                    case TOKEN_DATA_EXPIRED:
                        Timber.v("TOKEN_DATA_RENEW_FAILED");
                        apiClient.resetTokenStatus();
                        response.close();
                        throw new VCKNetworkError("AUTHENTICATION_EXPIRED", vckError.getMessage(), vckError);
                }
            }
            // Reached for non-401 failures and for challenge statuses that have no case above. In
            // that case the original 401 is returned.
            return response;
        } catch (VCKError vckError) {
            Timber.e(vckError, "Fail authentication");
            //always rethrow the VCKError wrapped into an IOException
            throw wrapperException(vckError);
        }
    }

    private AuthenticationChallengeRequest createAuthenticationChallenge(Response response, Request request, long requestTimestamp) {
        return new AuthenticationChallengeRequest(requestTimestamp, response, request);
    }

    /**
     * Synchronized, so concurrent 401s refresh one at a time. A waiting thread can then reuse the
     * cached result.
     */
    private synchronized AuthenticationChallengeResult handleAuthenticationChallenge(AuthenticationChallengeRequest challengeRequest) {
        if (apiClient.getTokenData() == null) {
            return AuthenticationChallengeResult.noTokenData();
        }
        if (useCachedResponse(challengeRequest)) {
            return cachedResult;
        }
        try {
            //refresh the access token and retry the original request with the new access token
            apiClient.refreshToken().exec();
            AuthenticationChallengeResult challengeResult = AuthenticationChallengeResult.success();
            // Only successes are cached, so after a failed refresh the next 401 tries again.
            storeChallengeResult(challengeResult);
            return challengeResult;
        } catch (VCKError vckError) {
            Timber.e(vckError, "handleAuthenticationChallenge error: %s", vckError.getMessage());
            return AuthenticationChallengeResult.fromVCKError(vckError);
        }
    }

    private AuthenticationChallengeResult getCachedChallengeResult() {
        return null;
    }

    private void storeChallengeResult(AuthenticationChallengeResult challengeResult) {
        this.cachedResult = challengeResult;
    }

    /**
     * The cached success is reused only when the challenged request went out before that refresh
     * completed.
     */
    private boolean useCachedResponse(AuthenticationChallengeRequest challengeRequest) {
        return cachedResult != null && challengeRequest.isOlderThan(cachedResult.getGeneratedTimestamp());
    }

    private void invalidateCacheData() {
        this.cachedResult = null;
    }

    private boolean isInvalidatingError(VCKError vckError) {
        return !VCKNetworkErrors.isConnectivityError(vckError);
    }

    private Response sendAuthenticatedRequest(Chain chain, Request request, TokenData tokenData) throws VCKError, IOException {
        Timber.d("Try to create authenticated request");
        Request authorizedRequest = getAuthorizedRequest(request, tokenData);
        Timber.d("send authenticated request");
        return chain.proceed(authorizedRequest);
    }

    private IOException wrapperException(VCKError vckError) {
        return new WrappedVCKException(vckError);
    }

    /**
     * Throws AUTHENTICATION_NOT_AVAILABLE without token data. addHeader appends, so any
     * Authorization header already on the request is kept as well.
     */
    private Request getAuthorizedRequest(Request request, TokenData tokenData) throws VCKError {
        if (tokenData == null) {
            Timber.e("tokenData not found: throw  AUTHENTICATION_NOT_AVAILABLE");
            throw new VCKNetworkError("AUTHENTICATION_NOT_AVAILABLE", "Token data not available");
        }
        return request.newBuilder()
                .addHeader("Authorization", "Bearer " + tokenData.getAccessToken())
                .build();
    }

}
