/*
 * Mutable bean carrying four string attributes of a resource: its id, description, scope and
 * version. Each setter stores its value and returns the same instance so calls can be chained, and
 * no field is checked, so any of them may be null.
 */
package com.fenlenix.cloud.client.idcm.model;

/**
 * Entity that represents resource information
 *
 */
public class ResourceInfo {
    private String resourceId;
    private String description;
    private String scope;
    private String version;

    public String getResourceId() {
        return resourceId;
    }

    public ResourceInfo setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ResourceInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getScope() {
        return scope;
    }

    public ResourceInfo setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ResourceInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a field that was never set shows up as the
        // text null inside quotes rather than being left out.
        return "ResourceInfo{" +
                "resourceId='" + resourceId + '\'' +
                ", description='" + description + '\'' +
                ", scope='" + scope + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
