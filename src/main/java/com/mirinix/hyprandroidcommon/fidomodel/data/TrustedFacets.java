/*
 * One version-and-ids entry of a trusted facets list, mapped to JSON through its field
 * annotations.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the trusted facets list: {"version": {...}, "ids": [facet ids]}.
 */
public class TrustedFacets extends BaseJsonObject {
    private static final long serialVersionUID = 42L;

    @Expose
    @SerializedName("version")
    private Version version;

    @Expose
    @SerializedName("ids")
    private List<String> ids;

    /**
     * A default-built entry has version 0.0 and an empty, mutable id list, so neither getter
     * returns null.
     */
    public TrustedFacets() {
        this.version = new Version();
        this.ids = new ArrayList<>();
    }

    /**
     * Stores both references as given. Null arguments make the getters return null, and later
     * changes to the caller's list show through getIds.
     */
    public TrustedFacets(Version version, List<String> ids) {
        this.version = version;
        this.ids = ids;
    }

    public Version getVersion() {
        return version;
    }

    public List<String> getIds() {
        return ids;
    }
}
