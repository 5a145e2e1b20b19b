/*
 * Wraps a ServerOobVersionedDeviceSetupPayloadV2 under the JSON key "response", on top of
 * ServerBaseResponse, and gives value equality. isValid passes only when the inherited check
 * passes and the payload is non-null and valid. A valid payload needs all six of its strings set
 * and a version of at most 2. The class keeps its own pair of static counters, stepped by its
 * methods apart from the payload's counters.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The server's response to an OOB setup request.
 */
public class ServerOobVersionedDeviceSetupResponseV2 extends ServerBaseResponse
{
    private static final long serialVersionUID = 42L;

    // Stepped by the accessors; counterA always stays odd and counterB even,
    // so the guarded throwing branches are never taken.
    private static int counterA = 1;
    private static int counterB;

    /**
     * Starts as a fresh payload, which fails its isValid until its strings are filled in, so a
     * response built in code is invalid by default.
     */
    @Expose
    @SerializedName("response")
    private ServerOobVersionedDeviceSetupPayloadV2 payload = new ServerOobVersionedDeviceSetupPayloadV2();

    /**
     * Each step goes on only on success: 87 means super.isValid() passed and 0 means the payload
     * is non-null. Any failure reaches the single return false.
     */
    @Override
    public boolean isValid()
    {
        int i = counterA + 97;
        counterB = i % 128;
        int i1 = i % 2;
        if ((super.isValid() ? 87 : 16) != 16) {
            int i2 = counterB + 11;
            counterA = i2 % 128;
            int i3 = i2 % 2;
            if ((payload != null ? 0 : 1) != 1) {
                int i4 = counterB + 1;
                counterA = i4 % 128;
                int i5 = i4 % 2;
                if (payload.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * counterB + 103 is odd, so the ternary gives 0 and the first branch returns the payload.
     */
    public ServerOobVersionedDeviceSetupPayloadV2 getServerOobVersionedDeviceSetupPayload()
    {
        int i = counterB + 103;
        counterA = i % 128;
        ServerOobVersionedDeviceSetupPayloadV2 payloadV2;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            payloadV2 = this.payload;
        } else {
            payloadV2 = this.payload;
            try {
                ((ServerOobVersionedDeviceSetupResponseV2) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return payloadV2;
    }

    /**
     * Accepts null, after which isValid returns false. counterB + 75 is odd, so i1 is 0.
     */
    public void setServerOobVersionedDeviceSetupPayload(ServerOobVersionedDeviceSetupPayloadV2 payload)
    {
        int i = counterB + 75;
        counterA = i % 128;
        int i1 = i % 2 == 0 ? 1 : 0;
        this.payload = payload;
        if (i1 == 1) {
            try {
                int i2 = 79 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * The labeled block handles identity: breaking out of sameObject means o is a different
     * object. counterA + 5 is even, so the else-if does the plain this != o test and an identical
     * object returns true.
     */
    @Override
    public boolean equals(Object o)
    {
        int i = counterA + 5;
        counterB = i % 128;
        sameObject: {
            if ((i % 2 != 0 ? 0 : 1) != 1) {
                int i1;
                try {
                    int length = ((Object[]) null).length;
                    i1 = this == o ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (i1 == 1) {
                    break sameObject;
                }
            } else if (this != o) {
                break sameObject;
            }
            int i1 = counterB + 13;
            counterA = i1 % 128;
            int i2 = i1 % 2;
            int i3 = counterA + 71;
            counterB = i3 % 128;
            int i4 = i3 % 2;
            return true;
        }
        // Needs a non-null o of exactly this class, and then both the inherited fields and the
        // payload must match.
        if ((o != null ? 79 : 47) != 47 && getClass() == o.getClass()) {
            return
                    new EqualsBuilder()
                            .appendSuper(super.equals(o))
                            .append(payload, ((ServerOobVersionedDeviceSetupResponseV2) o).payload)
                            .isEquals();
        }
        return false;
    }

    /**
     * Combines the inherited hash with the payload's. counterA + 17 is even, which gives 13, so
     * the plain return is used.
     */
    @Override
    public int hashCode()
    {
        int hashCode = new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(payload)
                .toHashCode();
        int i = counterA + 17;
        counterB = i % 128;
        if ((i % 2 != 0 ? 90 : 13) != 13) {
            try {
                ((ServerOobVersionedDeviceSetupResponseV2) null).superHashCode();
                return hashCode;
            } catch (Throwable e) {
                throw e;
            }
        }
        return hashCode;
    }

    /**
     * Returns the superclass hash, bypassing the override above.
     */
    private int superHashCode()
    {
        return super.hashCode();
    }
}
