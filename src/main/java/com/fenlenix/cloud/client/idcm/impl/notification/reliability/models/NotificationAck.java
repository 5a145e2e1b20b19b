/*
 * Gson-mapped acknowledgement for one notification that pairs a message id with an AckType. The
 * setters return this, so the fields can be chained while building it.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability.models;

import com.google.gson.annotations.SerializedName;

public class NotificationAck {

    /**
     * The JSON key is "type", not the field name.
     */
    @SerializedName("type")
    private AckType ackType;

    @SerializedName("msgId")
    private String msgId;


    public String getMsgId() {
        return msgId;
    }

    public NotificationAck setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public AckType getAckType() {
        return ackType;
    }

    public NotificationAck setAckType(AckType ackType) {
        this.ackType = ackType;
        return this;
    }

}
