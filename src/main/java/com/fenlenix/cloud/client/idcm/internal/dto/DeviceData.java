/*
 * One device as seen within an account: creation and update dates, nickname, app instance id,
 * status and enrollment date, all kept as strings. These are added to whatever DeviceRegistration
 * already carries. Gson maps each field by its annotation, setters return this, and BaseDeviceInfo
 * and RelativeDeviceData each build on this class with one extra field.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;
import com.fenlenix.cloud.client.device.models.DeviceRegistration;

/**
 * Structure representing a device in the context of an account
 */
public class DeviceData extends DeviceRegistration {

    /**
     * The date fields are stored as the strings received; nothing here parses or compares them.
     */
    @SerializedName(value = "creationDate")
    private String creationDate;

    @SerializedName(value = "lastUpdate")
    private String lastUpdate;

    @SerializedName(value = "deviceNickName")
    private String deviceNickName;

    /**
     * The JSON key is appInstanceID with a capital ID while the field is appInstanceId. The
     * annotation bridges the two, so it must stay if the field is renamed.
     */
    @SerializedName(value = "appInstanceID")
    private String appInstanceId;

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "enrollmentDate")
    private String enrollmentDate;

    public String getCreationDate() {
        return creationDate;
    }

    public DeviceData setCreationDate(String creationDate) {
        this.creationDate = creationDate;
        return this;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public DeviceData setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public DeviceData setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
        return this;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public DeviceData setAppInstanceId(String appInstanceId) {
        this.appInstanceId = appInstanceId;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public DeviceData setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public DeviceData setEnrollmentDate(String enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
        return this;
    }

    @Override
    public String toString() {
        // Prints this class's fields first, then appends DeviceRegistration's own text.
        return "DeviceData{" + "creationDate='" + creationDate + '\'' + ", lastUpdate='" + lastUpdate + '\'' + ", deviceNickName='" + deviceNickName + '\'' + ", appInstanceId='" + appInstanceId + '\'' + ", status='" + status + '\'' + ", enrollmentDate='" + enrollmentDate + '\'' + "} " + super.toString();
    }
}
