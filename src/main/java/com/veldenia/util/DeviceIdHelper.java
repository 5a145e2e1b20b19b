/*
 * Static, stateless lookup of the device identifier stored in Android secure settings, read
 * through the caller's content resolver.
 */
package com.veldenia.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {

    /** The device's Android id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
