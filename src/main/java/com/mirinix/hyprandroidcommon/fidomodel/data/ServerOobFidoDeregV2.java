/*
 * Adds an integer version, defaulting to 2 and serialized as "version", to the version 1
 * deregistration payload. Validity comes from the parent alone. equals and hashCode fold in the
 * parent's result and then the version. The class keeps its own static counter and cursor, and
 * every update adds an odd number to the other field's value, so counter stays even, cursor stays
 * odd, and each parity test takes a fixed branch.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the FIDO client payload for the Deregistration flow V2.
 */
public class ServerOobFidoDeregV2 extends ServerOobFidoDeregV1 {

    /**
     * Default used by the version field initializer.
     */
    private static final int defaultVersion = 2;
    /**
     * State for the parity checks in the methods below.
     */
    private static int counter = 0, cursor = 1;
    private static final long serialVersionUID = 42L;
    /**
     * Payload version.
     */
    @Expose
    @SerializedName("version")
    private int version = defaultVersion;

    /**
     * The field initializer runs after the parent constructor, so version is already 2 here with
     * an empty body.
     */
    public ServerOobFidoDeregV2() {

    }

    /**
     * Passes session and payload to the parent unchecked; the field initializer then sets version
     * to 2.
     */
    public ServerOobFidoDeregV2(ServerOobSessionBase session, ServerConfGetDereg fidoPayload) {
        super(session, fidoPayload);
    }

    /**
     * Returns {@code true} if this schema and contained objects are valid
     */
    @Override
    public boolean isValid() {
        // Validity depends only on the parent's session and payload checks; the version is not
        // checked.
        int step = counter + 101;
        cursor = step % 128;
        int parity = step % 2;
        boolean isValid = super.isValid();
        int next = cursor + 57;
        counter = next % 128;
        int nextParity = next % 2;
        return isValid;
    }

    /**
     * step = counter + 23 is odd, so 84 is chosen and the first branch returns the field.
     */
    public int getVersion() {
        int step = counter + 23;
        cursor = step % 128;
        int value;
        if ((step % 2 == 0 ? 95 : 84) != 95) {
            value = this.version;
        } else {
            value = this.version;
            try {
                ((ServerOobFidoDeregV2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    /**
     * Stores any int, including values other than 2.
     */
    public void setVersion(int version) {
        int step = cursor + 47;
        counter = step % 128;
        int parity = step % 2;
        this.version = version;
        int next = counter + 31;
        cursor = next % 128;
        int nextParity = next % 2;
    }

    @Override
    public boolean equals(Object obj) {
        // For the same reference, next = cursor + 103 is even, so true is returned without reading
        // the fields.
        if ((this == obj ? 27 : 70) != 70) {
            int step = counter + 1;
            cursor = step % 128;
            int parity = step % 2;
            int next = cursor + 103;
            counter = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 0) {
                try {
                    int quotient = 68 / 0;
                    return true;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return true;
        }
        // step = counter + 109 is odd, so the else-if performs the class check; a plain
        // ServerOobFidoDeregV1 instance is therefore never equal.
        if (obj != null) {
            int step = counter + 109;
            cursor = step % 128;
            if (step % 2 == 0) {
                Class<?> ownClass = getClass();
                Class<?> otherClass = obj.getClass();
                try {
                    int quotient = 23 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (ownClass != otherClass) {
                    return false;
                }
            } else if ((getClass() == obj.getClass() ? 0 : 1) != 0) {
                return false;
            }
            ServerOobFidoDeregV2 serverOobFidoDeregV2 = (ServerOobFidoDeregV2) obj;
            // The parent's equals repeats the class check and compares session and payload; the
            // version is compared after that, so all three must match.
            return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.version, serverOobFidoDeregV2.version).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is (17 * 37 + parentHash) * 37 + version, that is, (629 + parentHash) * 37 +
        // version.
        int hashCode = new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(this.version).toHashCode();
        // step = counter + 1 is odd, so 42 is picked and the computed code is returned.
        int step = counter + 1;
        cursor = step % 128;
        if ((step % 2 == 0 ? 27 : 42) != 42) {
            try {
                ((ServerOobFidoDeregV2) null).superHashCode();
                return hashCode;
            } catch (Throwable e) {
                throw e;
            }
        }
        return hashCode;
    }

    /**
     * Returns the hash code computed by the superclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
