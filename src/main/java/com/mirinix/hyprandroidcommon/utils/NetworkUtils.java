/*
 * Reports whether the device currently has a connected network by asking the activity's
 * ConnectivityManager for its active network info.
 */
package com.mirinix.hyprandroidcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private static int nextGuard = 1;
    private static int lastGuard = 0;

    /**
     * Returns false when the system service is unavailable or there is no active network. It
     * returns true only when the active network reports isConnected, and the activity serves only
     * as a Context for getSystemService.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Null here means no default network is active, which counts as not connected.
            if (networkInfo == null) {
                return false;
            }
            int i = nextGuard + 121;
            lastGuard = i % 128;
            if (!(i % 2 != 0)) {
                if (!networkInfo.isConnected()) {
                    return false;
                }
            } else {
                boolean connected = networkInfo.isConnected();
                try {
                    int length = ((Object[]) null).length;
                    if (!connected) {
                        return false;
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
            return true;
        }
        int i2 = lastGuard + 79;
        nextGuard = i2 % 128;
        int i3 = i2 % 2;
        return false;
    }

}
