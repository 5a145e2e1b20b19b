/*
 * Shared base for the IDCM API clients. The constructor pulls the network client from the SDK
 * context and the base path segment from the configuration, and baseRequest starts each request
 * builder with that segment.
 */
package com.fenlenix.cloud.client.idcm.internal.api;

import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.network.models.RequestEntity;

public class AbstractApiClient {

    protected VCKClient vckClient;
    private String baseSegment;

    public AbstractApiClient(IDCMSdkContext context, IDCMConfiguration configuration) {
        this.vckClient = context.getVckClient();
        this.baseSegment = configuration.getBasePathSegment();
    }

    /**
     * Each subclass overrides this and calls super first, so the configured segment always comes
     * before its own path segments.
     */
    protected <T> RequestEntity.Builder<T> baseRequest(final Class<T> responseType) {
        return vckClient.requestBuilder(responseType)
                .addEncodedPath(baseSegment);
    }

}
