/*
 * Holds one out-of-band device record of five strings, mapped to the JSON keys deviceKey,
 * authenticationKey, friendlyName, deviceId and modelNumber through Gson annotations. isValid
 * requires all five to be non-empty, and equals and hashCode are built over the same five fields
 * in the same order. Each accessor also updates two static counters shared by every instance;
 * their parity selects the branch that runs, and no returned value depends on them.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobDevice extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    // Call counters; evenCounter always stays even and oddCounter odd, so the guarded branches never run.
    private static int evenCounter;
    /**
     * For example, the first getDeviceKey call computes 1 + 81 = 82 into evenCounter and then 82 +
     * 29 = 111 into oddCounter, keeping the even and odd roles.
     */
    private static int oddCounter = 1;
    @Expose
    @SerializedName(value = "deviceKey")
    private String deviceKey;
    @Expose
    @SerializedName(value = "authenticationKey")
    private String authenticationKey;
    @Expose
    @SerializedName(value = "friendlyName")
    private String friendlyName;
    @Expose
    @SerializedName(value = "deviceId")
    private String deviceId;
    @Expose
    @SerializedName(value = "modelNumber")
    private String modelNumber;

    /**
     * All five fields start as empty strings rather than null, so a default instance fails isValid
     * until each one is set.
     */
    public ServerOobDevice() {
        this.deviceKey = "";
        this.authenticationKey = "";
        this.friendlyName = "";
        this.deviceId = "";
        this.modelNumber = "";
    }

    /**
     * Stores the arguments unchecked; null or empty values are accepted here and rejected only by
     * isValid.
     */
    public ServerOobDevice(String deviceKey, String authenticationKey, String friendlyName, String deviceId, String modelNumber) {
        this.deviceKey = deviceKey;
        this.authenticationKey = authenticationKey;
        this.friendlyName = friendlyName;
        this.deviceId = deviceId;
        this.modelNumber = modelNumber;
    }

    /**
     * Checks the fields in declaration order and stops at the first one that TextUtils.isEmpty
     * reports as null or zero-length; a record whose only blank is modelNumber passes the first
     * four checks and still returns false.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(this.deviceKey)) {
            int step = oddCounter + 25;
            evenCounter = step % 128;
            // step is oddCounter plus 25, an even sum, so the else-if is the branch that tests
            // authenticationKey.
            if (step % 2 != 0) {
                boolean empty = TextUtils.isEmpty(this.authenticationKey);
                boolean present;
                try {
                    int trap = 50 / 0;
                    present = !empty;
                } catch (Throwable throwable) {
                    throw throwable;
                }
                if (!present) {
                    return false;
                }
            } else if (TextUtils.isEmpty(this.authenticationKey)) {
                return false;
            }
            // The three remaining strings must all be non-empty; whitespace-only values count as
            // present, because isEmpty looks only at null and length.
            if (!TextUtils.isEmpty(this.friendlyName) && !TextUtils.isEmpty(this.deviceId)
                    && !TextUtils.isEmpty(this.modelNumber)) {
                int validStep = oddCounter + 83;
                evenCounter = validStep % 128;
                int validParity = validStep % 2;
                return true;
            }
        }
        // Reached when deviceKey is empty, or when any of the last three fields is.
        return false;
    }

    /**
     * Returns the stored key unchanged; the counter updates around it have no effect on the
     * result.
     */
    public String getDeviceKey() {
        int step = oddCounter + 81;
        evenCounter = step % 128;
        int parity = step % 2;
        String string = this.deviceKey;
        int nextStep = evenCounter + 29;
        oddCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                ((ServerOobDevice) null).superHashCode();
                return string;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        return string;
    }

    /**
     * Assigns directly with no trimming or checks; a null or empty key is rejected later by
     * isValid.
     */
    public void setDeviceKey(String string) {
        int step = evenCounter + 81;
        oddCounter = step % 128;
        int parity = step % 2;
        this.deviceKey = string;
        int nextStep = oddCounter + 37;
        evenCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public String getAuthenticationKey() {
        String string;
        int step = evenCounter + 27;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            string = this.authenticationKey;
            try {
                int trap = 33 / 0;
            } catch (Throwable throwable) {
                throw throwable;
            }
        } else {
            string = this.authenticationKey;
        }
        int nextStep = evenCounter + 25;
        oddCounter = nextStep % 128;
        if (nextStep % 2 != 0) return string;
        try {
            int trap = 5 / 0;
            return string;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * With evenCounter even, step = evenCounter + 9 is odd, so the assignment is followed only by
     * the counter update.
     */
    public void setAuthenticationKey(String string) {
        int step = evenCounter + 9;
        oddCounter = step % 128;
        boolean trap = step % 2 == 0;
        this.authenticationKey = string;
        if (trap) {
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        int nextStep = oddCounter + 101;
        evenCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public String getFriendlyName() {
        String string;
        int step = evenCounter + 63;
        oddCounter = step % 128;
        if (step % 2 == 0) {
            string = this.friendlyName;
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
            } catch (Throwable throwable) {
                throw throwable;
            }
        } else {
            string = this.friendlyName;
        }
        return string;
    }

    public void setFriendlyName(String string) {
        int step = evenCounter + 79;
        oddCounter = step % 128;
        int parity = step % 2;
        this.friendlyName = string;
        int nextStep = evenCounter + 45;
        oddCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * evenCounter + 47 is odd, so the early return hands back the stored id.
     */
    public String getDeviceId() {
        int step = evenCounter + 109;
        oddCounter = step % 128;
        int parity = step % 2;
        String string = this.deviceId;
        int nextStep = evenCounter + 47;
        oddCounter = nextStep % 128;
        if (nextStep % 2 != 0) return string;
        try {
            int trap = 79 / 0;
            return string;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * oddCounter + 45 is even, giving evenCounter an even value, and the following even + 121 is
     * odd, so the method returns right after storing.
     */
    public void setDeviceId(String string) {
        int step = oddCounter + 45;
        evenCounter = step % 128;
        int parity = step % 2;
        this.deviceId = string;
        int nextStep = evenCounter + 121;
        oddCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                Object[] objectArray = null;
                int length = objectArray.length;
                return;
            }
            catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    public String getModelNumber() {
        int step = evenCounter + 47;
        oddCounter = step % 128;
        int parity = step % 2;
        String string = this.modelNumber;
        int nextStep = oddCounter + 31;
        evenCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return string;
    }

    public void setModelNumber(String string) {
        int step = oddCounter + 29;
        evenCounter = step % 128;
        int parity = step % 2;
        this.modelNumber = string;
        int nextStep = evenCounter + 5;
        oddCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Uses getClass, so only instances of exactly the same runtime class can compare equal; null
     * and other classes fall through to false.
     */
    @Override
    public boolean equals(Object object) {
        int step = evenCounter + 51;
        oddCounter = step % 128;
        int parity = step % 2;
        if (this == object) {
            return true;
        }
        if (object != null && this.getClass() == object.getClass()) {
            ServerOobDevice serverOobDevice = (ServerOobDevice) object;
            // EqualsBuilder compares each string with equals and treats two nulls as equal, so a
            // null field and an empty string differ.
            return new EqualsBuilder().append(this.deviceKey, serverOobDevice.deviceKey)
                    .append(this.authenticationKey, serverOobDevice.authenticationKey)
                    .append(this.friendlyName, serverOobDevice.friendlyName)
                    .append(this.deviceId, serverOobDevice.deviceId)
                    .append(this.modelNumber, serverOobDevice.modelNumber).isEquals();
        }
        int nextStep = evenCounter + 25;
        oddCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the five strings with seed 17 and multiplier 37, over the same fields equals
        // compares, so equal records share a hash.
        int toHashCode = new HashCodeBuilder(17, 37).append(this.deviceKey).append(this.authenticationKey)
                .append(this.friendlyName).append(this.deviceId).append(this.modelNumber).toHashCode();
        int step = evenCounter + 93;
        oddCounter = step % 128;
        if (step % 2 != 0) return toHashCode;
        try {
            int trap = 28 / 0;
            return toHashCode;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Returns the inherited hash, not the field-based one.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
