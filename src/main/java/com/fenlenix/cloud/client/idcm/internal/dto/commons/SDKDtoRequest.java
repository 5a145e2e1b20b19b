/*
 * Base type for request bodies that carry one SDK request string, which Gson serializes under the
 * name "mcSdkRequest".
 */
package com.fenlenix.cloud.client.idcm.internal.dto.commons;

import com.google.gson.annotations.SerializedName;

public abstract class SDKDtoRequest {
    @SerializedName("mcSdkRequest")
    protected String mcSdkRequest;

    public String getMcSdkRequest() {
        return mcSdkRequest;
    }

    /**
     * The unchecked cast keeps the subclass type in a chain. The caller's target type picks T, and
     * a wrong T fails with ClassCastException only where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends SDKDtoRequest> T setMcSdkRequest(String mcSdkRequest) {
        this.mcSdkRequest = mcSdkRequest;

        return (T) this;
    }
}
