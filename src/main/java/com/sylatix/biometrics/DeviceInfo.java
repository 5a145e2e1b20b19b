/*
 * Builds the device description that the SDK reports. It centres on a random identifier that is
 * generated once and kept in preferences, so it survives restarts. getSDKInfo puts that identifier
 * into a JSON object together with build properties, screen metrics, the chosen language, the app
 * version and resource values. Both methods take their Context from IdCheckService, so it must
 * hold a context before either is called.
 */
package com.sylatix.biometrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    private DeviceInfo() {
        // empty constructor to avoid object creation
    }

    /**
     * @return Fingerprint of the device.
     */
    public static String getDeviceFingerprint() {
        // A stored identifier is reused. A missing or empty one leads to a new random UUID being
        // saved, so every later call returns that same value.
        String id = SDKUtils.getStringFromPref("UUID");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SDKUtils.saveToPref("UUID", id);
        }
        return id;
    }

    /**
     * @return SDK specific device data.
     */
    public static JSONObject getSDKInfo() {
        try {
            Context context = IdCheckService.getContext();
            String deviceFingerprint = getDeviceFingerprint();
            JSONObject deviceInfo = new JSONObject();

            deviceInfo.put("deviceFingerprint", deviceFingerprint);
            // OSVersion is the numeric API level sent as text, for example "33", not the release
            // name.
            deviceInfo.put("OSVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));

            //Model Info
            deviceInfo.put("modelInfo", android.os.Build.MODEL);
            //SDK version
            deviceInfo.put("sdkVersion", "3.3.2");
            //App info
            deviceInfo.put("appInfo", context.getPackageName());
            //AppVersion
            deviceInfo.put("appVersion", getAppVersion());
            //Device Capabilities
            deviceInfo.put("deviceCapabilities", "1,2,3,4");
            //Type
            deviceInfo.put("type", "Android");
            //Make
            deviceInfo.put("make", android.os.Build.MANUFACTURER);
            //Screen size
            DisplayMetrics metrics = IdCheckService.getContext().getResources().getDisplayMetrics();
            deviceInfo.put("screenWidth", String.valueOf(metrics.widthPixels));
            deviceInfo.put("screenHeight", String.valueOf(metrics.heightPixels));
            //Language
            Locale current = Locale.getDefault();
            // A language code saved in preferences takes precedence. Otherwise the default
            // locale's toString form is sent, such as "en_US".
            if (!TextUtils.isEmpty(SDKUtils.getStringFromPref("languageCode"))) {
                String langCode = SDKUtils.getStringFromPref("languageCode");
                deviceInfo.put("language", langCode);
            } else {
                deviceInfo.put("language", current.toString());
            }
            //vendor versions
            deviceInfo.put("vendorCoreVersion", "4.2.6Adp");
            deviceInfo.put("vendorADPVersion", "3.6.0");
            // vendorVersion is read from resources and stored as a JSON integer, unlike the
            // string-valued fields above.
            int vendorVersion = context.getResources().getInteger(R.integer.idcm_mc_vendor_version);
            deviceInfo.put("vendorVersion", vendorVersion);
            return deviceInfo;
        } catch (JSONException e) {
            // Any JSONException yields null rather than a partly filled object, so callers must
            // handle a null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retrieve current version of the app from the manifest
     *
     * @return app version
     */
    public static String getAppVersion() {
        String version;
        String packageName = IdCheckService.getContext().getPackageName();
        try {
            PackageInfo packageInfo = IdCheckService.getContext().getPackageManager().getPackageInfo(packageName, 0);
            version = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version = "1.0";
        }
        return version;
    }
}
