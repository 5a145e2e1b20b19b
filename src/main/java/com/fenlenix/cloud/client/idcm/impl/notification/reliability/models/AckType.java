/*
 * Acknowledgement kinds, pull or push, which Gson serializes under their own constant names.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability.models;

import com.google.gson.annotations.SerializedName;

public enum AckType {
    @SerializedName("ACK_PULL")
    ACK_PULL,
    @SerializedName("ACK_PUSH")
    ACK_PUSH
}
