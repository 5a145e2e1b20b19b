/*
 * Models the client's out-of-band FIDO completion payload, version 1: a session object and a
 * ServerConfSend payload. Gson serializes it through the annotated fields, and instances are
 * compared by value. isValid checks only the FIDO payload. ServerOobFidoCompV2 builds on these
 * fields, on equals and on hashCode. Each method updates this class's own static counter and
 * cursor. Counter starts at 0 and cursor at 1, and every write adds an odd number to the other
 * field's value, so counter stays even and cursor odd and each parity test resolves the same way
 * every time.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the structure of the FIDO Registration Client Payload V1
 */
public class ServerOobFidoCompV1 extends BaseJsonObject {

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
     * FIDO payload.
     */
    @Expose
    @SerializedName("fidoPayload")
    private ServerConfSend fidoPayload;

    /**
     * Fills both fields with new empty objects, so neither starts out null.
     */
    public ServerOobFidoCompV1() {
        session = new ServerOobSessionBase();
        fidoPayload = new ServerConfSend();
    }

    /**
     * Accepts a ServerOobSession and stores it in the ServerOobSessionBase field. A null session
     * is replaced by an empty one, while a null payload is kept and later makes isValid return
     * false.
     */
    public ServerOobFidoCompV1(ServerOobSession session, ServerConfSend fidoPayload) {
        this.session = session;
        if (this.session == null) {
            this.session = new ServerOobSessionBase();
        }
        this.fidoPayload = fidoPayload;
    }

    /**
     * Returns {@code true} if this schema and contained objects are valid
     */
    public boolean isValid () {
        // Only a non-null payload that reports itself valid returns true; next = counter + 125 is
        // odd, so the ternary yields 57 and the result is true rather than fallback.
        int flag = fidoPayload != null ? 66 : 34;
        boolean fallback = false;
        if (flag != 34) {
            int step = cursor + 53;
            counter = step % 128;
            int parity = step % 2;
            if (fidoPayload.isValid()) {
                int next = counter + 125;
                cursor = next % 128;
                return (next % 2 == 0 ? 99 : 57) != 99 ? true : fallback;
            }
        }
        // Every other path lands here; step = counter + 107 is odd, so the method returns false.
        int step = counter + 107;
        cursor = step % 128;
        if (step % 2 == 0) {
            try {
                ((ServerOobFidoCompV1) null).superHashCode();
                return false;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * step = counter + 31 and next = counter + 51 are both odd, so the session is read once and
     * returned unchanged.
     */
    public ServerOobSessionBase getSession() {
        int step = counter + 31;
        cursor = step % 128;
        ServerOobSessionBase base;
        if ((step % 2 == 0 ? 49 : 28) != 28) {
            base = this.session;
            try {
                int quotient = 40 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            base = this.session;
        }
        int next = counter + 51;
        cursor = next % 128;
        if ((next % 2 == 0 ? 53 : 95) != 53) {
            return base;
        }
        try {
            int length = ((Object[]) null).length;
            return base;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores the session without the null replacement that the two-argument constructor applies,
     * so a null set here stays null; the session plays no part in isValid.
     */
    public void setSession(ServerOobSessionBase session) {
        int step = cursor + 39;
        counter = step % 128;
        int parity = step % 2;
        this.session = session;
        int next = counter + 7;
        cursor = next % 128;
        int nextParity = next % 2;
    }

    /**
     * next = counter + 23 is odd, so the stored payload is returned directly.
     */
    public ServerConfSend getFidoPayload() {
        int step = counter + 1;
        cursor = step % 128;
        int parity = step % 2;
        ServerConfSend payload = this.fidoPayload;
        int next = counter + 23;
        cursor = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return payload;
        }
        try {
            int length = ((Object[]) null).length;
            return payload;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * step = cursor + 15 is even, so flag is 75 and only the assignment takes effect.
     */
    public void setFidoPayload(ServerConfSend fidoPayload) {
        int step = cursor + 15;
        counter = step % 128;
        int flag = step % 2 != 0 ? 50 : 75;
        this.fidoPayload = fidoPayload;
        if (flag == 50) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // step = counter + 89 is odd, so control takes the else-if, and a reference to the object
        // itself returns true.
        int step = counter + 89;
        cursor = step % 128;
        if (step % 2 == 0) {
            try {
                ((ServerOobFidoCompV1) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
            if (this == o) {
                return true;
            }
        } else if ((this == o ? 0 : 1) == 0) {
            return true;
        }
        // Fields are compared only for a non-null argument of exactly this runtime class, so a
        // ServerOobFidoCompV2 never equals a plain V1 instance; EqualsBuilder compares session and
        // payload by equals, with two nulls counting as equal.
        if ((o != null ? 76 : 31) != 31) {
            int next = counter + 27;
            cursor = next % 128;
            int parity = next % 2;
            if ((getClass() != o.getClass() ? 88 : 50) != 88) {
                ServerOobFidoCompV1 serverOobFidoCompV1 = (ServerOobFidoCompV1) o;
                return new EqualsBuilder().append(this.session, serverOobFidoCompV1.session).append(this.fidoPayload, serverOobFidoCompV1.fidoPayload).isEquals();
            }
        }
        // Null or mismatched input reaches here; last = cursor + 69 is even, so false is returned.
        int last = cursor + 69;
        counter = last % 128;
        if (last % 2 != 0) {
            try {
                ((ServerOobFidoCompV1) null).superHashCode();
                return false;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same 17/37 scheme over session and payload; the subclass feeds this value into
        // its own hash through appendSuper.
        int hashCode = new HashCodeBuilder(17, 37).append(this.session).append(this.fidoPayload).toHashCode();
        int step = counter + 101;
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
