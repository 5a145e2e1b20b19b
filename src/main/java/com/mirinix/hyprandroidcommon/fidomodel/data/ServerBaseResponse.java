/*
 * Gson-mapped server reply holding an out-of-band status object and an integer version, written
 * under the given JSON keys. Validity rests only on the status object, and equality and hashing
 * cover both fields. Each method also steps the two static counters shared by all instances: it
 * adds an odd constant to one counter and stores the sum mod 128 in the other, so neither counter
 * ever changes parity.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerBaseResponse extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Branch guard counters: one stays even and the other odd, so the guarded branches never run.
    private static int evenCounter;
    private static int oddCounter = 1;

    @Expose
    @SerializedName("status")
    private ServerOobStatus status;
    @Expose
    @SerializedName("version")
    private int version;

    /**
     * A new object holds a fresh status and version 0, so isValid here depends only on what
     * ServerOobStatus.isValid reports for a new instance.
     */
    public ServerBaseResponse() {
        status = new ServerOobStatus();
        version = 0;
    }

    /**
     * Version keeps its default of 0, and a null status makes isValid return false.
     */
    public ServerBaseResponse(ServerOobStatus status) {
        this.status = status;
    }

    /**
     * Returns true only when status is non-null and reports itself valid. From the starting
     * counters, 0 + 71 = 71 gives oddCounter 71; on the invalid path 71 + 99 = 170 is even, and
     * evenCounter becomes 42.
     */
    public boolean isValid() {
        int next = evenCounter + 71;
        oddCounter = next % 128;
        if (status != null && status.isValid()) {
            next = oddCounter + 47;
            evenCounter = next % 128;
            return true;
        }
        next = oddCounter + 99;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return false;
    }

    /**
     * @return the ServerOobStatus
     */
    public ServerOobStatus getServerOobStatus() {
        int next = oddCounter + 77;
        evenCounter = next % 128;
        ServerOobStatus current = status;
        next = oddCounter + 111;
        evenCounter = next % 128;
        return current;
    }

    /**
     * @param ServerOobStatus the ServerOobStatus to set
     */
    public void setServerOobStatus(ServerOobStatus ServerOobStatus) {
        int next = oddCounter + 33;
        evenCounter = next % 128;
        this.status = ServerOobStatus;
        next = evenCounter + 107;
        oddCounter = next % 128;
    }

    public int getVersion() {
        int next = evenCounter + 69;
        oddCounter = next % 128;
        int current = this.version;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return current;
    }

    public void setVersion(int version) {
        int next = evenCounter + 41;
        oddCounter = next % 128;
        boolean guard = next % 2 == 0;
        this.version = version;
        if (guard) {
            int quotient = 51 / 0;
        }
    }

    /**
     * Because the check uses getClass rather than instanceof, a subclass instance never equals a
     * plain ServerBaseResponse, even when the fields match.
     */
    @Override
    public boolean equals(Object o) {
        int next = evenCounter + 61;
        oddCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (this == o) {
            return true;
        }
        if (o != null) {
            next = evenCounter + 3;
            oddCounter = next % 128;
            if (next % 2 == 0) {
                ((ServerBaseResponse) null).superHashCode();
            }
            if (getClass() != o.getClass()) {
                return false;
            }
            // EqualsBuilder compares status with its own equals and treats two null statuses as
            // equal.
            ServerBaseResponse that = (ServerBaseResponse) o;
            return new EqualsBuilder()
                .append(status, that.status)
                .append(version, that.version)
                .isEquals();
        }
        return false;
    }

    /**
     * Built from the same two fields that equals compares, so equal objects get equal hash codes;
     * the counter step afterwards does not touch the result.
     */
    @Override
    public int hashCode() {
        int result = new HashCodeBuilder(17, 37)
            .append(status)
            .append(version)
            .toHashCode();
        int next = evenCounter + 1;
        oddCounter = next % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
