/*
 * Holds the version-1 device setup payload as Gson-exposed fields: mobile type, version, channel
 * id, push id and PIN. Equality and hashing are value-based over all five fields. Both
 * constructors fix mobileType to ANDROID and version to 1. Each accessor, equals and hashCode also
 * advance two static counters that all instances share: one counter is set to the other plus an
 * odd constant, modulo 128. As a result flowStep stays odd and flowState stays even, so the
 * exception branches keyed on their parity never run.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

// Versioned OOB device setup data, serialized to JSON through Gson.
public class ServerOobVersionedDeviceSetupV1 extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Counters that drive the obfuscated control-flow checks; they hold no model data.
    private static int flowState = 0;
    /**
     * Starts odd and stays odd, because each write adds an odd constant to the even flowState. For
     * example, (70 + 83) % 128 = 153 % 128 = 25.
     */
    private static int flowStep = 1;
    /**
     * Version written by both constructors; setVersion or Gson deserialization can replace it
     * afterwards.
     */
    private static final int initialVersion = 1;

    private static final String defaultMobileType = "ANDROID";

    /**
     * Sets the three text fields to empty strings rather than null, so a fresh instance serializes
     * them as "" instead of having Gson drop them as nulls.
     */
    public ServerOobVersionedDeviceSetupV1() {
        this.mobileType = defaultMobileType;
        this.version = initialVersion;
        this.channelId = "";
        this.pushId = "";
        this.pin = "";
    }

    /**
     * Stores the arguments as given, with no null or format check; only mobileType and version are
     * fixed here.
     */
    public ServerOobVersionedDeviceSetupV1(String channelId, String pushId, String pin) {
        this.mobileType = defaultMobileType;
        this.version = initialVersion;
        this.channelId = channelId;
        this.pushId = pushId;
        this.pin = pin;
    }
    @Expose
    @SerializedName("mobileType")
    private String mobileType;

    /**
     * Returns the stored field unchanged; the counter updates around the read do not affect the
     * result.
     */
    public String getMobileType() {
        int first = flowStep + 69;
        flowState = first % 128;
        int firstParity = first % 2;
        String value = this.mobileType;
        int second = flowState + 83;
        flowStep = second % 128;
        int secondParity = second % 2;
        return value;
    }

    public void setMobileType(String mobileType) {
        int first = flowState + 47;
        flowStep = first % 128;
        int firstParity = first % 2;
        this.mobileType = mobileType;
        int second = flowStep + 63;
        flowState = second % 128;
        int secondParity = second % 2;
    }
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("channelId")
    private String channelId;
    @Expose
    @SerializedName("pushId")
    private String pushId;

    public String getChannelId() {
        int first = flowStep + 105;
        flowState = first % 128;
        int firstParity = first % 2;
        String value = this.channelId;
        int second = flowState + 35;
        flowStep = second % 128;
        int secondParity = second % 2;
        return value;
    }

    public void setChannelId(String channelId) {
        int first = flowStep + 77;
        flowState = first % 128;
        int firstParity = first % 2;
        this.channelId = channelId;
        int second = flowState + 45;
        flowStep = second % 128;
        // second is the even flowState plus 45, so it is always odd and the superHashCode call on
        // null is skipped.
        if ((second % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((ServerOobVersionedDeviceSetupV1) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public String getPushId() {
        int first = flowState + 119;
        flowStep = first % 128;
        String value;
        // first is the even flowState plus 119, so it is odd and selects 97. That gives the plain
        // read; the 60 / 0 branch is not entered.
        if ((first % 2 == 0 ? 86 : 97) != 86) {
            value = this.pushId;
        } else {
            value = this.pushId;
            try {
                int trap = 60 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public void setPushId(String pushId) {
        int first = flowState + 73;
        flowStep = first % 128;
        int odd = first % 2 == 0 ? 0 : 1;
        this.pushId = pushId;
        // first is the even flowState plus 73, so odd is 1 and the ArithmeticException branch is
        // skipped after the push id is already stored.
        if (odd != 1) {
            try {
                int trap = 31 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int second = flowState + 115;
        flowStep = second % 128;
        int secondParity = second % 2;
    }
    @Expose
    @SerializedName("pin")
    private String pin;

    public String getPin() {
        int first = flowStep + 5;
        flowState = first % 128;
        String value;
        // first is the odd flowStep plus 5, which is always even, giving 32 and the plain read of
        // pin.
        if ((first % 2 != 0 ? 19 : 32) != 19) {
            value = this.pin;
        } else {
            value = this.pin;
            try {
                int trap = 27 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public void setPin(String pin) {
        int first = flowStep + 65;
        flowState = first % 128;
        int firstParity = first % 2;
        this.pin = pin;
        int second = flowState + 87;
        flowStep = second % 128;
        // second is odd, so the ternary yields 88, the test is false and the method returns
        // normally.
        if ((second % 2 == 0 ? 84 : 88) != 88) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public int getVersion() {
        int first = flowState + 33;
        flowStep = first % 128;
        int value;
        // first is the even flowState plus 33, which is odd, so 68 is chosen and the stored
        // version is returned.
        if ((first % 2 == 0 ? 32 : 68) != 32) {
            value = this.version;
        } else {
            value = this.version;
            try {
                ((ServerOobVersionedDeviceSetupV1) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public void setVersion(int version) {
        int first = flowStep + 49;
        flowState = first % 128;
        int firstParity = first % 2;
        this.version = version;
        int second = flowState + 95;
        flowStep = second % 128;
        // second is always odd, so 75 is chosen and the 7 / 0 line is never reached.
        if ((second % 2 == 0 ? 97 : 75) != 75) {
            try {
                int trap = 7 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        int first = flowStep + 21;
        flowState = first % 128;
        // first is the odd flowStep plus 21, which is even, giving 22; only the identity check in
        // the first branch runs.
        if ((first % 2 != 0 ? 72 : 22) != 72) {
            if (this == o) {
                return true;
            }
        } else {
            try {
                int trap = 29 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (this == o) {
                return true;
            }
        }
        // Requires an exact runtime class match, so a subclass instance is never equal.
        // EqualsBuilder then compares all five fields; null strings equal only null.
        if (o != null && (getClass() != o.getClass() ? 17 : 49) == 49) {
            ServerOobVersionedDeviceSetupV1 other = (ServerOobVersionedDeviceSetupV1) o;
            return new EqualsBuilder().append(this.version, other.version).append(this.mobileType, other.mobileType).append(this.channelId, other.channelId).append(this.pushId, other.pushId).append(this.pin, other.pin).isEquals();
        }
        int second = flowState + 9;
        flowStep = second % 128;
        int secondParity = second % 2;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects hash alike;
        // HashCodeBuilder requires both seeds, 17 and 37, to be odd.
        int hashCode = new HashCodeBuilder(17, 37).append(this.mobileType).append(this.version).append(this.channelId).append(this.pushId).append(this.pin).toHashCode();
        int first = flowStep + 57;
        flowState = first % 128;
        int firstParity = first % 2;
        return hashCode;
    }

    // Called on a null reference by the control-flow checks to raise a NullPointerException.
    private int superHashCode() {
        // Uses the inherited hash rather than the field-based hashCode above.
        return super.hashCode();
    }
}
