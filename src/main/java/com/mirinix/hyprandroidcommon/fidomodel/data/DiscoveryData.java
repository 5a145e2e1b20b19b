/*
 * Holds a client discovery record that Gson maps to and from JSON through the serialized names on
 * its four fields: supported versions, client vendor, client version and available authenticators.
 * The no-argument constructor gives every field an empty, non-null value. The full constructor and
 * the setters store whatever they are given, null included. isValid and isAaidValid read only the
 * authenticator list, and equals and hashCode cover the same four fields, so equal objects hash
 * alike.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DiscoveryData extends BaseJsonObject {
    private static final long serialVersionUID = 42L;
    @Expose
    @SerializedName("supportedUAFVersions")
    private List<Version> supportedUafVersions;
    @Expose
    @SerializedName("clientVendor")
    private String clientVendor;
    @Expose
    @SerializedName("clientVersion")
    private Version clientVersion;
    @Expose
    @SerializedName("availableAuthenticators")
    private List<Authenticator> availableAuthenticators;

    /**
     * Empty defaults mean a new instance reports isValid false, since its authenticator list has
     * no entries, and isAaidValid false for any id.
     */
    public DiscoveryData() {
        this.supportedUafVersions = new ArrayList<>();
        this.clientVendor = "";
        this.clientVersion = new Version();
        this.availableAuthenticators = new ArrayList<>();
    }

    /**
     * The lists are kept as passed, not copied, so later changes the caller makes to them show
     * through this object, and null arguments are stored unchanged.
     */
    public DiscoveryData(List<Version> supportedUafVersions, String clientVendor, Version clientVersion, List<Authenticator> availableAuthenticators) {
        this.supportedUafVersions = supportedUafVersions;
        this.clientVendor = clientVendor;
        this.clientVersion = clientVersion;
        this.availableAuthenticators = availableAuthenticators;
    }

    /**
     * Valid only when at least one authenticator is present; the versions, vendor and client
     * version are not checked, so a record with an empty vendor but one authenticator still
     * passes.
     */
    public boolean isValid() {
        if (availableAuthenticators == null) {
            return false;
        }
        return availableAuthenticators.size() > 0;
    }

    public List<Version> getSupportedUafVersions() {
        return this.supportedUafVersions;
    }

    public void setSupportedUafVersions(List<Version> supportedUafVersions) {
        this.supportedUafVersions = supportedUafVersions;
    }

    public String getClientVendor() {
        return this.clientVendor;
    }

    public void setClientVendor(String clientVendor) {
        this.clientVendor = clientVendor;
    }

    public Version getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(Version clientVersion) {
        this.clientVersion = clientVersion;
    }

    public List<Authenticator> getAvailableAuthenticators() {
        return this.availableAuthenticators;
    }

    public void setAvailableAuthenticators(List<Authenticator> availableAuthenticators) {
        this.availableAuthenticators = availableAuthenticators;
    }

    /**
     * Walks the authenticators in order and returns true at the first whose aaid equals the
     * argument; a null list or no match gives false.
     */
    public boolean isAaidValid(String aaid) {
        if ((this.availableAuthenticators != null)) {
            Iterator<Authenticator> it = this.availableAuthenticators.iterator();
            while (it.hasNext()) {
                if (it.next().getAaid().equals(aaid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            DiscoveryData that = (DiscoveryData) o;
            return new EqualsBuilder().append(this.supportedUafVersions, that.supportedUafVersions).append(this.clientVendor, that.clientVendor).append(this.clientVersion, that.clientVersion).append(this.availableAuthenticators, that.availableAuthenticators).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.supportedUafVersions).append(this.clientVendor).append(this.clientVersion).append(this.availableAuthenticators).toHashCode();
    }
}
