/*
 * Extends the version 1 completion payload with an integer version, which defaults to 2 and is
 * serialized as "version". Validity is inherited unchanged. equals and hashCode first apply the
 * parent's comparison and hash, then add the version. This class's own static counter and cursor
 * follow the parent's rule: counter stays even and cursor odd, so each parity test takes a fixed
 * branch.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the FIDO client payload for V2
 */
public class ServerOobFidoCompV2 extends ServerOobFidoCompV1 {

    /**
     * State for the parity checks in the methods below.
     */
    private static int counter = 0, cursor = 1;
    private static final int defaultVersion = 2;
    private static final long serialVersionUID = 42L;

    /**
     * Payload version.
     */
    @Expose
    @SerializedName("version")
    private int version;

    /**
     * The implicit parent constructor has already created empty session and payload objects, so
     * only the version needs setting here.
     */
    public ServerOobFidoCompV2() {
        version = defaultVersion;
    }

    /**
     * The parent replaces a null session with an empty one; version is set afterwards.
     */
    public ServerOobFidoCompV2(ServerOobSession session, ServerConfSend fidoPayload) {
        super(session, fidoPayload);
        version = defaultVersion;
    }

    /**
     * Returns {@code true} if this schema and contained objects are valid
     */
    @Override
    public boolean isValid () {
        // Delegates to the parent, so the version plays no part in validity; next = counter + 119
        // is odd, so the parent's answer is returned.
        int step = counter + 57;
        cursor = step % 128;
        int parity = step % 2;
        boolean isValid = super.isValid();
        int next = counter + 119;
        cursor = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            return isValid;
        }
        try {
            int quotient = 51 / 0;
            return isValid;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * step = cursor + 65 is even, so the else branch reads the field.
     */
    public int getVersion() {
        int step = cursor + 65;
        counter = step % 128;
        int value;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            value = this.version;
            try {
                int quotient = 35 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            value = this.version;
        }
        int next = counter + 39;
        cursor = next % 128;
        int parity = next % 2;
        return value;
    }

    /**
     * Accepts any int; step = cursor + 89 is even, so flag is 1 and the method ends after storing.
     */
    public void setVersion(int version) {
        int step = cursor + 89;
        counter = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        this.version = version;
        if (flag == 0) {
            try {
                int quotient = 34 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        int step = counter + 81;
        cursor = step % 128;
        int parity = step % 2;
        if (this == obj) {
            int next = cursor + 75;
            counter = next % 128;
            int nextParity = next % 2;
            return true;
        }
        // Requires an exact class match first. The parent's equals, which checks the class again,
        // then compares session and payload, and the version is compared last. For example, two
        // payloads that differ only in version 2 versus 3 are not equal.
        if ((obj != null ? 88 : 59) != 88 || (getClass() != obj.getClass() ? 1 : 0) == 1) {
            return false;
        }
        ServerOobFidoCompV2 serverOobFidoCompV2 = (ServerOobFidoCompV2) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.version, serverOobFidoCompV2.version).isEquals();
    }

    @Override
    public int hashCode() {
        // Folds the parent's hash into a new 17/37 builder and then adds the version, giving (629
        // + parentHash) * 37 + version.
        int hashCode = new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(this.version).toHashCode();
        int step = counter + 43;
        cursor = step % 128;
        int parity = step % 2;
        return hashCode;
    }
}
