/*
 * Contract for device operations on the current account: disable the device with a caller-built
 * request body, or fetch the device's information.
 */
package com.fenlenix.cloud.client.idcm.internal.api.device;

import com.fenlenix.cloud.client.idcm.internal.dto.BaseDeviceInfo;
import com.fenlenix.cloud.client.idcm.internal.dto.DisableDeviceRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.DisableDeviceResponse;
import com.fenlenix.cloud.client.network.NetworkTask;

public interface DeviceApiClient {

    NetworkTask<DisableDeviceResponse> disableDevice(final DisableDeviceRequest requestBody);

    NetworkTask<BaseDeviceInfo> getDevice();
}
