package com.fenlenix.cloud.client.device.models;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistration
{
	/**
	 * The os of the device
	 */
	@SerializedName("os")
	protected String os;
	/**
	 * Operation system version
	 */
	@SerializedName("osVersion")
	protected String osVersion;
	/**
	 * The type of the device
	 */
	@SerializedName("deviceType")
	protected String deviceType;
	/**
	 * The model of the device
	 */
	@SerializedName("deviceModel")
	protected String deviceModel;
	/**
	 * The name of the device
	 */
	@SerializedName("deviceName")
	protected String deviceName;
	/**
	 * Platform data by OS
	 */
	@SerializedName("platformData")
	protected PlatformData platformData;
	/**
	 * The app version
	 */
	
	@SerializedName("appVersion")
	protected String appVersion;
	/**
	 * The app ID
	 */
	@SerializedName("appId")
	protected String appId;

	/**
	 * Extended user information
	 */
	@SerializedName("userData")
	protected String userData;

	/**
	 * Gets os.
	 *
	 * @return the os of the device
	 */
	public String getOs()
	{
		return os;
	}

	/**
	 * Sets os.
	 *
	 * @param os the os of the device
	 */
	public void setOs(String os)
	{
		this.os = os;
	}

	/**
	 * Gets os version.
	 *
	 * @return the os version
	 */
	public String getOsVersion()
	{
		return osVersion;
	}

	/**
	 * Sets os version.
	 *
	 * @param osVersion the os version
	 */
	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}


	/**
	 * Gets device type.
	 *
	 * @return the type of the device
	 */
	public String getDeviceType()
	{
		return deviceType;
	}

	/**
	 * Sets device type.
	 *
	 * @param deviceType the type of the device
	 */
	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	/**
	 * Gets device model.
	 *
	 * @return the model of the device
	 */
	public String getDeviceModel()
	{
		return deviceModel;
	}

	/**
	 * Sets device model.
	 *
	 * @param deviceModel the model of the device
	 */
	public void setDeviceModel(String deviceModel)
	{
		this.deviceModel = deviceModel;
	}

	/**
	 * Gets device name.
	 *
	 * @return the name of the device
	 */
	public String getDeviceName()
	{
		return deviceName;
	}

	/**
	 * Sets device name.
	 *
	 * @param deviceName the name of the device
	 */
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	/**
 	* Gets platform data.
 	*
 	* @return the PlatformData
 	*/
	public PlatformData getPlatformData() { return platformData; }

	/**
	 * Sets platform data.
	 *
	 * @param platformData   PlatformData
	 */
	public void setPlatformData(PlatformData platformData) { this.platformData = platformData; }

	/**
	* Gets app version.
	*
	* @return the app version
	*/
	public String getAppVersion()
	{
		return appVersion;
	}

	/**
	 * Sets app version
	 *
	 * @param appAlias the app version
	 */
	public DeviceRegistration setAppVersion(String appAlias)
	{
		this.appVersion = appAlias;
		// Returning this lets calls chain, e.g. reg.setAppVersion(v).setAppId(id).setUserData(u).
		// The older setters such as setOs return void and cannot be chained.
		return this;
	}

	/**
	 * Gets app Id
	 *
	 * @return the app unique ID
	 */
	public String getAppId() { return appId; }

	/**
	 * Sets app Id
	 *
	 * @param appId App's Id
	 */
	public DeviceRegistration setAppId(String appId)
	{
		this.appId = appId;
		return this;
	}

	/**
	 * Gets userData
	 *
	 * @return the user data
	 */
	public String getUserData() { return userData;}

	/**
	 * Sets userData
	 *
	 * @param userData the user data
	 */
	public DeviceRegistration setUserData(String userData)
	{
		this.userData = userData;
		return this;
	}

	/**
	 * Creates String representation of <code>DeviceRegistration</code>
	 * @return String representation of this object
	 */
	@Override
	public String toString()
	{
		// A null field prints as the text null inside quotes, e.g. os='null', so an unset value
		// looks the same as the string "null". The output includes deviceName and userData
		// verbatim.
		return "DeviceRegistration{" +
				"os='" + os + '\'' +
				", osVersion='" + osVersion + '\'' +
				", deviceType='" + deviceType + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", deviceName='" + deviceName + '\'' +
				", platformData=" + platformData +
				", appVersion='" + appVersion + '\'' +
				", appId='" + appId + '\'' +
				", userData='" + userData + '\'' +
				'}';
	}
}
