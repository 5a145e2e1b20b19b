package com.fenlenix.cloud.client.network;

import com.fenlenix.cloud.client.network.models.RequestEntity;

/**
 *
 * Define the network manager responsible for perform http call.
 */
public interface VCKNetworkManager {

    /**
     * Create a new request entity builder without http request body
     *
     * @return a non-null request entity builder
     */
    RequestEntity.Builder<Void> requestBuilder();

    /**
     * Create a new request entity builder with http request body
     *
     * @param requestBodyType the type of the request bodt
     *
     * @return a non-null request entity builder
     */
    <T> RequestEntity.Builder<T> requestBuilder(Class<T> requestBodyType);

    /**
     * Create a new request entity builder with http request body
     *
     * @param requestBodyType the type of the request bodt
     * @param path relative url path
     *
     * @return a non-null request entity builder
     */
    <T> RequestEntity.Builder<T> requestBuilder(Class<T> requestBodyType, String path);

    /**
     * Perform a post request that not expect any response body data
     *
     * @param request request entity
     *
     * @return a network task for know when the request is finished
     */
    <T> NetworkTask<String> post(RequestEntity<T> request);

    /**
     * Perform a post request that expect the specified response body data
     *
     * @param request request entity
     * @param responseType the type of the expected response body
     *
     * @return a network task for know when the request is finished
     */
    <T, R> NetworkTask<R> post(RequestEntity<T> request, Class<R> responseType);

    /**
     * Perform a put request that not expect any response body data
     *
     * @param request request entity
     *
     * @return a network task for know when the request is finished
     */
    <T> NetworkTask<String> put(RequestEntity<T> request);

    /**
     * Perform a put request that expect the specified response body data
     *
     * @param request request entity
     * @param responseType the type of the expected response body
     *
     * @return a network task for know when the request is finished
     */
    <T, R> NetworkTask<R> put(RequestEntity<T> request, Class<R> responseType);

    /**
     * Perform a patch request that not expect any response body data
     *
     * @param request request entity
     *
     * @return a network task for know when the request is finished
     */
    <T> NetworkTask<String> patch(RequestEntity<T> request);

    /**
     * Perform a patch request that expect the specified response body data
     *
     * @param request request entity
     * @param responseType the type of the expected response body
     *
     * @return a network task for know when the request is finished
     */
    <T, R> NetworkTask<R> patch(RequestEntity<T> request, Class<R> responseType);

    /**
     * Perform a delete request that not expect any response body data
     *
     * @param request request entity
     *
     * @return a network task for know when the request is finished
     */
    <T> NetworkTask<String> delete(RequestEntity<T> request);

    /**
     * Perform a delete request that expect the specified response body data
     *
     * @param request request entity
     * @param responseType the type of the expected response body
     *
     * @return a network task for know when the request is finished
     */
    <T, R> NetworkTask<R> delete(RequestEntity<T> request, Class<R> responseType);

    /**
     * Perform a get request that not expect any response body data
     *
     * @param request request entity
     *
     * @return a network task for know when the request is finished
     */
    <T> NetworkTask<String> get(RequestEntity<T> request);

    /**
     * Perform a get request that expect the specified response body data
     *
     * @param request request entity
     * @param responseType the type of the expected response body
     *
     * @return a network task for know when the request is finished
     */
    <T, R> NetworkTask<R> get(RequestEntity<T> request, Class<R> responseType);

    /**
     * Add a default header, added during the request construction.
     *  @param name  a non-null name
     * @param value a value
     */
    void setDefaultHeader(String name, String value);
}
