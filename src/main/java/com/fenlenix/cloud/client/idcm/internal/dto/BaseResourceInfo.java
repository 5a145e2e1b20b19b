/*
 * Describes a resource by id, description, scope and version, all strings mapped by Gson, and
 * AccountData uses it for its terms. It has chainable setters but no toString override, so
 * printing it yields Object's default text.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

public class BaseResourceInfo {

    @SerializedName(value = "resourceId")
    private String resourceId;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "scope")
    private String scope;

    /**
     * Version is kept as a string, so any numeric comparison of versions is left to callers.
     */
    @SerializedName(value = "version")
    private String version;

    /**
     * Empty constructor that Gson can call before it sets the fields from JSON.
     */
    public BaseResourceInfo() {
    }

    public String getResourceId() {
        return resourceId;
    }

    public BaseResourceInfo setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseResourceInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getScope() {
        return scope;
    }

    public BaseResourceInfo setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public BaseResourceInfo setVersion(String version) {
        this.version = version;
        return this;
    }
}
