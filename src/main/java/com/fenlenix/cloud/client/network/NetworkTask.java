package com.fenlenix.cloud.client.network;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.error.ErrorContentParser;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.concurrent.Executor;

/**
 *
 * A common abstration for network operation
 */
public interface NetworkTask<T> {

    /**
     * Execute synchronous request on the current thread
     * <h3>WARNING</h3>it could not be used into Android main thread, it will cause a NetworkOnMainThreadException
     * @return a response entity object
     * @throws VCKError if there is some confguration or request errors
     */
    ResponseEntity<T> exec() throws VCKError;

    /**
     * Perform an asynchronous request. The user need to provide
     * a {@link ResponseCallback} object that will be notified of success or error.<br>
     *
     * @param callback useful for handle result or error
     */
    void enqueue(ResponseCallback<T> callback);

    /**
     * Perform an asynchronous request on the specified executor. The user need to provide a {@link ResponseCallback} object
     * that will be notified of success or error.<br>
     *
     * @param callback useful for handle result or error
     * @param executor useful executor for the job
     */
    void enqueue(ResponseCallback<T> callback, Executor executor);

    /**
     * Sets the current error parser to use from the network response
     * @param parser a parse for reading the json error content
     */
    void setErrorParser(ErrorContentParser parser);
}
