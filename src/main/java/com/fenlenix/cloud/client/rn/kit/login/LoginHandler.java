/*
 * Carries one JavaScript login call from reading credentials to settling its promise. As the
 * CredentialRetriever.Callback, a failed read rejects the promise. A successful read emits the
 * loginStarted event with no payload and then starts the client login with this handler as the
 * LoginListener. That listener then resolves the promise with the login state, or rejects it
 * through PromiseHelper. So each promise is settled once, either by a credential failure or by the
 * login outcome.
 */
package com.fenlenix.cloud.client.rn.kit.login;

import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_LOGGED_IN;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.LOGIN_STARTED_KEY;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.listener.LoginListener;
import com.fenlenix.cloud.client.network.authentication.credentials.Credentials;
import com.fenlenix.cloud.client.rn.kit.utils.PromiseHelper;

/**
 * Process login flow as callback for credentials reading, handling also the Login done and fail events.
 */
public class LoginHandler implements CredentialRetriever.Callback, LoginListener {

    private final Promise promise;
    private final VCKClient client;
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    public LoginHandler(VCKClient client, Promise promise, DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        this.client = client;
        this.promise = promise;
        this.eventEmitter = eventEmitter;
    }

    @Override
    public void onLoginDone() {
        WritableMap loginResult = getLoggedInResult(KEY_LOGGED_IN);
        promise.resolve(loginResult);
    }

    @Override
    public void onLoginFail(VCKError e) {
        PromiseHelper.sendError(promise, e);
    }

    @Override
    public void onSuccess(Credentials credentials) {
        // The event goes out before the login call, so JavaScript can react before the network
        // round trip completes.
        eventEmitter.emit(LOGIN_STARTED_KEY, null);
        client.loginWithCredential(credentials, this);
    }

    @Override
    public void onFail(VCKError e) {
        PromiseHelper.sendError(promise, e);
    }

    private WritableMap getLoggedInResult(String prop) {
        // Asks the client when the login completes, so the boolean reflects the client state at
        // that moment. An example result is {"loggedIn": true}.
        boolean loggedIn = this.client.isLoggedIn();
        WritableMap res = new WritableNativeMap();
        res.putBoolean(prop, loggedIn);
        return res;
    }

}
