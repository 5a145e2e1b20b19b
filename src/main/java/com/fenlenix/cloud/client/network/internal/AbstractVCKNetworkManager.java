/*
 * Shared base for network managers. Each HTTP verb builds an OkHttp Request from a RequestEntity
 * via RequestHelper, wraps a new Call in a CallNetworkTask and returns it without running it. The
 * one-argument forms ask for the body as a String. Subclasses must set client and defaultHeaders
 * before any method is used, because both are read directly and a null one would throw.
 */
package com.fenlenix.cloud.client.network.internal;

import com.google.gson.Gson;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.VCKNetworkManager;
import com.fenlenix.cloud.client.network.internal.helpers.GsonHelper;
import com.fenlenix.cloud.client.network.internal.helpers.RequestHelper;
import com.fenlenix.cloud.client.network.models.RequestEntity;

import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class AbstractVCKNetworkManager implements VCKNetworkManager {

    /**
     * Set by subclasses; every task created by this manager runs on it.
     */
    protected OkHttpClient client;

    /**
     * Null until a subclass assigns it; setDefaultHeader and addDefaultHeaders both need it
     * initialised.
     */
    protected Map<String, String> defaultHeaders;

    public OkHttpClient getClient() {
        return client;
    }

    @Override
    public <T> NetworkTask<String> get(RequestEntity<T> request) {
        return get(request, String.class);
    }

    @Override
    public <T, R> NetworkTask<R> get(RequestEntity<T> request, Class<R> clazz) {
        return createNetworkTask(clazz, RequestHelper.buildGetRequest(request), GsonHelper.getGson());
    }

    @Override
    public <T> NetworkTask<String> post(RequestEntity<T> request) {
        return post(request, String.class);
    }

    @Override
    public <T, R> NetworkTask<R> post(RequestEntity<T> request, Class<R> clazz) {
        return createNetworkTask(clazz, RequestHelper.buildPostRequest(request), GsonHelper.getGson());
    }

    @Override
    public <T> NetworkTask<String> put(RequestEntity<T> request) {
        return put(request, String.class);
    }

    @Override
    public <T, R> NetworkTask<R> put(RequestEntity<T> request, Class<R> clazz) {
        return createNetworkTask(clazz, RequestHelper.buildPutRequest(request), GsonHelper.getGson());
    }

    @Override
    public <T> NetworkTask<String> delete(RequestEntity<T> request) {
        return delete(request, String.class);
    }

    @Override
    public <T, R> NetworkTask<R> delete(RequestEntity<T> request, Class<R> clazz) {
        return createNetworkTask(clazz, RequestHelper.buildDeleteRequest(request), GsonHelper.getGson());
    }
    
    @Override
    public <T> NetworkTask<String> patch(RequestEntity<T> request) {
        return patch(request, String.class);
    }

    @Override
    public <T, R> NetworkTask<R> patch(RequestEntity<T> request, Class<R> clazz) {
        return createNetworkTask(clazz, RequestHelper.buildPatchRequest(request), GsonHelper.getGson());
    }

    @Override
    public void setDefaultHeader(String headerName, String headerValue) {
        this.defaultHeaders.put(headerName, headerValue);
    }


    /**
     * Copies the entries into the builder when it is called. A header added later through
     * setDefaultHeader reaches only builders created afterwards.
     */
    protected void addDefaultHeaders(final RequestEntity.Builder<?> requestBuilder) {
        for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

    }

    /**
     * newCall only prepares the request; nothing is sent until exec or enqueue is called on the
     * returned task. An OkHttp Call can run only once, so each task stands for a single request.
     */
    protected <R> NetworkTask<R> createNetworkTask(Class<R> clazz, Request request, Gson gson) {
        Call call = client.newCall(request);
        return new CallNetworkTask<>(call, clazz, gson);
    }

}
