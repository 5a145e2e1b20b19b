/*
 * Message that sends a list of AuthenticationResponse entries to the server under the JSON key
 * uafResponse. Unlike the sibling send class it has no extras field and defines no isValid of its
 * own, and equals and hashCode both depend on the list alone.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfSendAuth extends BaseJsonObject {
    private final static long serialVersionUID = 42L;

    @SerializedName("uafResponse")
    @Expose
    private List<AuthenticationResponse> uafResponse;

    /**
     * Leaves uafResponse null until setUafResponse is called or Gson fills it.
     */
    public ServerConfSendAuth() {
    }

    public ServerConfSendAuth(List<AuthenticationResponse> uafResponse) {
        this.uafResponse = uafResponse;
    }

    public List<AuthenticationResponse> getUafResponse() {
        return uafResponse;
    }

    public void setUafResponse(List<AuthenticationResponse> uafResponse) {
        this.uafResponse = uafResponse;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            // The lists compare with their own equals, so order and each element count, and two
            // null lists match.
            return new EqualsBuilder()
                    .append(uafResponse, ((ServerConfSendAuth) other).uafResponse)
                    .isEquals();
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(uafResponse)
                .toHashCode();
    }
}
