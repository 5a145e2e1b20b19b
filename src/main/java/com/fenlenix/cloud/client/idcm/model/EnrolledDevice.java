/*
 * Mutable record of one enrolled device, holding a nickname, a status string and an id, with
 * chainable setters that return this.
 */
package com.fenlenix.cloud.client.idcm.model;

public class EnrolledDevice {

    private  String deviceNickname;
    private  String status;
    private String id;

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public EnrolledDevice setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public EnrolledDevice setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getId() {
        return id;
    }

    public EnrolledDevice setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The text starts with the label "IDCMDevice", not the class name, so a log search for this
     * object must use that label.
     */
    @Override
    public String toString() {
        return "IDCMDevice{" +
                "deviceNickname='" + deviceNickname + '\'' +
                ", status='" + status + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
