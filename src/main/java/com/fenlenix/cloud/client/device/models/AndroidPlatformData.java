/*
 * Snapshot of the device's Android properties for the registration request, serialized by Gson
 * under the keys its @SerializedName annotations give. The only way to fill an instance is from,
 * which copies each value out of a DeviceInfo once; there are no setters, so the object keeps the
 * values as copied. The getters and toString read the same eleven fields.
 */
package com.fenlenix.cloud.client.device.models;

import com.fenlenix.cloud.client.commons.device.models.DeviceInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Representing specific Android platform data based on the platform of the device the registration request is made from
 */

public class AndroidPlatformData
{
    /**
     * Builds a fresh object on each call, and later changes to the DeviceInfo do not reach it.
     */
    public static AndroidPlatformData from(DeviceInfo deviceInfo) {
        AndroidPlatformData data = new AndroidPlatformData();
        data.build = deviceInfo.getBuild();
        data.manufacturer = deviceInfo.getManufacturer();
        data.apiLevel = deviceInfo.getApiLevel();
        data.device = deviceInfo.getDevice();
        data.serial = deviceInfo.getSerial();
        data.brand = deviceInfo.getBrand();
        data.androidId = deviceInfo.getAndroidId();
        data.product = deviceInfo.getProduct();
        data.hardware = deviceInfo.getHardware();
        data.type = deviceInfo.getType();
        data.nfcCapable = deviceInfo.getNfcCapable();
        return data;
    }

    public String getBuild() { return build; }

    public String getManufacturer() { return manufacturer; }

    public String getApiLevel() { return apiLevel; }

    public String getDevice() { return device; }

    public String getSerial() { return serial; }

    public String getBrand() { return brand; }

    public String getAndroidId() { return androidId; }

    public String getProduct() { return product; }

    public String getHardware() { return hardware; }

    public String getType() { return type; }

    public boolean isNfcCapable() { return nfcCapable; }

    @SerializedName("build")
    private String build;
    @SerializedName("manufacturer")
    private String manufacturer;
    /**
     * The JSON key is all lower-case "apilevel", unlike the camel-case Java field and other
     * camel-case keys such as androidId.
     */
    @SerializedName("apilevel")
    private String apiLevel;
    @SerializedName("device")
    private String device;
    @SerializedName("serial")
    private String serial;
    @SerializedName("brand")
    private String brand;
    @SerializedName("androidId")
    private String androidId;
    @SerializedName("product")
    private String product;
    @SerializedName("hardware")
    private String hardware;
    @SerializedName("type")
    private String type;
    /**
     * A primitive, so when Gson reads a body without this key it stays false.
     */
    @SerializedName("nfcCapable")
    private boolean nfcCapable;

    @Override
    public String toString() {
        // Prints apiLevel under its Java name, not under the JSON key apilevel.
        return "AndroidPlatformData{" +
                "build='" + build + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", apiLevel='" + apiLevel + '\'' +
                ", device='" + device + '\'' +
                ", serial='" + serial + '\'' +
                ", brand='" + brand + '\'' +
                ", androidId='" + androidId + '\'' +
                ", product='" + product + '\'' +
                ", hardware='" + hardware + '\'' +
                ", type='" + type + '\'' +
                ", nfcCapable=" + nfcCapable +
                '}';
    }
}
