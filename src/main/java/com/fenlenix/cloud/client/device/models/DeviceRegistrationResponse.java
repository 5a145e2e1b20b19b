package com.fenlenix.cloud.client.device.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response object of device registration containing appInstanceId and the information of the registered device.
 *
 */
public class DeviceRegistrationResponse
{
	/**
	 * Information of device.
	 */
	@SerializedName("deviceInfo")
	private DeviceRegistration deviceRegistration;
	/**
	 * The app instance ID from the registration response
	 */
	@SerializedName("appInstanceId")
	private String appInstanceId;

	/**
	 * Both dates stay as the raw JSON strings. No parsing or format check happens in this class.
	 */
	@SerializedName("creationDate")
	private String creationDate;

	@SerializedName("lastUpdate")
	private String lastUpdate;

	/**
	 * This is null when the JSON has no pushTokens key, because Gson does not supply an empty
	 * list.
	 */
	@SerializedName("pushTokens")
	private List<PushToken> pushTokens;

	/**
	 * Getter for <code>DeviceRegistration</code> instance.
	 *
	 * @return <code>DeviceRegistration</code> instance.
	 */
	public DeviceRegistration getDeviceRegistration() {
		// Read from the JSON key deviceInfo, not deviceRegistration.
		return this.deviceRegistration;
	}

	/**
	 * Setter for <code>DeviceRegistration</code> instance.
	 *
	 * @param deviceRegistration <code>DeviceRegistration</code> instance.
	 */
	public void setDeviceRegistration(DeviceRegistration deviceRegistration) {
		this.deviceRegistration = deviceRegistration;
	}

	/**
	 * Setter for application instance id.
	 *
	 * @param appInstanceId application instance id.
	 */
	public void setAppInstanceId(String appInstanceId) {
		this.appInstanceId = appInstanceId;
	}

	/**
	 * Return application instance id.
	 *
	 * @return application instance id.
	 */
	public String getAppInstanceId() { return appInstanceId; }

	/**
	 * Return the creation date of the device
	 *
	 * @return the creation date of the device
	 */
	public String getCreationDate() { return creationDate; }

	/**
	 * Sets the creation date of the device
	 *
	 * @param creationDate the date of creation of the device
	 */
	public DeviceRegistrationResponse setCreationDate(String creationDate) {
		this.creationDate = creationDate;
		return this;
	}


	/**
	 * Return the last update of the device
	 *
	 * @return the last update of the device
	 */
	public String getLastUpdate() { return lastUpdate; }

	/**
	 * Sets the last update of the device
	 *
	 * @param lastUpdate the date of last update of device
	 */
	public DeviceRegistrationResponse setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
		return this;
	}

	public List<PushToken> getPushTokens()
	{
		// Returns the stored list itself, not a copy, so a caller's changes to it show up in this
		// object.
		return pushTokens;
	}

	public DeviceRegistrationResponse setPushTokens(List<PushToken> pushTokens)
	{
		this.pushTokens = pushTokens;
		return this;
	}

	/**
	 * Creates String representation of <code>DeviceRegistrationResponse</code>
	 * @return String representation of this object
	 */
	@Override
	public String toString() {
		// PushToken does not override toString, so each token prints as its class name and hash
		// code. deviceRegistration prints through its own toString.
		return "DeviceRegistrationResponse{" +
				"deviceRegistration=" + deviceRegistration +
				", appInstanceId='" + appInstanceId + '\'' +
				", creationDate='" + creationDate + '\'' +
				", lastUpdate='" + lastUpdate + '\'' +
				", pushTokens=" + pushTokens +
				'}';
	}
}
