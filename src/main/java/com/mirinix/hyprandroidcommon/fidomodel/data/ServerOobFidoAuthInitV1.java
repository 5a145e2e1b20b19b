/*
 * Request body that starts a version-1 FIDO authentication, pairing a session under "session" with
 * a FIDO payload under "fidoPayload" for Gson. Both constructors guarantee a non-null session, but
 * only the no-argument one also creates a payload. isValid needs both parts present and each one
 * valid on its own. equals and hashCode compare just these two fields and do not consult
 * BaseJsonObject.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * JavaBean to store server request for fido authenticate init for version 1(and can be parsed by GSON)
 */

public class ServerOobFidoAuthInitV1 extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("session")
    private ServerOobSessionBase session;

    @Expose
    @SerializedName("fidoPayload")
    private ServerConfGetAuth fidoPayload;

    /**
     * Fills both fields with empty defaults so that neither getter returns null on a new instance.
     */
    public ServerOobFidoAuthInitV1() {
        this.session = new ServerOobSessionBase();
        this.fidoPayload = new ServerConfGetAuth();
    }

    public ServerOobFidoAuthInitV1(ServerOobSessionBase serverOobSessionBase, ServerConfGetAuth serverConfGetAuth) {
        this.session = serverOobSessionBase;
        this.fidoPayload = serverConfGetAuth;
        // A null session is swapped for an empty default, but a null payload is kept as given, so
        // isValid returns false for such an object.
        if (this.session == null) {
            this.session = new ServerOobSessionBase();
        }
    }

    public boolean isValid() {
        // Each null check comes before its isValid call, so a missing part yields false rather
        // than an exception.
        return this.session != null && this.session.isValid()
                && this.fidoPayload != null && this.fidoPayload.isValid();
    }

    public ServerOobSessionBase getSession() {
        return this.session;
    }

    public void setSession(ServerOobSessionBase serverOobSessionBase) {
        this.session = serverOobSessionBase;
    }

    public ServerConfGetAuth getFidoPayload() {
        return this.fidoPayload;
    }

    public void setFidoPayload(ServerConfGetAuth serverConfGetAuth) {
        this.fidoPayload = serverConfGetAuth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerOobFidoAuthInitV1 serverOobFidoAuthInitV1 = (ServerOobFidoAuthInitV1) obj;
        // No appendSuper here, so state from BaseJsonObject plays no part in equality.
        return new EqualsBuilder().append(this.session, serverOobFidoAuthInitV1.session).append(this.fidoPayload, serverOobFidoAuthInitV1.fidoPayload).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.session).append(this.fidoPayload).toHashCode();
    }
}
