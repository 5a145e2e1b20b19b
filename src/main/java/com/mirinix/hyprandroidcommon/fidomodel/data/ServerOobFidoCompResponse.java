/*
 * Holds a server's reply to a FIDO completion: a status from ServerBaseResponse, a payload under
 * the JSON key "response" and a list under "links". Validity depends on the status and the payload
 * only, so links may be null or empty. equals and hashCode cover the parent, the payload and the
 * list.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * JavaBean to store server response for fido complete and can be parsed by GSON
 */
public class ServerOobFidoCompResponse extends ServerBaseResponse {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("response")
    private ServerOobFidoCompResponsePayload response;

    @Expose
    @SerializedName("links")
    private List<Link> links;

    /**
     * Starts with an empty payload and an empty list so that neither getter returns null on a new
     * instance.
     */
    public ServerOobFidoCompResponse() {
        this.response = new ServerOobFidoCompResponsePayload();
        this.links = new ArrayList<>();
    }

    public ServerOobFidoCompResponse(ServerOobStatus serverOobStatus, ServerOobFidoCompResponsePayload serverOobFidoCompResponsePayload, List<Link> list) {
        super(serverOobStatus);
        this.response = serverOobFidoCompResponsePayload;
        // The list is stored by reference, so later changes to the caller's list show through
        // getLinks and affect equality.
        this.links = list;
    }

    @Override
    public boolean isValid() {
        // A null payload fails before its isValid call is reached, which avoids a
        // NullPointerException.
        return super.isValid() && this.response != null && this.response.isValid();
    }

    public ServerOobFidoCompResponsePayload getResponse() {
        return this.response;
    }

    public void setResponse(ServerOobFidoCompResponsePayload serverOobFidoCompResponsePayload) {
        this.response = serverOobFidoCompResponsePayload;
    }

    public List<Link> getLinks() {
        return this.links;
    }

    public void setLinks(List<Link> list) {
        this.links = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerOobFidoCompResponse serverOobFidoCompResponse = (ServerOobFidoCompResponse) obj;
        // For the links, EqualsBuilder calls the list's own equals, which for a List compares
        // elements in order; the same links in a different order do not match.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.response, serverOobFidoCompResponse.response).append(this.links, serverOobFidoCompResponse.links).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(this.response).append(this.links).toHashCode();
    }
}
