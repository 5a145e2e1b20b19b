/*
 * Request body for adding a device: a nickname and a device token, plus the mcSdkRequest value
 * inherited from SDKDtoRequest. Gson writes the two own fields under the keys named in their
 * annotations.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;
import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class AddDeviceRequest extends SDKDtoRequest {

    @SerializedName(value = "deviceNickName")
    private String deviceNickName;

    @SerializedName(value = "deviceToken")
    private String deviceToken;

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public AddDeviceRequest setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
        return this;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public AddDeviceRequest setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    @Override
    public String toString() {
        // Prints all three values, including the inherited mcSdkRequest, with unset values shown
        // as null.
        return "AddDeviceRequest{" + "deviceNickName='" + deviceNickName + '\'' + ", deviceToken='" + deviceToken + '\'' + ", mcSdkRequest='" + mcSdkRequest + '\'' + '}';
    }
}
