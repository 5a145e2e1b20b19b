package com.ixlefen.idcmforcdn.customization.network;

import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.commons.utils.ConfigurationUtils;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.authentication.OAuth2Metadata;
import com.fenlenix.cloud.client.network.authentication.OAuth2Operation;
import com.fenlenix.cloud.client.network.internal.commons.WrappedVCKException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * <p>This interceptor is used to block user if he exceed the max login attempts.<br/>
 *     To check user status use a {@link UserStatusResponse} to check on {@link #getUserStatus(String)}</p>
 */
public class MaxAttemptsInterceptor implements Interceptor {
    /**
     * reference to the vck client if exist, otherwise use the default instance
     * @see FenlenixCloudKit#getDefaultClient()
     */
    private VCKClient client;
    /**
     * Curren attempt count
     */
    private int currentAttempt = 0;
    private UserStatusResponse userStatus;

    /**
     * If client has not been supplied use default client instance
     * @return VCKClient instance
     * @see FenlenixCloudKit#getDefaultClient()
     */
    private VCKClient getVCKClientInstance() {
        // Falls back to the default client and caches it, so the lookup runs only once unless
        // setClient replaces it.
        return client == null ? client = FenlenixCloudKit.getDefaultClient() : client;
    }

    /**
     * set the vc kit client to reuse inside interceptor
     */
    public MaxAttemptsInterceptor setClient(VCKClient client) {
        // Returns this for chaining; later status fetches use whichever client was set last.
        this.client = client;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //get metadata from request if exist
        OAuth2Metadata oAuth2Metadata = getOAuth2Metadata(request);

        // Only requests tagged with OAuth2Metadata are inspected; all others pass through
        // untouched.
        if (oAuth2Metadata == null) {
            //ii is not an oauth2 authorization request, nothing to do here move forward
            return chain.proceed(request);
        }
        OAuth2Operation oAuth2Operation = oAuth2Metadata.getOperation();

        // Null when the attribute is absent; the value becomes a path segment of the status
        // request.
        String userId = oAuth2Metadata.getAttribute("username",null);
        Response response;
        // AUTHENTICATE checks the lock and counts attempts, REVOKE_TOKEN clears state, and
        // everything else simply proceeds.
        switch (oAuth2Operation){
            case AUTHENTICATE:
                Timber.i("OAuth2 authenticate");
                try {
                    //check user status
                    UserStatusResponse userStatusResponse = getUserStatus(userId);
                    // A locked user is rejected before the request reaches the network.
                    if (userStatusResponse.isLocked()) {
                        //if locked throw error exception
                        throw generateUserTemporaryLockedError();
                    }

                    //inc attempts before executing the request
                    incCurrentAttemptsCounter();

                    //proceed
                    response = chain.proceed(request);
                    //if called succeeded reset attempiets
                    if (response.isSuccessful()) {
                        //reset attempts on success
                        resetCurrentAttemptsCounter();
                    }
                    // Unsuccessful responses are returned unchanged and leave the counter as it
                    // is.
                    return response;
                }catch (VCKError vckError) {
                    // OkHttp interceptors may only throw IOException, so the VCKError is wrapped
                    // to travel through the chain.
                    throw wrap(vckError);
                }
            case REVOKE_TOKEN:
                Timber.i("OAuth2 revoke token");
                //reset counter - user logout
                reset();
                // break falls through to the shared proceed below, so the revoke request is still
                // sent.
                break;

            default:
                //NOP
        }

        response = chain.proceed(request);

        return response;
    }

    /**
     * Reset attemps counter
     */
    private void reset() {
        // Clears the cached status as well as the counter.
        userStatus = null;
        resetCurrentAttemptsCounter();
    }

    private void incCurrentAttemptsCounter() {
        currentAttempt++;
    }

    private void resetCurrentAttemptsCounter() {
        currentAttempt =  0;
    }

    private IOException generateUserTemporaryLockedError(){
        // Uses the code CustomErrorResolver matches, so this failure surfaces as the app lock
        // code.
        return wrap(new VCKError(MaxLoginAttemptsSupportPlugin.USER_TEMPORARY_LOCKED, "User temporary locked"));
    }

    /**
     * Wraps a {@link VCKError} into an {@link IOException}
     */
    private WrappedVCKException wrap(VCKError vckError){
        return new WrappedVCKException(vckError);
    }

    private UserStatusResponse getUserStatus(String userId) throws VCKError {
        // Runs synchronously on the interceptor thread; a failed fetch throws VCKError and aborts
        // the authenticate request.
        if (isUserStatusToRefresh(userStatus)) {
            //if status is no more valid refresh
            //as synchronous so if it fails it blocks the session
            userStatus = fetchUserStatus(userId).exec().getResponseBody();
        }
        return userStatus;
    }

    private NetworkTask<UserStatusResponse> fetchUserStatus(String userId) {
        VCKClient client = getVCKClientInstance();
        // Path is the user manager base, then "userstatus", then the user id, e.g.
        // .../usermanager/userstatus/{userId}.
        NetworkTask<UserStatusResponse> networkTask = client.get(client.requestBuilder(Void.class, getUserManagerBasePath())
                .addPathSegment("userstatus")
                .addEncodedPath(userId)
                .build(), UserStatusResponse.class);
        return networkTask;
    }

    private OAuth2Metadata getOAuth2Metadata(Request request) {
        // Null when the request carries no OAuth2Metadata tag.
        return request.tag(OAuth2Metadata.class);
    }

    /**
     * @return user base path url: the client's "userManagerUrl" setting, else {baseUrl}/usermanager
     */
    private String getUserManagerBasePath() {
        return ConfigurationUtils.readHttpUrlWithSegmentFallback(getVCKClientInstance().getConfiguration(), "userManagerUrl", "usermanager").toString();
    }

    /**
     * Controls if {@link UserStatusResponse} needs to be refreshed or not.
     */
    private boolean isUserStatusToRefresh(UserStatusResponse userStatus) {
        // Returns true for every input, so the status is fetched on every authenticate.
        return true;
    }
}
