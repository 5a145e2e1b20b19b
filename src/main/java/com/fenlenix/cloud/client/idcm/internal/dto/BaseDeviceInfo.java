/*
 * A DeviceData with one extra id field, mapped from the JSON key id.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

/**
 * basic representation of a device
 */
public class BaseDeviceInfo extends DeviceData {

    @SerializedName(value = "id")
    private String id;

    public String getId() {
        return id;
    }

    public BaseDeviceInfo setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        // Prints its own id, then appends DeviceData's text, which in turn appends
        // DeviceRegistration's.
        return "BaseDeviceInfo{" + "id='" + id + '\'' + "} " + super.toString();
    }
}
