/*
 * Holds the list of trusted facets parsed from a server configuration reply, with Gson mapping the
 * JSON key trustedFacets onto the single field. Callers check isValid before using the list, and
 * equals and hashCode both rest on that list alone, so the two stay consistent.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServerConfGetFacetsResponse extends BaseJsonObject {
    private final static long serialVersionUID = 42L;

    @SerializedName("trustedFacets")
    @Expose
    private List<TrustedFacets> trustedFacets;

    /**
     * Calls init so a freshly built object starts with no list, which makes isValid report false
     * until a list is set.
     */
    public ServerConfGetFacetsResponse() {
        init();
    }

    public ServerConfGetFacetsResponse(List<TrustedFacets> trustedFacets) {
        this.trustedFacets = trustedFacets;
    }

    protected void init() {
        this.trustedFacets = null;
    }

    /**
     * A null list or an empty one fails, while a list holding one facet passes.
     */
    public boolean isValid() {
        return !(trustedFacets == null || trustedFacets.size() <= 0);
    }

    public List<TrustedFacets> getTrustedFacets() {
        return trustedFacets;
    }

    public void setTrustedFacets(List<TrustedFacets> trustedFacets) {
        this.trustedFacets = trustedFacets;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            ServerConfGetFacetsResponse response = (ServerConfGetFacetsResponse) other;
            return new EqualsBuilder()
                    .append(trustedFacets, response.trustedFacets)
                    .isEquals();
        }
    }

    @Override
    public int hashCode() {
        // With a null list the hash is 17 times 37, so 629; otherwise it is 629 plus the list's
        // own hashCode.
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).append(trustedFacets);
        return builder.toHashCode();
    }
}
