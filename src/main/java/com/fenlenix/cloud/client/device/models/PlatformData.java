package com.fenlenix.cloud.client.device.models;

import com.google.gson.annotations.SerializedName;

/**
 * Representing specific platform specific data based on the platform of the device the registration request is made from
 */

public class PlatformData
{

    /**
     * By default Gson leaves null members out of its output, so whichever platform is unset is
     * simply absent from the JSON.
     */
    @SerializedName("android")
    private AndroidPlatformData androidPlatformData;

    @SerializedName("ios")
    private iOSPlatformData iOSPlatformData;

    /**
     * Gets AndroidPlatformData.
     *
     * @return the AndroidPlatformData
     */
    public AndroidPlatformData getAndroidPlatformData() { return androidPlatformData; }

    /**
     * Sets android data.
     *
     * @param androidPlatformData Android platform data
     */
    public void setAndroidPlatformData(AndroidPlatformData androidPlatformData) {
        this.androidPlatformData = androidPlatformData;
    }

    public iOSPlatformData getiOSPlatformData()
    {
        return iOSPlatformData;
    }

    /**
     * Unlike setAndroidPlatformData, this setter returns this so calls can be chained.
     */
    public PlatformData setiOSPlatformData(iOSPlatformData iOSPlatformData)
    {
        this.iOSPlatformData = iOSPlatformData;
        return this;
    }
}
