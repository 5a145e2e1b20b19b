/*
 * Holds a server's device-setup reply: the status handled by ServerBaseResponse plus a payload
 * that Gson reads from the JSON key "response". The object counts as valid only when the parent
 * check passes, a payload is present and that payload reports itself valid. Equality and hashing
 * combine the parent's result with the payload.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * JavaBean to store server response for device setup and can be parsed by GSON
 */
public class ServerOobDeviceSetupResponse extends ServerBaseResponse {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("response")
    private ServerOobDeviceSetupPayload payload;

    public ServerOobDeviceSetupResponse() {
        // Starts with an empty payload so that a freshly built object never holds a null payload;
        // the status comes from the parent's no-argument constructor.
        this.payload = new ServerOobDeviceSetupPayload();
    }

    public ServerOobDeviceSetupResponse(ServerOobDeviceSetupPayload serverOobDeviceSetupPayload, ServerOobStatus serverOobStatus) {
        super(serverOobStatus);
        this.payload = serverOobDeviceSetupPayload;
    }

    @Override
    public boolean isValid() {
        // The null check must run before payload.isValid(); a payload set to null through the
        // setter or the two-argument constructor then yields false instead of a
        // NullPointerException.
        return super.isValid() && this.payload != null && this.payload.isValid();
    }

    public ServerOobDeviceSetupPayload getServerOobDeviceSetupPayload() {
        return this.payload;
    }

    public void setServerOobDeviceSetupPayload(ServerOobDeviceSetupPayload serverOobDeviceSetupPayload) {
        this.payload = serverOobDeviceSetupPayload;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an instance of a subclass is
        // never equal to a plain instance, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerOobDeviceSetupResponse serverOobDeviceSetupResponse = (ServerOobDeviceSetupResponse) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.payload, serverOobDeviceSetupResponse.payload).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(this.payload).toHashCode();
    }
}
