package com.fenlenix.cloud.client.device.models;

import com.fenlenix.cloud.client.commons.device.models.DeviceInfo;

/**
 *<code>DeviceRegistrationRequest</code> object which consists device related information.
 */
public class DeviceRegistrationRequest extends DeviceRegistration
{
	/**
	 * Returns Device registration request from given <code>DeviceInfo</code>.
	 *
	 * @param deviceInfo an object that provides device info.
	 * @return Device registration request.
	 */
	public static DeviceRegistrationRequest fromDeviceInfo(DeviceInfo deviceInfo) {
		DeviceRegistrationRequest deviceRegistration = new DeviceRegistrationRequest();
		deviceRegistration.os = deviceInfo.getOs();
		deviceRegistration.osVersion = deviceInfo.getOsVersion();
		deviceRegistration.deviceModel = deviceInfo.getModel();
		// getFormFactor() must not return null, or this line throws NullPointerException. Its
		// toString() is lower-cased with the default locale, so a value printing as TABLET is sent
		// as tablet.
		deviceRegistration.deviceType = deviceInfo.getFormFactor().toString().toLowerCase();
		deviceRegistration.deviceName = deviceInfo.getName();
		// A new PlatformData is created so that the Android block can be attached below. The iOS
		// part is never set here and stays null.
		deviceRegistration.platformData = new PlatformData();
		deviceRegistration.appId = deviceInfo.getAppId();
		deviceRegistration.appVersion = deviceInfo.getAppVersion();
		deviceRegistration.userData = deviceInfo.getUserData();

		// Only Android platform data is filled in from DeviceInfo.
		AndroidPlatformData androidPlatformData  = AndroidPlatformData.from(deviceInfo);
		deviceRegistration.platformData.setAndroidPlatformData(androidPlatformData);

		return deviceRegistration;
	}
}
