/*
 * Version-2 form of the FIDO authentication start request: it keeps the session and payload from
 * version 1 and adds an integer "version" field. Validity is the same as in version 1, and the
 * version is not checked. equals and hashCode add the version on top of the version-1 comparison.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * JavaBean to store server request for fido authenticate init for version 2(and can be parsed by GSON)
 */

public class ServerOobFidoAuthInitV2 extends ServerOobFidoAuthInitV1 {
    private static final long serialVersionUID = 42L;
    private static final int latestVersion = 2;

    @Expose
    @SerializedName("version")
    private int version = 2;

    public ServerOobFidoAuthInitV2() {
    }

    public ServerOobFidoAuthInitV2(ServerOobSessionBase serverOobSessionBase, ServerConfGetAuth serverConfGetAuth) {
        super(serverOobSessionBase, serverConfGetAuth);
    }

    @Override
    public boolean isValid() {
        // The version takes no part in validity; an object with version 0 is still valid when its
        // session and payload are.
        return super.isValid();
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerOobFidoAuthInitV2 serverOobFidoAuthInitV2 = (ServerOobFidoAuthInitV2) obj;
        // super.equals also passes its getClass test here, because obj has already been shown to
        // be of this exact class.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.version, serverOobFidoAuthInitV2.version).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(this.version).toHashCode();
    }
}
