/*
 * Message that sends a uafResponse string to the server, with optional GetExtras, both mapped to
 * their JSON keys by Gson. The three constructors differ only in how many of the two fields they
 * fill, and the ones that take no extras leave it null. isValid accepts every instance, and equals
 * and hashCode share the same two fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfSend extends BaseJsonObject {
    private final static long serialVersionUID = 42L;

    @SerializedName("uafResponse")
    @Expose
    private String uafResponse;

    @SerializedName("extras")
    @Expose
    private GetExtras extras;

    /**
     * uafResponse stays at its default null until setUafResponse is called.
     */
    public ServerConfSend() {
        this.extras = null;
    }

    public ServerConfSend(String uafResponse) {
        this.extras = null;
        this.uafResponse = uafResponse;
    }

    public ServerConfSend(String uafResponse, GetExtras extras) {
        this.uafResponse = uafResponse;
        this.extras = extras;
    }

    /**
     * Returns true without looking at either field, so even a null uafResponse passes.
     */
    public boolean isValid() {
        return true;
    }

    public String getUafResponse() {
        return uafResponse;
    }

    public void setUafResponse(String uafResponse) {
        this.uafResponse = uafResponse;
    }

    public GetExtras getGetExtras() {
        return extras;
    }

    public void setGetExtras(GetExtras extras) {
        this.extras = extras;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            ServerConfSend send = (ServerConfSend) other;
            return new EqualsBuilder()
                    .append(uafResponse, send.uafResponse)
                    .append(extras, send.extras)
                    .isEquals();
        }
    }

    @Override
    public int hashCode() {
        // For a null uafResponse and null extras the result is 17 times 37 times 37, which is
        // 23273.
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).append(uafResponse).append(extras);
        return builder.toHashCode();
    }
}
