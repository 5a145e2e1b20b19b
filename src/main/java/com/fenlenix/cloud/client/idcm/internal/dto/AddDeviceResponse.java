/*
 * Reply to adding a device, as read by Gson: a response message, code, status and nickname, plus
 * the mcSDKResponse inherited from SDKDtoResponse, with chainable setters.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;
import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class AddDeviceResponse extends SDKDtoResponse {

    /**
     * The JSON keys carry an mc prefix that the Java field names drop, so mcResponseMessage fills
     * responseMessage and mcStatus fills status. Changing a key means changing the annotation, not
     * the field name.
     */
    @SerializedName(value = "mcResponseMessage")
    private String responseMessage;

    @SerializedName(value = "mcResponseCode")
    private String responseCode;

    @SerializedName(value = "mcStatus")
    private String status;

    @SerializedName(value = "mcDeviceNickName")
    private String deviceNickName;

    /**
     * Explicit no-argument constructor that only calls the parent's, giving Gson a plain way to
     * create the object before it fills the fields.
     */
    public AddDeviceResponse() {
        super();
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public AddDeviceResponse setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
        return this;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public AddDeviceResponse setResponseCode(String responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public AddDeviceResponse setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public AddDeviceResponse setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
        return this;
    }

    @Override
    public String toString() {
        return "AddDeviceResponse{" + "responseMessage='" + responseMessage + '\'' + ", responseCode='" + responseCode + '\'' + ", status='" + status + '\'' + ", deviceNickName='" + deviceNickName + '\'' + ", mcSDKResponse='" + mcSDKResponse + '\'' + '}';
    }
}
