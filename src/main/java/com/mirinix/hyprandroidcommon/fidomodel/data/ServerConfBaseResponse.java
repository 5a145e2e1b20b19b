/*
 * Gson-mapped reply with one numeric status code, which isValid checks against a single accepted
 * value. The no-argument constructor sets the code through the overridable init hook, while the
 * int constructor sets it directly and skips init. Equality and hashing use only the status code.
 * Every method also advances the class's two shared static counters without changing their parity.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfBaseResponse extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Branch guard counters: one stays odd and the other even, which fixes the outcome of every parity check.
    private static int oddCounter = 1;
    private static int evenCounter;
    @Expose
    @SerializedName("statusCode")
    private int statusCode;

    /**
     * init runs inside this constructor, so a subclass override of init runs before that
     * subclass's own field initializers.
     */
    public ServerConfBaseResponse() {
        init();
    }

    /**
     * Skips init, so no default code is applied and the given value is kept as is.
     */
    public ServerConfBaseResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * oddCounter is always odd, so next is odd + 109, which is even, and the first arm is never
     * taken. From the starting value 1, next is 110, evenCounter becomes 110 and statusCode
     * becomes 1491.
     */
    protected void init() {
        int next = oddCounter + 109;
        evenCounter = next % 128;
        this.statusCode = next % 2 != 0 ? 14994 : 1491;
    }

    /**
     * evenCounter stays even, so next is odd and the test always compares against 1200. A
     * default-built object, holding 1491, stays invalid until a code of 1200 is set.
     */
    public boolean isValid() {
        int next = evenCounter + 91;
        oddCounter = next % 128;
        boolean r = next % 2 == 0 ? this.statusCode == 15579 : this.statusCode == 1200;
        if (r) {
            next = evenCounter + 11;
            oddCounter = next % 128;
            return true;
        }
        next = oddCounter + 39;
        evenCounter = next % 128;
        return false;
    }

    /**
     * @return the int
     */
    public int getStatusCode() {
        int next = oddCounter + 1;
        evenCounter = next % 128;
        int statusCode2 = this.statusCode;
        next = oddCounter + 83;
        evenCounter = next % 128;
        return statusCode2;
    }

    /**
     * @param statusCode the int to set
     */
    public void setStatusCode(int statusCode) {
        int next = evenCounter + 63;
        oddCounter = next % 128;
        boolean guard = next % 2 == 0;
        this.statusCode = statusCode;
        if (guard) {
            ((ServerConfBaseResponse) null).superHashCode();
        }
        next = oddCounter + 15;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Uses a same-class check, so subclass instances never equal instances of this class; only
     * statusCode is compared.
     */
    @Override
    public boolean equals(Object o) {
        int next = evenCounter + 13;
        oddCounter = next % 128;
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                ServerConfBaseResponse that = (ServerConfBaseResponse) o;
                boolean equals = new EqualsBuilder()
                    .append(this.statusCode, that.statusCode)
                    .isEquals();
                next = oddCounter + 69;
                evenCounter = next % 128;
                if (next % 2 != 0) {
                    ((ServerConfBaseResponse) null).superHashCode();
                }
                return equals;
            }
            return false;
        }
        next = evenCounter + 13;
        oddCounter = next % 128;
        // Always true while the counters keep their parity.
        return next % 2 != 0;
    }

    /**
     * Hashes only statusCode, matching equals, so two replies with the same code share a hash.
     */
    @Override
    public int hashCode() {
        int result = new HashCodeBuilder(17, 37)
            .append(this.statusCode)
            .toHashCode();
        int next = evenCounter + 85;
        oddCounter = next % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
