/*
 * Wraps a ServerOobVersionedDeviceSetupPayloadV1 under the JSON key "response", on top of the
 * fields and checks of ServerBaseResponse. isValid passes only when the inherited check and the
 * payload's own isValid both pass. equals and hashCode combine the inherited result with the
 * payload. The class keeps its own pair of static counters, apart from the payload classes'
 * counters.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceSetupResponseV1 extends ServerBaseResponse {

    // Stepped by the accessors; counterA always stays odd and counterB even,
    // so the guarded throwing branches are never taken.
    private static int counterA = 1;
    private static int counterB;

    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("response")
    private ServerOobVersionedDeviceSetupPayloadV1 payload = new ServerOobVersionedDeviceSetupPayloadV1();

    /**
     * counterB + 29 is odd, so the else-if runs super.isValid() and returns false if it fails.
     * After that, a null or invalid payload also gives false.
     */
    @Override
    public boolean isValid()
    {
        int i = counterB + 29;
        counterA = i % 128;
        if ((i % 2 == 0 ? 86 : 33) != 33) {
            boolean valid = super.isValid();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
            if (!valid) {
                return false;
            }
        } else if ((super.isValid() ? 0 : 1) != 0) {
            return false;
        }
        // Reads the field once into a local, so the null check and the isValid call act on the
        // same reference.
        ServerOobVersionedDeviceSetupPayloadV1 payloadV1 = payload;
        if (payloadV1 != null && payloadV1.isValid()) {
            int i1 = counterA + 109;
            counterB = i1 % 128;
            int i2 = i1 % 2;
            int i3 = counterA + 31;
            counterB = i3 % 128;
            int i4 = i3 % 2;
            return true;
        }
        return false;
    }

    public ServerOobVersionedDeviceSetupPayloadV1 getServerOobVersionedDeviceSetupPayload()
    {
        int i = counterB + 89;
        counterA = i % 128;
        int i1 = i % 2;
        ServerOobVersionedDeviceSetupPayloadV1 payloadV1 = this.payload;
        int i2 = counterA + 21;
        counterB = i2 % 128;
        int i3 = i2 % 2;
        return payloadV1;
    }

    public void setServerOobVersionedDeviceSetupPayload(ServerOobVersionedDeviceSetupPayloadV1 payload)
    {
        int i = counterA + 109;
        counterB = i % 128;
        int i1 = i % 2;
        this.payload = payload;
        int i2 = counterA + 37;
        counterB = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * For the same object, counterA + 69 is even, e.g. 1 + 69 = 70, so i2 % 2 == 0 is true and
     * equals returns true.
     */
    @Override
    public boolean equals(Object o)
    {
        int i = counterB + 35;
        counterA = i % 128;
        int i1 = i % 2;
        if ((this == o ? 13 : 42) != 42) {
            int i2 = counterA + 69;
            counterB = i2 % 128;
            return i2 % 2 == 0;
        }
        // Rejects null and any other class, subclasses included, before the cast.
        if ((o != null ? 1 : 0) != 1 || (getClass() != o.getClass() ? 11 : 14) != 14) {
            return false;
        }
        ServerOobVersionedDeviceSetupResponseV1 response = (ServerOobVersionedDeviceSetupResponseV1) o;
        // Both the inherited equals and the payload must match.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(payload, response.payload)
                .isEquals();
    }

    /**
     * Mixes the inherited hash with the payload's, so it agrees with equals. counterA + 61 is
     * even, so the plain return is used.
     */
    @Override
    public int hashCode() {
        int hashCode = new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(payload)
                .toHashCode();
        int i = counterA + 61;
        counterB = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            try {
                ((ServerOobVersionedDeviceSetupResponseV1) null).superHashCode();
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
