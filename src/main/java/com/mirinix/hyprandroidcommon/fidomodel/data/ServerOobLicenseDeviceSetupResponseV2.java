/*
 * Holds a server's out-of-band device setup reply as a Gson-mapped object. It carries the relying
 * party's app id, URL and display name, a format version, a list of relying-party credentials, and
 * the machine's id, name and type. Each of these eight fields has Expose and a SerializedName key,
 * so a Gson instance that honors Expose reads and writes exactly these keys. isValid checks the
 * app id, URL and version, and getSslPins derives pin strings from the credential contents. equals
 * and hashCode cover all eight fields, and every accessor also steps two static counters that all
 * instances share.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobLicenseDeviceSetupResponseV2 extends BaseJsonObject {

    private static final long serialVersionUID = 42L;

    // Counters that drive the opaque branches in the accessors below.
    private static int branchCounter;
    /**
     * Starts at 1 while branchCounter starts at 0. Both are static, so every instance and every
     * accessor call advances the same pair. Each new value is taken modulo 128, which keeps both
     * in the range 0..127.
     */
    private static int branchIndex = 1;
    @Expose
    @SerializedName("rpAppId")
    private String rpAppId = "";

    @Expose
    @SerializedName("rpUrl")
    private String rpUrl = "";

    @Expose
    @SerializedName("rpDisplayName")
    private String rpDisplayName = "";

    @Expose
    @SerializedName("version")
    private int version = DEFAULT_VERSION;

    @Expose
    @SerializedName("rpCredentials")
    private List<ServerRpCredentials> rpCredentials = new ArrayList<>();

    @Expose
    @SerializedName("machineId")
    private String machineId = "";

    @Expose
    @SerializedName("machineName")
    private String machineName = "";

    @Expose
    @SerializedName("machineType")
    private String machineType = "";
    private static final int DEFAULT_VERSION = 2;

    /**
     * Returns true only when rpAppId and rpUrl are both non-empty and getVersion() is at most 2.
     * TextUtils.isEmpty treats null and "" alike. For example, app id "a", url "u" and version 2
     * gives true, but version 3 or url "" gives false. The display name, credentials and machine
     * fields are not checked.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(this.rpAppId)) {
            int i = branchIndex + 63;
            branchCounter = i % 128;
            if (i % 2 == 0) {
                if (TextUtils.isEmpty(this.rpUrl)) {
                    return false;
                }
            } else {
                boolean isEmpty = TextUtils.isEmpty(this.rpUrl);
                ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
                if (isEmpty) {
                    return false;
                }
            }
            // Reads the version through getVersion rather than the field, so a validity check also
            // advances the shared counters.
            if (getVersion() <= 2) {
                int j = branchCounter + 21;
                branchIndex = j % 128;
                if (j % 2 == 0) {
                    int trap = 51 / 0;
                    return true;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Both branches yield the current rpAppId. They differ only in the counter steps: branchIndex
     * becomes branchCounter plus 51, and branchCounter then becomes that value plus 73, each
     * modulo 128.
     */
    public String getRpAppId() {
        int i = branchCounter + 51;
        branchIndex = i % 128;
        String str;
        if (i % 2 != 0) {
            str = rpAppId;
        } else {
            str = rpAppId;
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
        }
        int j = branchIndex + 73;
        branchCounter = j % 128;
        int parity = j % 2;
        return str;
    }


    public void setRpAppId(String str) {
        int i = branchCounter + 85;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        rpAppId = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
        int j = branchIndex + 45;
        branchCounter = j % 128;
        int parity = j % 2;
    }


    /**
     * Returns rpUrl as stored, which may be null if the setter or parsed JSON put null there. The
     * parity values computed around it are never read.
     */
    public String getRpUrl() {
        int i = branchCounter + 87;
        branchIndex = i % 128;
        int parity = i % 2;
        String str = rpUrl;
        int j = branchIndex + 57;
        branchCounter = j % 128;
        int parity2 = j % 2;
        return str;
    }

    /**
     * Stores the reference without any check. A null or empty URL makes isValid return false
     * afterwards.
     */
    public void setRpUrl(String str) {
        int i = branchCounter + 121;
        branchIndex = i % 128;
        int parity = i % 2;
        rpUrl = str;
        int j = branchCounter + 103;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
        }
    }

    public String getRpDisplayName() {
        int i = branchIndex + 67;
        branchCounter = i % 128;
        String str;
        if (i % 2 != 0) {
            str = rpDisplayName;
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
        } else {
            str = rpDisplayName;
        }
        return str;
    }

    public void setRpDisplayName(String str) {
        int i = branchCounter + 47;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        rpDisplayName = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
        int j = branchCounter + 83;
        branchIndex = j % 128;
        int parity = j % 2;
    }

    /**
     * Returns the stored version unchanged. isValid depends on this getter, not on the field
     * directly.
     */
    public int getVersion() {
        int i = branchIndex + 9;
        branchCounter = i % 128;
        int parity = i % 2;
        int i5 = version;
        int j = branchIndex + 65;
        branchCounter = j % 128;
        if (j % 2 == 0) {
            return i5;
        }
        int trap = 29 / 0;
        return i5;
    }


    /**
     * Accepts any int, but values above 2 make isValid return false.
     */
    public void setVersion(int i) {
        int i2 = branchCounter + 87;
        branchIndex = i2 % 128;
        int i3 = i2 % 2;
        version = i;
        int i4 = branchCounter + 125;
        branchIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Hands back the live list, not a copy, so changes made by the caller are visible here. The
     * result is null if null was set or parsed.
     */
    public List<ServerRpCredentials> getServerRpCredentials() {
        int i = branchIndex + 77;
        branchCounter = i % 128;
        int parity = i % 2;
        List<ServerRpCredentials> list = rpCredentials;
        int j = branchCounter + 117;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            int trap = 10 / 0;
            return list;
        }
        return list;
    }


    /**
     * Null is accepted; getSslPins then returns an empty list instead of iterating.
     */
    public void setServerRpCredentials(List<ServerRpCredentials> list) {
        int i = branchCounter + 71;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        rpCredentials = list;
        if (z) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Builds a new list of each credential's content string, in list order, keeping duplicates and
     * skipping contents that are null or empty. For example, contents "p1", "" and "p2" give
     * ["p1", "p2"]. A null credentials list gives an empty list, but a null element inside the
     * list throws when getContent is called on it.
     */
    public List<String> getSslPins() {
        List<String> arrayList = new ArrayList<>();
        if (this.rpCredentials != null) {
            int i = branchCounter + 123;
            branchIndex = i % 128;
            int parity = i % 2;
            Iterator<ServerRpCredentials> it = this.rpCredentials.iterator();
            while (it.hasNext()) {
                int j = branchIndex + 29;
                branchCounter = j % 128;
                ServerRpCredentials next;
                if (j % 2 != 0) {
                    next = it.next();
                    boolean isEmpty = TextUtils.isEmpty(next.getContent());
                    ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
                    if (isEmpty) {
                        continue;
                    }
                } else {
                    next = it.next();
                    if (TextUtils.isEmpty(next.getContent())) {
                        continue;
                    }
                }
                // getContent is called again here, so it must return the same value it returned
                // for the emptiness check above.
                arrayList.add(next.getContent());
            }
        }
        int k = branchIndex + 105;
        branchCounter = k % 128;
        if (k % 2 != 0) {
            int trap = 95 / 0;
            return arrayList;
        }
        return arrayList;
    }

    /**
     * Returns the machine id exactly as stored or parsed. It is empty for a new object.
     */
    public String getMachineId() {
        int i = branchCounter + 21;
        branchIndex = i % 128;
        int parity = i % 2;
        String str = machineId;
        int j = branchIndex + 11;
        branchCounter = j % 128;
        if (j % 2 != 0) {
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
            return str;
        }
        return str;
    }

    public void setMachineId(String str) {
        int i = branchCounter + 5;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        // Stores the argument as given, null included. isValid never looks at the machine fields.
        machineId = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
        int j = branchIndex + 45;
        branchCounter = j % 128;
        if (j % 2 != 0) {
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
        }
    }

    /**
     * Returns machineName as stored. Both branches read the same field.
     */
    public String getMachineName() {
        int i = branchIndex + 47;
        branchCounter = i % 128;
        String str;
        if (i % 2 != 0) {
            str = machineName;
            int length = ((Object[]) null).length;
        } else {
            str = machineName;
        }
        int j = branchCounter + 81;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
            return str;
        }
        return str;
    }


    public void setMachineName(String str) {
        int i = branchCounter + 115;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        machineName = str;
        if (z) {
            int length = ((Object[]) null).length;
        }
        int j = branchCounter + 45;
        branchIndex = j % 128;
        int parity = j % 2;
    }

    /**
     * Returns machineType as stored, or "" if it was never set or parsed.
     */
    public String getMachineType() {
        int i = branchCounter + 53;
        branchIndex = i % 128;
        String str;
        if (i % 2 != 0) {
            str = machineType;
        } else {
            str = machineType;
            int trap = 9 / 0;
        }
        return str;
    }


    public void setMachineType(String str) {
        int i = branchCounter + 77;
        branchIndex = i % 128;
        boolean z = i % 2 == 0;
        machineType = str;
        if (z) {
            int trap = 58 / 0;
        }
        int j = branchCounter + 97;
        branchIndex = j % 128;
        if (j % 2 == 0) {
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
        }
    }

    /**
     * Two objects are equal when they are the same reference, or when they have exactly the same
     * runtime class and all eight fields match. getClass is used, so a subclass instance never
     * equals a plain one. EqualsBuilder compares the credentials with List.equals, element by
     * element in order, and treats two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        int i = branchCounter + 11;
        branchIndex = i % 128;
        if (i % 2 != 0) {
            if (this == obj) {
                return true;
            }
        } else {
            ((ServerOobLicenseDeviceSetupResponseV2) null).superHashCode();
            if (this == obj) {
                return true;
            }
        }
        if (obj != null) {
            int j = branchIndex + 49;
            branchCounter = j % 128;
            if (j % 2 != 0) {
                int length = ((Object[]) null).length;
                if (getClass() != obj.getClass()) {
                    return false;
                }
            } else if (getClass() != obj.getClass()) {
                return false;
            }
            ServerOobLicenseDeviceSetupResponseV2 serverOobLicenseDeviceSetupResponseV2 = (ServerOobLicenseDeviceSetupResponseV2) obj;
            return new EqualsBuilder().append(this.version, serverOobLicenseDeviceSetupResponseV2.version).append(this.rpAppId, serverOobLicenseDeviceSetupResponseV2.rpAppId).append(this.rpUrl, serverOobLicenseDeviceSetupResponseV2.rpUrl).append(this.rpDisplayName, serverOobLicenseDeviceSetupResponseV2.rpDisplayName).append(this.rpCredentials, serverOobLicenseDeviceSetupResponseV2.rpCredentials).append(this.machineId, serverOobLicenseDeviceSetupResponseV2.machineId).append(this.machineName, serverOobLicenseDeviceSetupResponseV2.machineName).append(this.machineType, serverOobLicenseDeviceSetupResponseV2.machineType).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields that equals compares, starting from 17 with multiplier 37.
        // The order differs from equals, which changes only the hash value, so equal objects still
        // produce equal hashes.
        int hashCode = new HashCodeBuilder(17, 37).append(this.rpAppId).append(this.rpUrl).append(this.rpDisplayName).append(this.version).append(this.rpCredentials).append(this.machineId).append(this.machineName).append(this.machineType).toHashCode();
        int i = branchIndex + 117;
        branchCounter = i % 128;
        int parity = i % 2;
        return hashCode;
    }

    // Called on a null reference in the opaque branches to force an exception.
    private int superHashCode() {
        return super.hashCode();
    }

}
