/*
 * Holds the version-2 device setup payload: mobile type, version, channel id, push id and PIN,
 * exposed to Gson under fixed keys. Construction, equality and hashing match the version-1 class,
 * except that the default version is 2. Every accessor, equals and hashCode also update two static
 * counters shared by all instances. Each update adds an odd constant to one counter, modulo 128.
 * flowStep is only ever written from the even flowState and flowState only from the odd flowStep,
 * so their parities never change. The exception-raising branches all depend on the opposite
 * parity, so no call reaches them.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

// Versioned OOB device setup data, serialized to JSON through Gson.
public class ServerOobVersionedDeviceSetupV2 extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Counters that drive the obfuscated control-flow checks; they hold no model data.
    private static int flowState = 0;
    /**
     * Starts at 1 and stays odd, since each write is the even flowState plus an odd constant. For
     * example, setChannelId from flowState 0 gives 93.
     */
    private static int flowStep = 1;
    /**
     * Distinguishes this payload from the version-1 class in the serialized "version" key.
     */
    private static final int initialVersion = 2;

    private static final String defaultMobileType = "ANDROID";

    /**
     * Sets mobileType to ANDROID, version to 2, and the three text fields to empty strings rather
     * than null.
     */
    public ServerOobVersionedDeviceSetupV2() {
        this.mobileType = defaultMobileType;
        this.version = initialVersion;
        this.channelId = "";
        this.pushId = "";
        this.pin = "";
    }

    /**
     * Takes the three strings unchecked; null values are stored as is and compared as nulls by
     * equals.
     */
    public ServerOobVersionedDeviceSetupV2(String channelId, String pushId, String pin) {
        this.mobileType = defaultMobileType;
        this.version = initialVersion;
        this.channelId = channelId;
        this.pushId = pushId;
        this.pin = pin;
    }
    @Expose
    @SerializedName("mobileType")
    private String mobileType;

    public String getMobileType() {
        int first = flowStep + 125;
        flowState = first % 128;
        String value;
        // first is the odd flowStep plus 125, which is always even, so 87 is chosen and the else
        // branch reads the field without the 39 / 0 line.
        if ((first % 2 != 0 ? 13 : 87) != 87) {
            value = this.mobileType;
            try {
                int trap = 39 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            value = this.mobileType;
        }
        return value;
    }

    public void setMobileType(String mobileType) {
        int first = flowStep + 95;
        flowState = first % 128;
        int firstParity = first % 2;
        this.mobileType = mobileType;
        int second = flowState + 61;
        flowStep = second % 128;
        // second is the even flowState plus 61, which is odd, so 30 is chosen and the method
        // returns before the null dereference.
        if ((second % 2 == 0 ? 44 : 30) != 44) {
            return;
        }
        try {
            ((ServerOobVersionedDeviceSetupV2) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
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
        int first = flowStep + 21;
        flowState = first % 128;
        int firstParity = first % 2;
        String value = this.channelId;
        int second = flowState + 81;
        flowStep = second % 128;
        // second is the even flowState plus 81 and therefore odd, so the test is false and value
        // is returned directly.
        if ((second % 2 == 0 ? 0 : 1) != 1) {
            try {
                int trap = 17 / 0;
                return value;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    public void setChannelId(String channelId) {
        int first = flowState + 93;
        flowStep = first % 128;
        int odd = first % 2 == 0 ? 0 : 1;
        this.channelId = channelId;
        // first is odd, so odd is 1 and the branch is skipped. The trailing step then sets
        // flowState to flowStep plus 13, an even value.
        if (odd == 0) {
            try {
                int trap = 8 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int second = flowStep + 13;
        flowState = second % 128;
        int secondParity = second % 2;
    }

    public String getPushId() {
        int first = flowState + 115;
        flowStep = first % 128;
        int firstParity = first % 2;
        String value = this.pushId;
        int second = flowStep + 63;
        flowState = second % 128;
        // second is the odd flowStep plus 63 and therefore even, so the early return runs and the
        // null-array read is not reached.
        if ((second % 2 != 0 ? 1 : 0) != 1) {
            return value;
        }
        try {
            int length = ((Object[]) null).length;
            return value;
        } catch (Throwable e) {
            throw e;
        }
    }

    public void setPushId(String pushId) {
        int first = flowStep + 77;
        flowState = first % 128;
        int firstParity = first % 2;
        this.pushId = pushId;
        // Writes flowState a second time from flowStep, replacing the first write. Both results
        // are even, so the early return is taken.
        int second = flowStep + 73;
        flowState = second % 128;
        if ((second % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }
    @Expose
    @SerializedName("pin")
    private String pin;

    public String getPin() {
        int first = flowStep + 55;
        flowState = first % 128;
        int firstParity = first % 2;
        String value = this.pin;
        // Overwrites the flowState set just above with another even value; pin itself is returned
        // untouched.
        int second = flowStep + 51;
        flowState = second % 128;
        int secondParity = second % 2;
        return value;
    }

    public void setPin(String pin) {
        int first = flowState + 17;
        flowStep = first % 128;
        int even = first % 2 == 0 ? 1 : 0;
        this.pin = pin;
        // first is the even flowState plus 17, which is odd, so even is 0 and no exception follows
        // the store.
        if (even != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public int getVersion() {
        int first = flowState + 75;
        flowStep = first % 128;
        int firstParity = first % 2;
        int value = this.version;
        // Writes flowStep a second time from the even flowState; the later write wins and is still
        // odd.
        int second = flowState + 23;
        flowStep = second % 128;
        int secondParity = second % 2;
        return value;
    }

    public void setVersion(int version) {
        int first = flowState + 105;
        flowStep = first % 128;
        int firstParity = first % 2;
        this.version = version;
        int second = flowState + 91;
        flowStep = second % 128;
        int secondParity = second % 2;
    }

    @Override
    public boolean equals(Object o) {
        int first = flowState + 35;
        flowStep = first % 128;
        int next;
        // first is the even flowState plus 35, which is odd, so this test fails and the else-if
        // identity check runs instead of the 71 / 0 branch.
        if ((first % 2 == 0 ? 0 : 1) != 1) {
            int identity;
            try {
                int trap = 71 / 0;
                identity = this == o ? 21 : 31;
            } catch (Throwable e) {
                throw e;
            }
            if (identity != 31) {
                next = flowStep + 109;
                flowState = next % 128;
                int nextParity = next % 2;
                return true;
            }
        } else if (this == o) {
            next = flowStep + 109;
            flowState = next % 128;
            int nextParity = next % 2;
            return true;
        }
        // A null argument gives 8 and returns false. So does a different runtime class, before the
        // cast below can fail.
        if ((o != null ? 88 : 8) != 88 || getClass() != o.getClass()) {
            return false;
        }
        ServerOobVersionedDeviceSetupV2 serverOobVersionedDeviceSetupV2 = (ServerOobVersionedDeviceSetupV2) o;
        return new EqualsBuilder().append(this.version, serverOobVersionedDeviceSetupV2.version).append(this.mobileType, serverOobVersionedDeviceSetupV2.mobileType).append(this.channelId, serverOobVersionedDeviceSetupV2.channelId).append(this.pushId, serverOobVersionedDeviceSetupV2.pushId).append(this.pin, serverOobVersionedDeviceSetupV2.pin).isEquals();
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals uses, keeping hash and equality consistent.
        int hashCode = new HashCodeBuilder(17, 37).append(this.mobileType).append(this.version).append(this.channelId).append(this.pushId).append(this.pin).toHashCode();
        int first = flowState + 11;
        flowStep = first % 128;
        int firstParity = first % 2;
        return hashCode;
    }

    // Called on a null reference by the control-flow checks to raise a NullPointerException.
    private int superHashCode() {
        // Uses the inherited hash, not the field-based hashCode of this class.
        return super.hashCode();
    }
}
