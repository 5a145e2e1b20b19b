/*
 * Body for disabling a device, adding nothing except a toString that shows the inherited
 * mcSdkRequest.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class DisableDeviceRequest extends SDKDtoRequest {

    @Override
    public String toString() {
        return "DisableDevicesRequest{" + "mcSdkRequest='" + mcSdkRequest + '\'' + '}';
    }

}
