/*
 * Holds a version 1 device setup payload whose fields Gson maps to and from the JSON keys named in
 * each SerializedName. The six machine and session strings start empty, links starts null and
 * defaultActions starts as a new object. isValid accepts a payload only once all six strings are
 * non-empty. equals and hashCode use the same nine fields, so equal payloads hash alike.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerOobVersionedDeviceSetupPayloadV1 extends BaseJsonObject {

    /**
     * Only seeds the version field below; a payload read from JSON can carry another number, and
     * nothing in this class checks it.
     */
    private static final int SCHEMA_VERSION = 1;
    private static final long serialVersionUID = 42;
    @Expose
    @SerializedName("machineId")
    private String machineId = "";
    @Expose
    @SerializedName("machineName")
    private String machineName = "";
    @Expose
    @SerializedName("machineType")
    private String machineType = "";
    @Expose
    @SerializedName("machineUserName")
    private String machineUserName = "";
    @Expose
    @SerializedName("sessionType")
    private String sessionType = "";
    @Expose
    @SerializedName("sessionId")
    private String sessionId = "";
    @Expose
    @SerializedName("version")
    private int version = SCHEMA_VERSION;
    @Expose
    @SerializedName("links")
    private List<Link> links = null;

    @Expose
    @SerializedName("defaultActions")
    private DefaultActions defaultActions = new DefaultActions();

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a field cleared by a setter with null and
        // one left at its "" default both fail. For example, five filled strings with sessionId ""
        // gives false. Version, links and defaultActions are not checked.
        if (TextUtils.isEmpty(machineId) ||
                TextUtils.isEmpty(machineName) ||
                TextUtils.isEmpty(machineType) ||
                TextUtils.isEmpty(machineUserName) ||
                TextUtils.isEmpty(sessionType) ||
                TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return true;
    }

    /**
     * @return The machineId
     */
    public String getMachineId() {
        return machineId;
    }

    /**
     * @param machineId The machineId
     */
    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    /**
     * @return The machineName
     */
    public String getMachineName() {
        return machineName;
    }

    /**
     * @param machineName The machineName
     */
    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * @return The machineType
     */
    public String getMachineType() {
        return machineType;
    }

    /**
     * @param machineType The machineType
     */
    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    /**
     * @return The machineUserName
     */
    public String getMachineUserName() {
        return machineUserName;
    }

    /**
     * @param machineUserName The machineUserName
     */
    public void setMachineUserName(String machineUserName) {
        this.machineUserName = machineUserName;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Any int is stored as given; only the starting value comes from SCHEMA_VERSION.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return The sessionType
     */
    public String getSessionType() {
        return sessionType;
    }

    /**
     * @param sessionType The sessionType
     */
    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * @return The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The links
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * @param links The links
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * @return The defaultActions
     */
    public DefaultActions getDefaultActions() {
        return defaultActions;
    }

    /**
     * @param defaultActions The defaultActions
     */
    public void setDefaultActions(DefaultActions defaultActions) {
        // Null is accepted; equals and hashCode still work because the builders treat two nulls as
        // equal.
        this.defaultActions = defaultActions;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a base instance, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ServerOobVersionedDeviceSetupPayloadV1 other = (ServerOobVersionedDeviceSetupPayloadV1) obj;

        // Fields compare by their own equals, so links must hold equal elements in the same order;
        // a null list equals only another null list.
        return new EqualsBuilder()
                .append(version, other.version)
                .append(machineId, other.machineId)
                .append(machineName, other.machineName)
                .append(machineType, other.machineType)
                .append(machineUserName, other.machineUserName)
                .append(sessionType, other.sessionType)
                .append(sessionId, other.sessionId)
                .append(links, other.links)
                .append(defaultActions, other.defaultActions)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal payloads give equal hashes. Every
        // field is mutable, so changing one after the payload is placed in a hash-based set or map
        // leaves it stored under its old hash.
        return new HashCodeBuilder(17, 37)
                .append(machineId)
                .append(machineName)
                .append(machineType)
                .append(machineUserName)
                .append(sessionType)
                .append(sessionId)
                .append(version)
                .append(links)
                .append(defaultActions).toHashCode();
    }
}
