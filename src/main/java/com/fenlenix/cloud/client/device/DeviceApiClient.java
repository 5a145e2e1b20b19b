package com.fenlenix.cloud.client.device;

import com.fenlenix.cloud.client.device.models.DeviceRegistrationRequest;
import com.fenlenix.cloud.client.device.models.DeviceRegistrationResponse;
import com.fenlenix.cloud.client.device.models.PushToken;
import com.fenlenix.cloud.client.network.NetworkTask;

/**
 * Public interface that abstracts Device REST API
 */
public interface DeviceApiClient {

    /**
     * Register device
     * @param deviceRegistrationRequest device registration info
     * @return NetworkTask with device registration info
     */
    NetworkTask<DeviceRegistrationResponse> registerDevice(DeviceRegistrationRequest deviceRegistrationRequest);

    /**
     * Update registered device info
     * @param deviceRegistrationRequest device registration info
     * @param appInstanceId device appInstanceId
     * @return NetworkTask with device registration info
     */
    NetworkTask<DeviceRegistrationResponse> updateDevice(DeviceRegistrationRequest deviceRegistrationRequest, String appInstanceId);

    /**
     * Registers a push token for the given appInstanceId. The implementation sends the request
     * with authentication required, and it does not use the configured device manager path.
     */
    NetworkTask<DeviceRegistrationResponse> setPushToken(PushToken pushToken, String appInstanceId);
}
