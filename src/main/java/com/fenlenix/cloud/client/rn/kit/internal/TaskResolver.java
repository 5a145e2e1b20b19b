/*
 * Maps an HttpMethod to the matching VCKClient call, so one request entity and response class can
 * be sent with whichever verb the JavaScript side named.
 */
package com.fenlenix.cloud.client.rn.kit.internal;

import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.internal.HttpMethod;
import com.fenlenix.cloud.client.network.models.RequestEntity;

/**
 * "Routes" client's call depending on input http method.
 */
public class TaskResolver {

    private VCKClient client;

    public TaskResolver(VCKClient client) {
        this.client = client;
    }

    /**
     * Each of the five handled verbs returns the client's NetworkTask as is. Any other enum value
     * throws IllegalArgumentException. A null method throws NullPointerException from the switch
     * before any case is tried.
     */
    public <T, R> NetworkTask<R> resolve(RequestEntity<T> entity, HttpMethod method, Class<R> responseClass) {
        switch (method) {
            case GET:
                return client.get(entity, responseClass);
            case POST:
                return client.post(entity, responseClass);
            case PUT:
                return client.put(entity, responseClass);
            case DELETE:
                return client.delete(entity, responseClass);
            case PATCH:
                return client.patch(entity, responseClass);
            default:
                throw new IllegalArgumentException("invalid http method");
        }
    }

}
