/*
 * Builds the concrete network manager from a VCKConfiguration: first an OAuth2 API client on its
 * own OkHttp client, then the main OkHttp client set up with that OAuth client. Key-store and TLS
 * failures during setup are rethrown as ClientInitializationError. Request builders from this
 * manager start at the configured base URL and carry the default headers. The header map is handed
 * to the OAuth client and shared with any manager made by the copy constructor.
 */
package com.fenlenix.cloud.client.network.internal;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.network.authentication.OAuth2ApiClient;
import com.fenlenix.cloud.client.network.authentication.OAuth2Configuration;
import com.fenlenix.cloud.client.network.authentication.impl.OAuth2ApiClientImpl;
import com.fenlenix.cloud.client.network.models.RequestEntity;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;

import timber.log.Timber;

public class DefaultVCKNetworkManager extends AbstractVCKNetworkManager {

    private final VCKConfiguration configuration;
    private OAuth2ApiClient oauth2apiClient;

    public DefaultVCKNetworkManager(VCKConfiguration configuration) throws ClientInitializationError {
        Timber.d("create DefaultVCKNetworkManager");
        this.configuration = configuration;
        // Must exist before initialize runs, because createOAuthClient passes this map to the
        // OAuth client.
        this.defaultHeaders = new HashMap<>();
        try {
            initialize(configuration);
        } catch (UnrecoverableKeyException | KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            Timber.e(e, "create DefaultVCKNetworkManage fail: %s", e.getMessage());
            throwWrappedException(e);
        }
    }

    /**
     * A shallow copy: the client, header map and OAuth client are the same objects as in origin,
     * so setDefaultHeader on either manager changes both.
     */
    protected DefaultVCKNetworkManager(DefaultVCKNetworkManager origin) {
        this.configuration = origin.configuration;
        this.client = origin.client;
        this.defaultHeaders = origin.defaultHeaders;
        this.oauth2apiClient = origin.oauth2apiClient;
    }

    private void throwWrappedException(Exception e) throws ClientInitializationError {
        throw new ClientInitializationError(e);
    }

    private void initialize(VCKConfiguration configuration) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Timber.d("initialize start");
        OKHttpInitializer initializer = new OKHttpInitializer(configuration);
        Timber.d("okHttpInitializer created");

        this.oauth2apiClient = createOAuthClient(configuration);

        // The OAuth client is created first because the main client is initialised with it.
        client = initializer.initializeWithOAuth(true, this.oauth2apiClient);

    }

    private OAuth2ApiClient createOAuthClient(VCKConfiguration configuration) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Timber.d("createOAuthClient");
        OKHttpInitializer initializer = new OKHttpInitializer(configuration);
        OAuth2Configuration oauth2Configuration = OAuth2Configuration.from(configuration);
        Timber.d("createOAuthClient with configuration %s", oauth2Configuration);
        // The OAuth client gets a separate OkHttp client from initialize rather than the main
        // client built by initializeWithOAuth.
        OAuth2ApiClientImpl clientApi = new OAuth2ApiClientImpl(initializer.initialize(true), oauth2Configuration);
        // Passes this manager's own map instance; no copy is made here.
        clientApi.setHeaderMapInstance(defaultHeaders);
        return clientApi;
    }

    public VCKConfiguration getConfiguration() {
        return this.configuration;
    }

    @Override
    public RequestEntity.Builder<Void> requestBuilder() {
        return requestBuilder(Void.class, this.configuration.getBaseUrl());
    }

    @Override
    public <TEntity> RequestEntity.Builder<TEntity> requestBuilder(Class<TEntity> responseType) {
        return requestBuilder(responseType, this.configuration.getBaseUrl());
    }

    @Override
    public <TEntity> RequestEntity.Builder<TEntity> requestBuilder(Class<TEntity> responseType, String basePath) {
        RequestEntity.Builder<TEntity> requestBuilder = new RequestEntity.Builder<>(basePath);
        addDefaultHeaders(requestBuilder);
        return requestBuilder;
    }

    public OAuth2ApiClient getOauth2apiClient() {
        return oauth2apiClient;
    }
}
