package com.fenlenix.cloud.client.network;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

/**
 *
 * A callback for handle success and error of async request.
 */
public interface ResponseCallback<T> {

    /**
     * Receives the response of an asynchronous request that completed successfully.
     */
    void onSuccess(ResponseEntity<T> result);

    void onError(VCKError error);
}
