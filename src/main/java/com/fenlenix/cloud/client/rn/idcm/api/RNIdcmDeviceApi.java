package com.fenlenix.cloud.client.rn.idcm.api;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public interface RNIdcmDeviceApi {

    /**
     * Retrieves the device from the IDCM client
     * */
    void getDevice(Promise promise);
    /**
     * Takes the device as a JSON map and reports the outcome through the promise.
     */
    void unregisterDevice(ReadableMap deviceJSON, Promise promise);
}
