package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

/**
 * UAF message as passed in the "message" extra of the FIDO client intents: the protocol message
 * (a JSON array of requests or responses, as text) and the vendor's additional data.
 */
public class UafMessage extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("uafProtocolMessage")
    private String uafProtocolMessage;

    @Expose
    @SerializedName("additionalData")
    private HyprAdditionalData additionalData;

    public UafMessage() {
        this.uafProtocolMessage = "";
        this.additionalData = null;
    }

    public UafMessage(String uafProtocolMessage, HyprAdditionalData additionalData) {
        this.uafProtocolMessage = uafProtocolMessage;
        this.additionalData = additionalData;
    }

    public String getUafProtocolMessage() {
        return uafProtocolMessage;
    }

    public HyprAdditionalData getAdditionalData() {
        return additionalData;
    }
}
