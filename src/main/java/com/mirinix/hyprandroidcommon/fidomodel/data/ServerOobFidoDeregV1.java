/*
 * Carries the client's FIDO deregistration request: a session and a ServerConfGetDereg payload.
 * Gson serializes it through the annotated fields, and instances are compared by value. Unlike the
 * completion payload, isValid requires both a valid session and a valid payload, and it checks the
 * session first. ServerOobFidoDeregV2 reuses the fields, validity, equality and hash. Each method
 * also updates this class's own static counter and cursor, which start at 0 and 1. Every update
 * adds an odd number to the other field's value, so counter remains even and cursor odd, which
 * fixes the outcome of every parity test.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the FIDO client payload for the Deregistration flow V1.
 */
public class ServerOobFidoDeregV1 extends BaseJsonObject {

    /**
     * State for the parity checks in the methods below.
     */
    private static int counter = 0, cursor = 1;
    private static final long serialVersionUID = 42L;


    /**
     * Session information.
     */
    @Expose
    @SerializedName("session")
    private ServerOobSessionBase session;

    /**
     * FIDO deregistration payload.
     */
    @Expose
    @SerializedName("fidoPayload")
    private ServerConfGetDereg fidoPayload;

    /**
     * Starts with empty session and payload objects, so neither field is null.
     */
    public ServerOobFidoDeregV1() {
        session = new ServerOobSessionBase();
        fidoPayload = new ServerConfGetDereg();
    }

    /**
     * Stores the arguments as given. Unlike the completion V1 constructor, it does not replace a
     * null session, and a null session makes isValid return false.
     */
    public ServerOobFidoDeregV1(ServerOobSessionBase session, ServerConfGetDereg fidoPayload) {
        this.session = session;
        this.fidoPayload = fidoPayload;
    }

    /**
     * Returns {@code true} if this schema and contained objects are valid
     */
    public boolean isValid() {
        // A null session returns false at once, before the payload is examined.
        int step = counter + 33;
        cursor = step % 128;
        int parity = step % 2;
        ServerOobSessionBase base = this.session;
        if (base != null) {
            int next = counter + 21;
            cursor = next % 128;
            int nextParity = next % 2;
            boolean isValid = base.isValid();
            // next = counter + 21 is odd, so nextParity is 1 and the else-if applies: an invalid
            // session returns false.
            if (nextParity == 0) {
                int flag;
                try {
                    ((ServerOobFidoDeregV1) null).superHashCode();
                    flag = isValid ? 66 : 8;
                } catch (Throwable e) {
                    throw e;
                }
                if (flag != 66) {
                    return false;
                }
            } else if (!isValid) {
                return false;
            }
            int later = cursor + 17;
            counter = later % 128;
            int laterParity = later % 2;
            // The payload must also be non-null and valid; the null test comes first, so isValid
            // is never called on null.
            if ((this.fidoPayload == null ? 23 : 17) != 23 && (this.fidoPayload.isValid() ? 1 : 0) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * step = counter + 117 is odd, so the first branch returns the session.
     */
    public ServerOobSessionBase getSession() {
        int step = counter + 117;
        cursor = step % 128;
        ServerOobSessionBase serverOobSessionBase;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            serverOobSessionBase = this.session;
        } else {
            serverOobSessionBase = this.session;
            try {
                ((ServerOobFidoDeregV1) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return serverOobSessionBase;
    }

    /**
     * step = counter + 69 is odd, so flag is 1 and only the assignment runs; a null is stored as
     * given.
     */
    public void setSession(ServerOobSessionBase session) {
        int step = counter + 69;
        cursor = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        this.session = session;
        if (flag == 0) {
            try {
                ((ServerOobFidoDeregV1) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * next = cursor + 41 is even, so the test compares 1 with 1, skips the block and returns the
     * payload.
     */
    public ServerConfGetDereg getFidoPayload() {
        int step = counter + 123;
        cursor = step % 128;
        int parity = step % 2;
        ServerConfGetDereg serverConfGetDereg = this.fidoPayload;
        int next = cursor + 41;
        counter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            try {
                int quotient = 98 / 0;
                return serverConfGetDereg;
            } catch (Throwable e) {
                throw e;
            }
        }
        return serverConfGetDereg;
    }

    /**
     * Stores the payload without checks; counter and cursor are advanced before and after the
     * assignment.
     */
    public void setFidoPayload(ServerConfGetDereg serverConfGetDereg) {
        int step = counter + 27;
        cursor = step % 128;
        int parity = step % 2;
        this.fidoPayload = serverConfGetDereg;
        int next = cursor + 89;
        counter = next % 128;
        int nextParity = next % 2;
    }

    @Override
    public boolean equals(Object obj) {
        int step = counter + 117;
        cursor = step % 128;
        int next;
        // step = counter + 117 is odd, which gives 19, so the first branch handles the identity
        // case and returns true for the same reference.
        if ((step % 2 == 0 ? 42 : 19) != 42) {
            if ((this == obj ? 27 : 55) == 27) {
                next = counter + 37;
                cursor = next % 128;
                int parity = next % 2;
                return true;
            }
        } else {
            int flag;
            try {
                int length = ((Object[]) null).length;
                flag = this == obj ? 61 : 21;
            } catch (Throwable e) {
                throw e;
            }
            if (flag != 21) {
                next = counter + 37;
                cursor = next % 128;
                int parity = next % 2;
                return true;
            }
        }
        // Otherwise the argument must be non-null and of exactly this runtime class; EqualsBuilder
        // then compares session and payload by equals, with two nulls counting as equal.
        if (obj != null && getClass() == obj.getClass()) {
            ServerOobFidoDeregV1 serverOobFidoDeregV1 = (ServerOobFidoDeregV1) obj;
            return new EqualsBuilder().append(this.session, serverOobFidoDeregV1.session).append(this.fidoPayload, serverOobFidoDeregV1.fidoPayload).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes session, then payload, with the 17/37 scheme; two null fields give 23273.
        int hashCode = new HashCodeBuilder(17, 37).append(this.session).append(this.fidoPayload).toHashCode();
        int step = counter + 31;
        cursor = step % 128;
        int parity = step % 2;
        return hashCode;
    }

    /**
     * Returns the hash code computed by the superclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
