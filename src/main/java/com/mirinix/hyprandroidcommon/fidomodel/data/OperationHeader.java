/*
 * Holds the header of a protocol message, serialized to JSON under the keys upv, op, appID and
 * serverData, and checks it with isValid before use. The no-argument constructor starts with a new
 * Version, no operation or appId and an empty serverData, so a default header fails isValid until
 * an operation is set. equals and hashCode are built from the same four fields, so equal headers
 * give equal hash codes and work as keys in hash collections.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class OperationHeader extends BaseJsonObject {
    private static final long serialVersionUID = 0x002a;

    @SerializedName("upv")@Expose private Version version;
    @SerializedName("op")@Expose private Operation operation;
    @SerializedName("appID")@Expose private String appId;
    @SerializedName("serverData")@Expose private String serverData;

    public OperationHeader() {
        version = new Version();
        operation = null;
        appId = null;
        serverData = "";
    }

    public OperationHeader(Version version, Operation operation, String appId, String serverData) {
        this.version = version;
        this.operation = operation;
        this.appId = appId;
        this.serverData = serverData;
    }

    /**
     * The checks run in a fixed order and return false at the first failure: operation, then
     * version against HyprUafFidoData.SUPPORTED_UPV_VERSIONS, then serverData only when
     * useServerData is true, then appId. For example, a header with a valid version and appId but
     * a null operation fails at the first step, and the later checks are not evaluated.
     */
    public boolean isValid(boolean useServerData) {
        // operation is mandatory
        if (!(operation != null)) {
            return false;
        }
        // version is mandatory
        if (!(version != null && version.isValid(HyprUafFidoData.SUPPORTED_UPV_VERSIONS))) {
            return false;
        }
        // Passing false skips the serverData check entirely, so any serverData value, including
        // null, is accepted.
        if (useServerData && !isValidServerData(serverData)) {
            return false;
        }
        // appID is mandatory field
        if (isValidAppId(appId)) {
            return true;
        }
        return false;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Operation getOp() {
        return operation;
    }

    public void setOp(Operation operation) {
        this.operation = operation;
    }

    public String getAppID() {
        return appId;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public String getServerData() {
        return serverData;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OperationHeader o = (OperationHeader)obj;
        // Fields are compared with their own equals, and EqualsBuilder stops comparing once one
        // pair differs.
        return new EqualsBuilder()
                .append(version, o.version)
                .append(operation, o.operation)
                .append(appId, o.appId)
                .append(serverData, o.serverData)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // With the seeds 17 and 37, each append multiplies the running total by 37 and adds that
        // field's hash, so field order changes the result.
        return new HashCodeBuilder(17, 37)
                .append(version)
                .append(operation)
                .append(appId)
                .append(serverData)
                .toHashCode();
    }

}
