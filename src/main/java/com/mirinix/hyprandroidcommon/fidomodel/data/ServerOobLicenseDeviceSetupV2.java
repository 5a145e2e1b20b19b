/*
 * Holds the same three Gson-mapped fields as ServerOobLicenseDeviceSetupV1: mobile type, version
 * and pin. Here a fresh instance starts at version 2, and its mobile type defaults to "ANDROID".
 * The pin is empty unless one is passed to the constructor. Accessors read or write a single field
 * and step two static counters shared by all instances and by every call. equals and hashCode
 * compare all three fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobLicenseDeviceSetupV2 extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    private static final int DEFAULT_VERSION = 2;
    private static final String DEFAULT_MOBILE_TYPE = "ANDROID";
    // Counters that drive the opaque branches in the accessors below.
    private static int branchCounter;
    private static int branchIndex = 1;

    @Expose
    @SerializedName("mobileType")
    private String mobileType = "ANDROID";

    @Expose
    @SerializedName("version")
    private int version = 2;

    @Expose
    @SerializedName("pin")
    private String pin = "";



    /**
     * Gson can use this no-arg constructor, so absent JSON keys keep the defaults "ANDROID", 2 and
     * "".
     */
    public ServerOobLicenseDeviceSetupV2() {
    }

    /**
     * Sets only the pin, stored as given, null included. Mobile type and version keep their
     * defaults.
     */
    public ServerOobLicenseDeviceSetupV2(String pin) {
        this.pin = pin;
    }

    public String getMobileType() {
        int i = branchCounter + 27;
        branchIndex = i % 128;
        int parity = i % 2;
        String str = this.mobileType;
        int j = branchIndex + 43;
        branchCounter = j % 128;
        if (j % 2 == 0) {
            return str;
        }
        int trap = 80 / 0;
        return str;
    }

    /**
     * Overwrites the "ANDROID" default with any string, including null; nothing here checks the
     * value.
     */
    public void setMobileType(String mobileType) {
        int i = branchIndex + 31;
        branchCounter = i % 128;
        boolean z = i % 2 != 0;
        this.mobileType = mobileType;
        if (z) {
            ((ServerOobLicenseDeviceSetupV2) null).superHashCode();
        }
        int j = branchCounter + 1;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            int trap = 67 / 0;
        }
    }

    /**
     * Returns the stored pin. Both branches read the same field before branchCounter is stepped
     * from branchIndex plus 11.
     */
    public String getPin() {
        int i = branchCounter + 123;
        branchIndex = i % 128;
        String str;
        if (i % 2 != 0) {
            str = this.pin;
        } else {
            str = this.pin;
            int trap = 68 / 0;
        }
        int j = branchIndex + 11;
        branchCounter = j % 128;
        int parity = j % 2;
        return str;
    }

    /**
     * Stores the pin without a check. equals and hashCode then reflect the new value.
     */
    public void setPin(String pin) {
        int i = branchIndex + 107;
        branchCounter = i % 128;
        int parity = i % 2;
        this.pin = pin;
        int j = branchCounter + 117;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            int trap = 47 / 0;
        }
    }

    /**
     * Returns the stored version, 2 unless it was set or parsed otherwise. Both branches read the
     * same field.
     */
    public int getVersion() {
        int i = branchIndex + 15;
        branchCounter = i % 128;
        int value;
        if (i % 2 == 0) {
            value = this.version;
        } else {
            value = this.version;
            int length = ((Object[]) null).length;
        }
        return value;
    }

    /**
     * Accepts any int. The class itself puts no range on version.
     */
    public void setVersion(int version) {
        int i = branchCounter + 79;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        this.version = version;
        if (z) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // For distinct references, the other object must be non-null and of exactly this runtime
        // class, so a subclass never matches. Then mobileType, pin and version must all be equal,
        // with two null strings counting as equal. An identical reference returns true without any
        // field comparison.
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ServerOobLicenseDeviceSetupV2 serverOobLicenseDeviceSetupV2 = (ServerOobLicenseDeviceSetupV2) obj;
            boolean isEquals = new EqualsBuilder().append(this.mobileType, serverOobLicenseDeviceSetupV2.mobileType).append(this.pin, serverOobLicenseDeviceSetupV2.pin).append(this.version, serverOobLicenseDeviceSetupV2.version).isEquals();
            int i = branchCounter + 57;
            branchIndex = i % 128;
            if (i % 2 == 0) {
                int trap = 31 / 0;
                return isEquals;
            }
            return isEquals;
        }
        int i = branchIndex + 19;
        branchCounter = i % 128;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines mobileType, pin and version with seed 17 and multiplier 37. These match the
        // fields that equals compares, so equal objects hash alike.
        int hashCode = new HashCodeBuilder(17, 37).append(this.mobileType).append(this.pin).append(this.version).toHashCode();
        int i = branchCounter + 11;
        branchIndex = i % 128;
        if (i % 2 != 0) {
            return hashCode;
        }
        int length = ((Object[]) null).length;
        return hashCode;
    }

    // Called on a null reference in the opaque branches to force an exception.
    private int superHashCode() {
        return super.hashCode();
    }

}
