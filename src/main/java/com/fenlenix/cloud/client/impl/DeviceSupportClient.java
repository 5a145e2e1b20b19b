/*
 * Gives a client device-registration support: it builds a DeviceManager, a network manager and the
 * OAuth2 client that the network manager provides, then passes every HTTP call through wrap. When
 * device management is enabled, wrap puts the call inside a DeviceSupportTask, so the device
 * registration check runs before the real request, synchronously for exec and through a listener
 * for enqueue. The three component fields stay null until initComponents has run, so a subclass
 * must call it before using any other method. Login state and the current user id are read from
 * the OAuth2 client's stored token data.
 */
package com.fenlenix.cloud.client.impl;

import android.content.Context;

import com.auth0.android.jwt.JWT;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.commons.jwt.JWTHelper;
import com.fenlenix.cloud.client.device.DeviceApiListener;
import com.fenlenix.cloud.client.device.DeviceCheckListener;
import com.fenlenix.cloud.client.device.DeviceManager;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.VCKNetworkManager;
import com.fenlenix.cloud.client.network.authentication.OAuth2ApiClient;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.internal.DefaultVCKNetworkManager;
import com.fenlenix.cloud.client.network.models.RequestEntity;

import timber.log.Timber;

/**
 * Device management support for client.
 */
public abstract class DeviceSupportClient implements VCKClient {

    /**
     * Set only by initComponents, like the two fields below it.
     */
    protected DeviceManager deviceManager;
    protected DefaultVCKNetworkManager networkManager;
    protected OAuth2ApiClient oAuth2ApiClient;

    protected final VCKConfiguration configuration;

