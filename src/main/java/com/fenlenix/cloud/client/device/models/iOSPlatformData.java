/*
 * Carries the iOS-specific device details that PlatformData serializes under the ios key. Seven
 * string fields map one-to-one to JSON keys with the same names, and each setter stores its value
 * and returns this, so an instance can be filled in one chained expression. No field is checked or
 * given a default, so any value left unset stays null.
 */
package com.fenlenix.cloud.client.device.models;

import com.google.gson.annotations.SerializedName;

/**
 * Representing specific iOS platform data based on the platform of the device the registration request is made from
 */

public class iOSPlatformData
{
    public String getSystemName() { return systemName; }
    public iOSPlatformData setSystemName(String systemName) { this.systemName = systemName; return this; }

    public String getSystemVersion() { return systemVersion; }
    public iOSPlatformData setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; return this; }

    public String getModelId() { return modelId; }
    public iOSPlatformData setModelId(String modelId) { this.modelId = modelId; return this; }

    public String getModelDescription() { return modelDescription; }
    public iOSPlatformData setModelDescription(String modelDescription) { this.modelDescription = modelDescription; return this; }

    public String getUserInterfaceIdiom() { return userInterfaceIdiom; }
    public iOSPlatformData setUserInterfaceIdiom(String userInterfaceIdiom) { this.userInterfaceIdiom = userInterfaceIdiom; return this; }

    public String getIdentifierForVendor() { return identifierForVendor; }
    public iOSPlatformData setIdentifierForVendor(String identifierForVendor) { this.identifierForVendor = identifierForVendor; return this; }

    public String getName() { return name; }
    public iOSPlatformData setName(String name) {this.name = name; return this;}

    /**
     * The accessors above use these fields; Java allows field declarations after the methods that
     * use them, so this order has no effect on behaviour.
     */
    @SerializedName("systemName")
    private String systemName;
    @SerializedName("systemVersion")
    private String systemVersion;
    @SerializedName("modelId")
    private String modelId;
    @SerializedName("modelDescription")
    private String modelDescription;
    @SerializedName("userInterfaceIdiom")
    private String userInterfaceIdiom;
    @SerializedName("identifierForVendor")
    private String identifierForVendor;
    @SerializedName("name")
    private String name;

    /**
     * Lists all seven fields in declaration order; an unset field prints as 'null' inside the
     * quotes, for example systemName='null'.
     */
    @Override
    public String toString() {
        return "iOSPlatformData{" +
                "systemName='" + systemName + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelDescription='" + modelDescription + '\'' +
                ", userInterfaceIdiom='" + userInterfaceIdiom + '\'' +
                ", identifierForVendor='" + identifierForVendor + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
