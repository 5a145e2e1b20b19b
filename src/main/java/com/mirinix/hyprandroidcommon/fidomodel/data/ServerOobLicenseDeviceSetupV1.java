/*
 * Carries three Gson-mapped values: a mobile type, a version and a pin, each bound to a JSON key
 * through Expose and SerializedName. A new instance has mobile type "ANDROID" and version 1, and
 * its pin is empty unless one is passed to the constructor. Each accessor reads or writes one
 * field while stepping two static counters shared by all instances. equals and hashCode cover all
 * three fields.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobLicenseDeviceSetupV1 extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Counters that drive the opaque branches in the accessors below.
    private static int branchIndex = 1;
    private static final String DEFAULT_MOBILE_TYPE = "ANDROID";
    private static final int INITIAL_VERSION = 1;
    private static int branchCounter;
    @Expose
    @SerializedName("mobileType")
    private String mobileType = "ANDROID";

    /**
     * Starts at 1 for every new instance. Gson keeps this value when the JSON has no version key.
     */
    @Expose
    @SerializedName("version")
    private int version = 1;

    @Expose
    @SerializedName("pin")
    private String pin = "";

    /**
     * With this no-arg constructor, Gson-created instances start from the field defaults above.
     */
    public ServerOobLicenseDeviceSetupV1() {
    }

    /**
     * Stores the given pin as is, null included. Mobile type and version keep their defaults of
     * "ANDROID" and 1.
     */
    public ServerOobLicenseDeviceSetupV1(String str) {
        this.pin = str;
    }

    public String getMobileType() {
        int i = branchIndex + 83;
        branchCounter = i % 128;
        int parity = i % 2;
        String str = this.mobileType;
        int j = branchCounter + 55;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
            return str;
        }
        return str;
    }

    public void setMobileType(String str) {
        int i = branchIndex + 81;
        branchCounter = i % 128;
        int parity = i % 2;
        this.mobileType = str;
        int j = branchIndex + 79;
        branchCounter = j % 128;
        int parity2 = j % 2;
    }

    /**
     * Both branches read the same pin field; only the counter step, branchCounter plus 107, is
     * shared between them.
     */
    public String getPin() {
        int i = branchCounter + 107;
        branchIndex = i % 128;
        String str;
        if (i % 2 != 0) {
            str = this.pin;
        } else {
            str = this.pin;
            int trap = 67 / 0;
        }
        return str;
    }

    /**
     * Replaces the pin without any check, so an empty or null pin is stored as given.
     */
    public void setPin(String str) {
        int i = branchCounter + 107;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        this.pin = str;
        if (z) {
            int trap = 7 / 0;
        }
    }

    /**
     * Returns the stored version. For an object built by either constructor this is 1 until
     * setVersion or parsing changes it.
     */
    public int getVersion() {
        int j = branchCounter + 69;
        branchIndex = j % 128;
        int parity = j % 2;
        int i = this.version;
        int k = branchCounter + 109;
        branchIndex = k % 128;
        int parity2 = k % 2;
        return i;
    }

    public void setVersion(int i) {
        int j = branchIndex + 9;
        branchCounter = j % 128;
        int parity = j % 2;
        this.version = i;
        int k = branchIndex + 31;
        branchCounter = k % 128;
        int parity2 = k % 2;
    }

    /**
     * Objects are equal when they are the same reference, or when they have exactly the same
     * runtime class and matching mobileType, pin and version. EqualsBuilder treats two null
     * strings as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            int i = branchIndex + 65;
            branchCounter = i % 128;
            int parity = i % 2;
            return true;
        } else if (obj == null) {
            return false;
        } else {
            int i = branchIndex + 53;
            branchCounter = i % 128;
            if (i % 2 != 0) {
                int trap = 79 / 0;
                if (getClass() != obj.getClass()) {
                    return false;
                }
            } else if (getClass() != obj.getClass()) {
                return false;
            }
        }
        ServerOobLicenseDeviceSetupV1 serverOobLicenseDeviceSetupV1 = (ServerOobLicenseDeviceSetupV1) obj;
        return new EqualsBuilder().append(this.mobileType, serverOobLicenseDeviceSetupV1.mobileType).append(this.pin, serverOobLicenseDeviceSetupV1.pin).append(this.version, serverOobLicenseDeviceSetupV1.version).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes mobileType, pin and version, the same fields equals compares, with seed 17 and
        // multiplier 37, so equal objects give equal hashes.
        int hashCode = new HashCodeBuilder(17, 37).append(this.mobileType).append(this.pin).append(this.version).toHashCode();
        int i = branchCounter + 11;
        branchIndex = i % 128;
        int parity = i % 2;
        return hashCode;
    }

}
