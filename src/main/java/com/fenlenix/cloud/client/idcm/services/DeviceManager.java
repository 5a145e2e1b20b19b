package com.fenlenix.cloud.client.idcm.services;

import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.model.EnrolledDevice;

import java.util.List;

/**
 * MasterCard enrolled devices manager.
 *
 */
public interface DeviceManager {
    /**
     * Returns the enrolled device via {@link ApiListener}.
     *
     * @param apiListener listener for receiving result
     * @see ApiListener
     */
    void getDevice(ApiListener<EnrolledDevice> apiListener);

    /**
     * Unregisters a single device.
     *
     * @param deviceId    id of the device to unregister
     * @param apiListener listener for receiving result
     * @see ApiListener
     */
    void unregisterDevice(String deviceId, ApiListener<Boolean> apiListener);

    /**
     * Unregisters multiple devices.
     *
     * @param devicesIds  id of the devices to unregister
     * @param apiListener listener for receiving result
     * @see ApiListener
     */
    void unregisterDevices(List<String> devicesIds, ApiListener<Boolean> apiListener);
}
