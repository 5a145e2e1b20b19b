/*
 * Extends the device registration payload with an array of push tokens, serialized under the JSON
 * key pushTokens; the setter returns this for chaining.
 */
package com.fenlenix.cloud.client.device.models;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationWithTokens extends DeviceRegistration
{
	@SerializedName("pushTokens")
	private PushToken[] pushTokens;

	public PushToken[] getPushTokens()
	{
		return pushTokens;
	}

	public DeviceRegistrationWithTokens setPushTokens(PushToken[] pushTokens)
	{
		this.pushTokens = pushTokens;
		return this;
	}
}