    protected DeviceSupportClient(VCKConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The order matters: the network manager must exist before its OAuth2 client is read and
     * before the device API client is set up with it.
     */
    protected void initComponents(Context context, VCKConfiguration configuration) {
        Timber.d("initComponents");
        deviceManager = new DeviceManager(context);
        networkManager = new DefaultVCKNetworkManager(configuration);
        oAuth2ApiClient = networkManager.getOauth2apiClient();

        // The device manager gets the same network manager and configuration, so its own
        // registration calls share that network setup.
        deviceManager.initDeviceApiClient(networkManager, configuration);
    }

    @Override
    public boolean isLoggedIn() {
        // Only the presence of token data counts here; the token itself is not inspected.
        return oAuth2ApiClient.getTokenData() != null;
    }

    @Override
    public String getAppInstanceId() {
        return deviceManager.getAppInstanceStorage().getAppInstanceId();
    }

    @Override
    public String getDeviceCode() {
        return deviceManager.getDeviceCode();
    }

    /**
     * Any missing step gives null: no token data, no access token, or a token that
     * JWTHelper.optFrom cannot turn into a JWT. Otherwise the result is the token's subject claim.
     */
    @Override
    public String getCurrentUserId() {
        String userId = null;
        TokenData tokenData = oAuth2ApiClient.getTokenData();
        if (tokenData != null) {
            String accessToken = tokenData.getAccessToken();
            if (accessToken != null) {
                JWT jwt = JWTHelper.optFrom(accessToken);
                if (jwt != null) {
                    userId = jwt.getSubject();
                }
            }
        }
        return userId;
    }

    @Override
    public VCKNetworkManager getNetwork() {
        return networkManager;
    }

    @Override
    public VCKConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void registerPushToken(String pushToken, String appId, DeviceApiListener<Void> listener) {
        deviceManager.registerPushToken(pushToken, appId, listener);
    }

    @Override
    public OAuth2ApiClient getOAuth2ApiClient() {
        return oAuth2ApiClient;
    }

    /**
     * The request builders are not wrapped; they only build requests, and the device check happens
     * when a built request is sent through one of the verb methods below.
     */
    @Override
    public RequestEntity.Builder<Void> requestBuilder() {
        return networkManager.requestBuilder();
    }

    @Override
    public <T> RequestEntity.Builder<T> requestBuilder(Class<T> responseType) {
        return networkManager.requestBuilder(responseType);
    }

    @Override
    public <T> RequestEntity.Builder<T> requestBuilder(Class<T> responseType, String action) {
        return networkManager.requestBuilder(responseType, action);
    }

    /**
     * Each verb method below sends the network manager's task through wrap, so the device check
     * covers every GET, POST, PUT, DELETE and PATCH made through this client.
     */
    @Override
    public <T> NetworkTask<String> get(RequestEntity<T> request) {
        return wrap(networkManager.get(request));
    }

    @Override
    public <T, R> NetworkTask<R> get(RequestEntity<T> request, Class<R> tClass) {
        return wrap(networkManager.get(request, tClass));
    }

    @Override
    public <T> NetworkTask<String> post(RequestEntity<T> request) {
        return wrap(networkManager.post(request));
    }

    @Override
    public <T, R> NetworkTask<R> post(RequestEntity<T> request, Class<R> tClass) {
        return wrap(networkManager.post(request, tClass));
    }

    @Override
    public <T> NetworkTask<String> put(RequestEntity<T> request) {
        return wrap(networkManager.put(request));
    }

    @Override
    public <T, R> NetworkTask<R> put(RequestEntity<T> request, Class<R> tClass) {
        return wrap(networkManager.put(request, tClass));
    }

    @Override
    public <T> NetworkTask<String> delete(RequestEntity<T> request) {
        return wrap(networkManager.delete(request));
    }

    @Override
    public <T, R> NetworkTask<R> delete(RequestEntity<T> request, Class<R> tClass) {
        return wrap(networkManager.delete(request, tClass));
    }

    @Override
    public <T> NetworkTask<String> patch(RequestEntity<T> request) {
        return wrap(networkManager.patch(request));
    }

    @Override
    public <T, R> NetworkTask<R> patch(RequestEntity<T> request, Class<R> tClass) {
        return wrap(networkManager.patch(request, tClass));
    }

    @Override
    public void setDefaultHeader(String key, String value) {
        networkManager.setDefaultHeader(key, value);
    }

    /**
     * Returns the task unchanged when device management is off. Otherwise it returns a
     * DeviceSupportTask that runs the registration check first and only then delegates exec or
     * enqueue to the original task.
     */
    @SuppressWarnings("unchecked")
    protected <T> NetworkTask<T> wrap(NetworkTask<T> networkTask) {
        if (!isDeviceManagerEnabled()) {
            return networkTask;
        }

        return new DeviceSupportTask<>(deviceManager, networkTask);
    }

    private boolean isDeviceManagerEnabled() {
        // Read on every wrap call with true as the fallback, so the setting is checked at call
        // time rather than stored.
        return configuration.getConfigurationValue("deviceManagementEnabled", true);
    }

    /**
     * Inner class to wrap the client task to be invoked once the device registration has been performed
     */
    private static class DeviceSupportTask<T> extends TaskContinuation<T, Void> {

        private final DeviceManager deviceManager;

        public DeviceSupportTask(DeviceManager deviceManager, NetworkTask<T> networkTask) {
            super(networkTask);
            this.deviceManager = deviceManager;
        }

        @Override
        void onBeforeExec() throws VCKError {
            // A VCKError thrown by the synchronous check leaves exec before target.exec is called,
            // so the request is never sent.
            deviceManager.checkDeviceRegistrationSync();
        }

        @Override
        void onBeforeEnqueue(final ResponseCallback<Void> callback) {
            // In TaskContinuation, the success callback enqueues the real request, and the
            // continuation type is Void, which is why onCheckDone reports success with null.
            deviceManager.checkDeviceRegistration(new DeviceCheckListener() {
                @Override
                public void onCheckDone() {
                    callback.onSuccess(null);
                }

                @Override
                public void onCheckFail(VCKError error) {
                    // A failed check goes straight to the caller's callback and the wrapped
                    // request is never enqueued; with an executor, TaskContinuation posts this
                    // error onto that executor.
                    callback.onError(error);
                }
            });
        }
    }
}
