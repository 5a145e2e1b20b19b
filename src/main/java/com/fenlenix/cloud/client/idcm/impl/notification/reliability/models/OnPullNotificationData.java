/*
 * Gson-mapped payload of a pulled notification, holding the tenant account, device nickname, alert
 * text, a data string, the message id and a type, all as plain strings. The setters return this so
 * a caller can chain them. toString prints every field, data included, inside single quotes.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability.models;

import com.google.gson.annotations.SerializedName;

public class OnPullNotificationData {


    @SerializedName("tenantAccountId")
    private String tenantAccountId;

    @SerializedName("deviceNickName")
    private String deviceNickName;

    @SerializedName("alert")
    private String alert;

    /**
     * The data field is kept as raw text, and nothing in this class parses it.
     */
    @SerializedName("data")
    private String data;


    @SerializedName("msgId")
    private String msgId;

    /**
     * Unlike in NotificationAck, the type here is a free string, so any value in the JSON is kept
     * as is rather than mapped to AckType.
     */
    @SerializedName("type")
    private String type;

    public String getTenantAccountId() {
        return tenantAccountId;
    }

    public OnPullNotificationData setTenantAccountId(String tenantAccountId) {
        this.tenantAccountId = tenantAccountId;
        return this;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public OnPullNotificationData setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
        return this;
    }

    public String getAlert() {
        return alert;
    }

    public OnPullNotificationData setAlert(String alert) {
        this.alert = alert;
        return this;
    }

    public String getData() {
        return data;
    }

    public OnPullNotificationData setData(String data) {
        this.data = data;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public OnPullNotificationData setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public String getType() {
        return type;
    }

    public OnPullNotificationData setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * A null field prints as the word null inside the quotes, for example alert='null'.
     */
    @Override
    public String toString() {
        return "OnPullNotificationData{" +
                "tenantAccountId='" + tenantAccountId + '\'' +
                ", deviceNickName='" + deviceNickName + '\'' +
                ", alert='" + alert + '\'' +
                ", data='" + data + '\'' +
                ", msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
