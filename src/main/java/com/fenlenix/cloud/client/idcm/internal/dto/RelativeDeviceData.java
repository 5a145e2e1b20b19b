/*
 * A DeviceData plus a tenantAccountHash string, and ProvisionedCard lists its devices as this
 * type.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Specialized <code>DeviceData</code> holding a tenantAccountHash.
 */
public class RelativeDeviceData extends DeviceData {

    /**
     * Held as the raw string from JSON; nothing here computes or checks the hash.
     */
    @SerializedName(value = "tenantAccountHash")
    private String tenantAccountHash;

    public String getTenantAccountHash() {
        return tenantAccountHash;
    }

    public RelativeDeviceData setTenantAccountHash(String tenantAccountHash) {
        this.tenantAccountHash = tenantAccountHash;
        return this;
    }

    @Override
    public String toString() {
        // Prints the hash, then DeviceData's text, then DeviceRegistration's.
        return "RelativeDeviceData{" + "tenantAccountHash='" + tenantAccountHash + '\'' + "} " + super.toString();
    }
}
