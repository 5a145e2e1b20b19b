/*
 * Holds the server's answer to a license device setup. It carries the relying-party app id, URL
 * and display name, a UI configuration, a format version, a list of relying-party credentials, and
 * machine id, name and type, each bound to a JSON key by Gson annotations. isValid checks only
 * rpAppId and rpUrl; the other fields may stay at their defaults. getSslPins turns the credential
 * list into pin strings by keeping each non-empty content value. equals and hashCode read the same
 * nine fields, so instances that compare equal also hash alike. The setters store references as
 * given, and the uiConfig and rpCredentials getters return the held objects, so changes made
 * through them show in this instance.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobLicenseDeviceSetupResponseV1 extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    /**
     * Each instance built through the no-argument constructor starts at this version, unless the
     * JSON carries a "version" key or setVersion is called.
     */
    private static final int defaultVersion = 1;

    public ServerOobLicenseDeviceSetupResponseV1() {
    }

    @Expose
    @SerializedName("uiConfig")
    private ServerOobUiConfigV1 uiConfig = new ServerOobUiConfigV1();

    @Expose
    @SerializedName("rpAppId")
    private String rpAppId = StringUtils.EMPTY;

    @Expose
    @SerializedName("rpUrl")
    private String rpUrl = StringUtils.EMPTY;

    @Expose
    @SerializedName("rpDisplayName")
    private String rpDisplayName = StringUtils.EMPTY;

    @Expose
    @SerializedName("version")
    private int version = defaultVersion;

    @Expose
    @SerializedName("rpCredentials")
    private List<ServerRpCredentials> rpCredentials = new ArrayList<>();

    @Expose
    @SerializedName("machineId")
    private String machineId = StringUtils.EMPTY;

    @Expose
    @SerializedName("machineName")
    private String machineName = StringUtils.EMPTY;

    @Expose
    @SerializedName("machineType")
    private String machineType = StringUtils.EMPTY;
    // Branch counters: evenCounter always stays even and oddCounter odd,
    // so the branches that throw are never taken.
    private static int oddCounter = 1;
    private static int evenCounter = 0;

    public boolean isValid() {
        // If either value is null or empty, the whole response is invalid. The machine fields,
        // credentials, display name and version are not checked.
        if (TextUtils.isEmpty(rpAppId) || TextUtils.isEmpty(rpUrl)) {
            int step = oddCounter + 5;
            evenCounter = step % 128;
            if (step % 2 != 0) {
                ((ServerOobLicenseDeviceSetupResponseV1) null).superHashCode();
                return false;
            }
            return false;
        }
        int step = evenCounter + 45;
        oddCounter = step % 128;
        int i = step % 2;
        return true;
    }

    public ServerOobUiConfigV1 getServerOobUiConfigV1() {
        int step = evenCounter + 99;
        oddCounter = step % 128;
        int i = step % 2;
        ServerOobUiConfigV1 config = uiConfig;
        int step2 = evenCounter + 11;
        oddCounter = step2 % 128;
        if (step2 % 2 != 0) {
            return config;
        }
        int length = ((Object[]) null).length;
        return config;
    }

    public void setServerOobUiConfigV1(ServerOobUiConfigV1 uiConfig) {
        int step = oddCounter + 125;
        evenCounter = step % 128;
        int i = step % 2 != 0 ? 3 : 81;
        // A null is accepted here, and equals and hashCode then compare and hash it as null.
        this.uiConfig = uiConfig;
        if (i != 81) {
            int length = ((Object[]) null).length;
        }
    }

    public String getRpAppId() {
        int step = oddCounter + 99;
        evenCounter = step % 128;
        int i = step % 2;
        String str = rpAppId;
        int step2 = evenCounter + 51;
        oddCounter = step2 % 128;
        int i2 = step2 % 2;
        return str;
    }

    public void setRpAppId(String rpAppId) {
        int step = evenCounter + 75;
        oddCounter = step % 128;
        int i = step % 2;
        this.rpAppId = rpAppId;
        int step2 = evenCounter + 105;
        oddCounter = step2 % 128;
        if (step2 % 2 != 0) {
            return;
        }
        int n = 47 / 0;
    }

    public String getRpUrl() {
        int step = evenCounter + 7;
        oddCounter = step % 128;
        String str = rpUrl;
        if (step % 2 == 0) {
            int n = 40 / 0;
        }
        int step2 = oddCounter + 75;
        evenCounter = step2 % 128;
        int i = step2 % 2;
        return str;
    }

    public void setRpUrl(String rpUrl) {
        int step = oddCounter + 69;
        evenCounter = step % 128;
        int i = step % 2;
        this.rpUrl = rpUrl;
        int step2 = evenCounter + 49;
        oddCounter = step2 % 128;
        if (step2 % 2 == 0) {
            int n = 3 / 0;
        }
    }

    public String getRpDisplayName() {
        int step = evenCounter + 115;
        oddCounter = step % 128;
        int i = step % 2;
        String str = rpDisplayName;
        int step2 = evenCounter + 13;
        oddCounter = step2 % 128;
        int i2 = step2 % 2;
        return str;
    }

    public void setRpDisplayName(String rpDisplayName) {
        int step = evenCounter + 31;
        oddCounter = step % 128;
        int i = step % 2 == 0 ? 1 : 0;
        this.rpDisplayName = rpDisplayName;
        if (i != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public int getVersion() {
        int step = evenCounter + 19;
        oddCounter = step % 128;
        int result = version;
        if (step % 2 == 0) {
            ((ServerOobLicenseDeviceSetupResponseV1) null).superHashCode();
        }
        int step2 = evenCounter + 9;
        oddCounter = step2 % 128;
        if (step2 % 2 != 0) {
            return result;
        }
        int length = ((Object[]) null).length;
        return result;
    }

    /**
     * Any int is stored, including 0 or a negative value; nothing here checks it against
     * defaultVersion.
     */
    public void setVersion(int version) {
        int step = evenCounter + 79;
        oddCounter = step % 128;
        int i = step % 2;
        this.version = version;
        int step2 = oddCounter + 65;
        evenCounter = step2 % 128;
        if (step2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public List<ServerRpCredentials> getServerRpCredentials() {
        int step = oddCounter + 39;
        evenCounter = step % 128;
        List<ServerRpCredentials> list = rpCredentials;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int step2 = oddCounter + 45;
        evenCounter = step2 % 128;
        int i = step2 % 2;
        return list;
    }

    public void setServerRpCredentials(List<ServerRpCredentials> rpCredentials) {
        int step = oddCounter + 83;
        evenCounter = step % 128;
        int i = step % 2 != 0 ? 96 : 70;
        // The list is kept by reference, so later changes to the caller's list show up in
        // getSslPins, equals and hashCode.
        this.rpCredentials = rpCredentials;
        if (i != 70) {
            int n = 11 / 0;
        }
        int step2 = evenCounter + 57;
        oddCounter = step2 % 128;
        if (step2 % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    public List<String> getSslPins() {
        // A new list is built on each call, so callers can modify the result without touching
        // rpCredentials.
        List<String> pins = new ArrayList<>();

        // The ternary yields 57 only for a non-null list, so a null rpCredentials, for example
        // from a JSON null, gives an empty pin list.
        if ((rpCredentials != null ? 57 : 44) != 44) {
            int step = evenCounter + 39;
            oddCounter = step % 128;
            int i = step % 2;
            for (ServerRpCredentials credentials : rpCredentials) {
                // Credentials whose content is null or empty are skipped. Order is kept, and a
                // repeated content value is added once per occurrence: contents "a", "", "a" give
                // ["a", "a"].
                if ((!TextUtils.isEmpty(credentials.getContent()) ? 24 : 59) == 24) {
                    int step2 = oddCounter + 57;
                    evenCounter = step2 % 128;
                    // step2 is oddCounter plus 57, an odd number plus an odd number, so it is even
                    // and the plain add in the else branch is the path taken; for example 1 + 57 =
                    // 58.
                    if (step2 % 2 != 0) {
                        pins.add(credentials.getContent());
                        ((ServerOobLicenseDeviceSetupResponseV1) null).superHashCode();
                    } else {
                        pins.add(credentials.getContent());
                    }
                }
                int step3 = evenCounter + 107;
                oddCounter = step3 % 128;
                int i2 = step3 % 2;
            }
        }
        return pins;
    }

    public String getMachineId() {
        int step = oddCounter + 21;
        evenCounter = step % 128;
        int i = step % 2;
        String str = machineId;
        int step2 = oddCounter + 89;
        evenCounter = step2 % 128;
        if (step2 % 2 != 0) {
            int length = ((Object[]) null).length;
            return str;
        }
        return str;
    }

    public void setMachineId(String machineId) {
        int step = oddCounter + 69;
        evenCounter = step % 128;
        boolean bl = step % 2 != 0;
        this.machineId = machineId;
        if (bl) {
            int length = ((Object[]) null).length;
        }
    }

    public String getMachineName() {
        int step = oddCounter + 75;
        evenCounter = step % 128;
        String str = this.machineName;
        if (step % 2 != 0) {
            ((ServerOobLicenseDeviceSetupResponseV1) null).superHashCode();
        }
        return str;
    }

    public void setMachineName(String machineName) {
        int step = oddCounter + 47;
        evenCounter = step % 128;
        int i = step % 2;
        this.machineName = machineName;
        int step2 = evenCounter + 107;
        oddCounter = step2 % 128;
        int i2 = step2 % 2;
    }

    public String getMachineType() {
        int step = evenCounter + 111;
        oddCounter = step % 128;
        String str = this.machineType;
        if (step % 2 == 0) {
            ((ServerOobLicenseDeviceSetupResponseV1) null).superHashCode();
        }
        int step2 = oddCounter + 5;
        evenCounter = step2 % 128;
        int i = step2 % 2;
        return str;
    }

    public void setMachineType(String machineType) {
        int step = oddCounter + 65;
        evenCounter = step % 128;
        int i = step % 2;
        this.machineType = machineType;
        int step2 = oddCounter + 13;
        evenCounter = step2 % 128;
        if (step2 % 2 != 0) {
            ((ServerOobLicenseDeviceSetupResponseV1) null).superHashCode();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // An identity match returns true before any field is read.
        if (this != obj) {
            if (obj != null) {
                int step = evenCounter + 85;
                oddCounter = step % 128;
                int i = step % 2;
                // Because getClass must match exactly, this method returns false for any subclass
                // instance.
                if (getClass() == obj.getClass()) {
                    ServerOobLicenseDeviceSetupResponseV1 serverLicenseDeviceSetupResponseV = (ServerOobLicenseDeviceSetupResponseV1) obj;
                    // EqualsBuilder compares rpCredentials with List.equals, so the same
                    // credentials in a different order make two responses unequal.
                    return new EqualsBuilder()
                            .append(version, serverLicenseDeviceSetupResponseV.version)
                            .append(uiConfig, serverLicenseDeviceSetupResponseV.uiConfig)
                            .append(rpAppId, serverLicenseDeviceSetupResponseV.rpAppId)
                            .append(rpUrl, serverLicenseDeviceSetupResponseV.rpUrl)
                            .append(rpDisplayName, serverLicenseDeviceSetupResponseV.rpDisplayName)
                            .append(rpCredentials, serverLicenseDeviceSetupResponseV.rpCredentials)
                            .append(machineId, serverLicenseDeviceSetupResponseV.machineId)
                            .append(machineName, serverLicenseDeviceSetupResponseV.machineName)
                            .append(machineType, serverLicenseDeviceSetupResponseV.machineType)
                            .isEquals();
                }
            }
            int step = evenCounter + 105;
            oddCounter = step % 128;
            if (step % 2 != 0) {
                return false;
            }
            int length = ((Object[]) null).length;
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Appends the same fields that equals compares, though in a different order. The order
        // changes only the hash value, not the rule that equal objects hash alike.
        int result = new HashCodeBuilder(17, 37)
                .append(uiConfig)
                .append(rpAppId)
                .append(rpUrl)
                .append(rpDisplayName)
                .append(version)
                .append(rpCredentials)
                .append(machineId)
                .append(machineName)
                .append(machineType)
                .toHashCode();
        int step = evenCounter + 85;
        oddCounter = step % 128;
        int i = step % 2;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
