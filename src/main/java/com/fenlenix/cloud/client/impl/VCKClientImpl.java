/*
 * Provides the concrete client: it logs in with fingerprint, password or PIN credentials, checks
 * whether the current session is still valid, and performs token exchange. Each of these builds
 * its request with the OAuth2 client from DeviceSupportClient and sends it through wrap or post,
 * so device registration is checked first. Results go to listener callbacks; login results arrive
 * on the main-thread executor, and session-check results on the executor the caller passes in.
 */
package com.fenlenix.cloud.client.impl;

import android.content.Context;

import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.listener.CheckSessionListener;
import com.fenlenix.cloud.client.listener.LoginListener;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.authentication.credentials.Credentials;
import com.fenlenix.cloud.client.network.authentication.credentials.FingerprintCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PasswordCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PinCredentials;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.authentication.sso.TokenExchangeRequest;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.network.error.VCKNetworkErrors;
import com.fenlenix.cloud.client.network.models.RequestEntity;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import timber.log.Timber;

public class VCKClientImpl extends DeviceSupportClient implements VCKClient {

    /**
     * initComponents must run after super, because the parent constructor only stores the
     * configuration and leaves the other components null.
     */
    public VCKClientImpl(Context ctx, VCKConfiguration configuration) {
        super(configuration);
        initComponents(ctx, configuration);
    }

    @Override
    public void loginWithCredential(Credentials credentials, LoginListener listener) {
        Timber.i("Login with credential type %s", credentials.getType());
        // The type string selects the cast, so each type must come with its matching Credentials
        // subclass. Any other type string fails through notifyUnsupportedLoginType and makes no
        // network call.
        switch (credentials.getType()) {
            case "fingerprint":
                processFingerprintLogin(((FingerprintCredentials) credentials), listener);
                break;
            case "password":
                processPasswordLogin(((PasswordCredentials) credentials), listener);
                break;
            case "pin":
                processPinLogin(((PinCredentials) credentials), listener);
                break;
            default:
                notifyUnsupportedLoginType(listener);
                break;
        }
    }

    private void processFingerprintLogin(FingerprintCredentials credentials, LoginListener loginListener) {
        processLogin(credentials.getUsername(), credentials.getFingerprint(), credentials.getType(), loginListener);
    }

    private void processPinLogin(PinCredentials credentials, LoginListener loginListener) {
        processLogin(credentials.getUsername(), credentials.getPin(), credentials.getType(), loginListener);
    }

    private void processPasswordLogin(PasswordCredentials credentials, LoginListener loginListener) {
        processLogin(credentials.getUsername(), credentials.getPassword(), credentials.getType(), loginListener);
    }

    /**
     * All three credential kinds end here, and the secret goes in as the password argument
     * together with the type string. A VCKError thrown while the task is being created is caught
     * below and reported to the same listener, so the caller always hears back through the
     * listener.
     */
    private void processLogin(String username, String password, String type, final LoginListener loginListener) {
        try {
            Timber.d("processLogin for username %s with type %s", username, type);
            // Wrapping makes the device check run before the token request. The TokenData in the
            // response is not used here; the listener only learns success or failure.
            wrap(oAuth2ApiClient.login(username, password, type)).enqueue(new ResponseCallback<TokenData>() {
                @Override
                public void onSuccess(ResponseEntity<TokenData> successResponse) {
                    loginListener.onLoginDone();
                }

                @Override
                public void onError(VCKError error) {
                    loginListener.onLoginFail(error);
                }
            }, VCKPlatformExecutors.MAIN_THREAD_EXECUTOR);
        } catch (VCKError error) {
            loginListener.onLoginFail(error);
        }
    }

    private void notifyUnsupportedLoginType(LoginListener loginListener) {
        Timber.d("notifyUnsupportedLoginType");
        // This error is built locally, so nothing is sent to the server for an unknown login type.
        loginListener.onLoginFail(new VCKNetworkError("AUTHENTICATION_ERROR", "invalid login type"));
    }

    @Override
    public void checkLoginSession(final CheckSessionListener listener, Executor executor) {
        // Builds an authenticated POST to the OAuth2 introspect URL, given as the action, with an
        // empty JSON object as the body.
        RequestEntity<JSONObject> request = requestBuilder(JSONObject.class, oAuth2ApiClient.getIntrospectUrl().toString())
                .setAuthenticationRequired(true).setBody(new JSONObject()).build();

        // This goes through post, so it is wrapped and the device check runs first; Void is given
        // as the response type because only success or failure matters.
        post(request, Void.class).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(ResponseEntity<Void> successResponse) {
                listener.onCheckDone(true);
            }

            @Override
            public void onError(VCKError error) {
                // An invalid-authentication error means the session is over and is reported as a
                // finished check with false. Any other error, such as a network failure, goes to
                // onCheckFail because the session state is unknown.
                if (VCKNetworkErrors.isAuthenticationInvalid(error)) {
                    listener.onCheckDone(false);
                } else {
                    listener.onCheckFail(error);
                }
            }
        }, executor);
    }

    @Override
    public NetworkTask<TokenData> tokenExchange(TokenExchangeRequest request) throws VCKNetworkError {
        // The OAuth2 client may throw VCKNetworkError while building the task, before any wrapping
        // happens; the returned task runs the device check when it is executed or enqueued.
        return wrap(oAuth2ApiClient.tokenExchange(request));
    }
}
