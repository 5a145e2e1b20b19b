/*
 * Base type for response bodies that carry one SDK response string. The setter returns the base
 * type.
 */
package com.fenlenix.cloud.client.idcm.internal.dto.commons;

import com.google.gson.annotations.SerializedName;

public abstract class SDKDtoResponse {
    /**
     * The JSON name is spelled "mcSdkResponse", unlike the field, so Gson must read it through
     * this annotation.
     */
    @SerializedName("mcSdkResponse")
    protected String mcSDKResponse;

    public String getMcSDKResponse() {
        return mcSDKResponse;
    }

    public SDKDtoResponse setMcSDKResponse(String mcSDKResponse) {
        this.mcSDKResponse = mcSDKResponse;
        return this;
    }
}
