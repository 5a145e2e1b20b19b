/*
 * Session variant that carries a device ID under the JSON key "deviceId" so that the server can
 * recognise the device. It is valid only when the base session is valid and the ID is neither null
 * nor empty.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Fido authentication session object that passes the device ID so the server can recognize the device.
 */

public class ServerOobFidoAuthNoSetupSession extends ServerOobSessionBase {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("deviceId")
    private String deviceId = "";

    public ServerOobFidoAuthNoSetupSession() {
    }

    public ServerOobFidoAuthNoSetupSession(String str) {
        this.deviceId = str;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a null ID passed to the constructor or
        // setter also fails.
        return super.isValid() && !TextUtils.isEmpty(this.deviceId);
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerOobFidoAuthNoSetupSession serverOobFidoAuthNoSetupSession = (ServerOobFidoAuthNoSetupSession) obj;
        // Only deviceId is compared and the base session state is ignored, so two sessions with
        // the same ID are equal even when their parent fields differ.
        return new EqualsBuilder().append(this.deviceId, serverOobFidoAuthNoSetupSession.deviceId).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.deviceId).toHashCode();
    }
}
