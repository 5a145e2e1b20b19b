/*
 * Gathers Android device and hosting-app facts into a DeviceInfo through static helpers, with no
 * state kept between calls. getDeviceInfo reads Build constants directly and calls the helpers for
 * form factor, device name, Bluetooth name, Android ID and NFC support, chaining the DeviceInfo
 * setters. App id, version and user data are filled only when AppInfo.get yields a result.
 * getFormFactor relies on getScreenInches and falls back to PHONE on failure, and getDeviceName
 * relies on capitalize.
 */
package com.fenlenix.cloud.client.commons.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.fenlenix.cloud.client.commons.device.models.AppInfo;
import com.fenlenix.cloud.client.commons.device.models.DeviceInfo;
import com.fenlenix.cloud.client.commons.device.models.FormFactor;

import timber.log.Timber;

/**
 * Extracts Android device information.
 */
public class DeviceInfoProvider {

    private static final double DE_TABLET_INCHES_LIMIT = 6.5; //if bigger than this number, it's a tablet
    /**
     * An empty JSON object, stored as userData whenever app info is available.
     */
    private static final String EMPTY_USER_DATA = "{}";


    /**
     * Collects information about the device and the hosting android app.
     *
     * @param appContext application context
     * @return device and app related data specific to android.
     */
    public static DeviceInfo getDeviceInfo(Context appContext) {
        DeviceInfo deviceInfo = new DeviceInfo();

        AppInfo appInfo = AppInfo.get(appContext);

        // Serial is never set here, so it keeps DeviceInfo's default; because the Bluetooth
        // fallback passed is null, the Bluetooth name can end up null.
        deviceInfo
                .setOsVersion(Build.VERSION.RELEASE)
                .setFormFactor(getFormFactor(appContext))
                .setModel(Build.MODEL)
                .setName(getDeviceName())
                .setBluetoothName(getBluetoothName(appContext, null))
                .setBuild(Build.ID)
                .setManufacturer(Build.MANUFACTURER)
                .setApiLevel("" + Build.VERSION.SDK_INT)
                .setDevice(Build.DEVICE)
                .setBrand(Build.BRAND)
                .setAndroidId(getAndroidId(appContext))
                .setProduct(Build.PRODUCT)
                .setHardware(Build.HARDWARE)
                .setType(Build.TYPE)
                .setNfcCapable(checkNFCCapabilities(appContext));

        // When AppInfo.get returns null, appId, appVersion and userData all stay null.
        if (appInfo != null) {
            deviceInfo.setAppId(appInfo.getPackageName());
            deviceInfo.setAppVersion(appInfo.getVersionName());
            deviceInfo.setUserData(EMPTY_USER_DATA);
        }

        return deviceInfo;
    }


    /**
     * Reports NFC hardware presence only: an adapter that exists but is switched off still yields
     * true, and a missing NFC service yields false.
     */
    @SuppressLint("MissingPermission")
    private static boolean checkNFCCapabilities(Context context) {
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        if (nfcManager == null) {
            return false;
        }
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        return (nfcAdapter != null);
    }


    /**
     * Reads the ANDROID_ID secure setting as stored by the system; the result may be null.
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * From Android O on, Build.getSerial() is used only when READ_PHONE_STATE is granted;
     * otherwise, and on older versions, the Build.SERIAL field is returned.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getSerialNumber(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int status = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (status != PackageManager.PERMISSION_GRANTED) {
                return Build.SERIAL;
            } else {
                return Build.getSerial();
            }
        } else {
            return Build.SERIAL;
        }
    }


    /**
     * Any exception while measuring, such as a null WindowManager, is logged and the result falls
     * back to PHONE. A diagonal of exactly 6.5 inches already counts as TABLET.
     */
    public static FormFactor getFormFactor(Context context) {
        //inches logic
        try {
            double inches = getScreenInches(context.getApplicationContext());
            if (inches >= DE_TABLET_INCHES_LIMIT) {
                return FormFactor.TABLET;
            }
        } catch (Exception e) {
            Timber.e(e, "Unable to extract form factor");
        }

        return FormFactor.PHONE;
    }


    /**
     * Computes inches the diagonal of the display.
     *
     * @param context Application context
     * @return diagonal of the display in inches
     */
    public static double getScreenInches(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        float densityDPI = dm.densityDpi;

        // densityDPI is a float, so these divisions keep fractions. For 1080 x 2340 pixels at 420
        // dpi: 2340/420 = 5.571 and 1080/420 = 2.571, so the diagonal is sqrt(31.04 + 6.61), about
        // 6.14 inches, which is below the tablet limit. densityDpi is the density bucket the
        // system reports, so the result is an estimate.
        float heightInches = heightPixels / densityDPI;
        float widthInches = widthPixels / densityDPI;

        return Math.sqrt(heightInches * heightInches + widthInches * widthInches);
    }


    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive: manufacturer "acme" with model "acme x1" gives "Acme
        // X1", but with model "ACME X1" it gives "Acme ACME X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Get the Bluetooth name of the device
     *
     * @param ctx   : Activity or App context
     * @param bName : fallback name used when the Bluetooth name is unavailable
     * @return the Bluetooth name, or bName if it cannot be read
     */
    public static String getBluetoothName(Context ctx, String bName) {
        // The setting is read under the key "bluetooth_name"; a null value or any exception leaves
        // the caller's fallback, which may itself be null.
        String name = bName;
        try {
            name = Settings.Secure.getString(ctx.getContentResolver(), "bluetooth_name");
            if (name == null) {
                name = bName;
            }
        } catch (Exception e) {
            // falls back to the given name
            name = bName;
        }
        return name;
    }


    /**
     * Upper-cases the first letter at the start and after each whitespace, leaving all other
     * characters as they are; null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        } else {
            char[] arr = s.toCharArray();
            boolean capitalizeNext = true;

            String phrase = "";

            for (char c : arr) {
                // Characters before the first letter do not clear the flag, so "3d printer"
                // becomes "3D Printer".
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase += Character.toUpperCase(c);
                    capitalizeNext = false;
                    continue;
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }

                phrase += c;
            }

            return phrase;
        }
    }
}
