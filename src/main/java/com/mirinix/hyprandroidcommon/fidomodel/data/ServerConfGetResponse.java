/*
 * Response to a server config get call that adds a uafRequest string to the state kept by
 * ServerConfBaseResponse. Validity needs both the base check and a non-empty uafRequest, while
 * equality and hashing look at uafRequest only.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfGetResponse extends ServerConfBaseResponse {
    private final static long serialVersionUID = 42L;

    @SerializedName("uafRequest")
    @Expose
    private String uafRequest;

    public ServerConfGetResponse() {
        init();
    }

    public ServerConfGetResponse(int statusCode, String uafRequest) {
        super(statusCode);

        this.uafRequest = uafRequest;
    }

    /**
     * Runs the base reset first, then clears uafRequest; the default constructor reaches this
     * override through init.
     */
    @Override
    protected void init() {
        super.init();
        this.uafRequest = null;
    }

    @Override
    public boolean isValid() {
        // Base validity is checked first, so a response failing it is rejected whatever uafRequest
        // holds.
        if (!super.isValid()) {
            return false;
        }
        return !TextUtils.isEmpty(this.uafRequest);
    }

    public String getUafRequest() {
        return uafRequest;
    }

    public void setUafRequest(String uafRequest) {
        this.uafRequest = uafRequest;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            ServerConfGetResponse response = (ServerConfGetResponse) other;
            // Fields inherited from the base class take no part in this comparison.
            return new EqualsBuilder()
                    .append(uafRequest, response.uafRequest)
                    .isEquals();
        }
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).append(uafRequest);
        return builder.toHashCode();
    }
}
