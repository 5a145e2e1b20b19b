package com.fenlenix.cloud.client.device;

import com.fenlenix.cloud.client.commons.VCKError;

/**
 * Public interface that reports device register result
 */
public interface DeviceApiListener<T> {

    /**
     * Report error during device registration (or another problem)
     * @param exception error
     */
    void onError(VCKError exception);

    /**
     * Report successful device registration (or another operation)
     * @param result device registration info
     */
    void onSuccess(T result);

}
