/*
 * Request body for a workstation status query, mapped to JSON under the names version, deviceId
 * and rpAppId. The two ids are fixed in the constructor. Only the version can change afterwards,
 * and it stays 1 until setVersion is called.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

/**
 * Status query for the workstations paired with a device. The version starts at 1.
 */
public class ServerOobVersionedDeviceWsStatus extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("version")
    private int version = 1;

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("rpAppId")
    private String rpAppId;

    public ServerOobVersionedDeviceWsStatus(String deviceId, String rpAppId) {
        this.deviceId = deviceId;
        this.rpAppId = rpAppId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
