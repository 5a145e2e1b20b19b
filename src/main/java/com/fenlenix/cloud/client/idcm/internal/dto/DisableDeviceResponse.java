/*
 * Reply to disabling a device, carrying only the inherited mcSDKResponse, which its toString
 * prints.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class DisableDeviceResponse extends SDKDtoResponse {

    public DisableDeviceResponse() {
        super();
    }

    @Override
    public String toString() {
        return "DisableDeviceResponse{mcSDKResponse='" + mcSDKResponse + '\'' + '}';
    }
}
