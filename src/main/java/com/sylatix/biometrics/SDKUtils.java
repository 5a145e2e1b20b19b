package com.sylatix.biometrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sylatix.biometrics.root.RootDetector;

import java.util.Set;

/**
 * Utility class.
 */
public class SDKUtils {

    /**
     * Save a string to preference.
     *
     * @param prefKey Key to be used to fetch the value.
     * @param value   string value to save in pref.
     * @return true if saving is successful.
     */
    public static boolean saveToPref(String prefKey, String value) {
        // commit() writes synchronously and returns whether the write succeeded. removeFromPref
        // and clearPref use apply() instead, which returns nothing and writes later.
        return IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                edit().
                putString(prefKey, value).
                commit();
    }

    /**
     * Save an int to preference.
     *
     * @param prefKey Key to be used to fetch the value.
     * @param value   int value to save in pref.
     * @return true if saving is successful.
     */
    public static boolean saveIntToPref(String prefKey, int value) {
        return IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                edit().
                putInt(prefKey, value).
                commit();
    }

    /**
     * The stored set must not be changed by the caller after it is passed here.
     */
    public static boolean saveSetToPref(String prefKey, Set<String> value) {
        return IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                edit().
                putStringSet(prefKey, value).
                commit();
    }

    public static void removeFromPref(String prefKey) {
        IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                edit().
                remove(prefKey).
                apply();
    }

    /**
     * Clear all values in the preference.
     */
    public static void clearPref() {
        // This removes every key in the PREF file, including the pinning cert and the ints and
        // sets saved by the other helpers.
        SharedPreferences.Editor sharedPreferences = IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).edit();
        sharedPreferences.clear();
        sharedPreferences.apply();
        Log.d("SDKUtils", IdCheckParamKey.PREF + " Preferences cleared.");
    }

    /**
     * Fetch value from preference.
     *
     * @param prefKey Key to be used to fetch the value.
     * @return The value for the fetch key.
     */
    public static String getStringFromPref(String prefKey) {
        // Returns null when the key is absent.
        return IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                getString(prefKey, null);
    }

    /**
     * Fetch int value from preference.
     *
     * @param prefKey Key to be used to fetch the value.
     * @return The int value for the fetch key.
     */
    static int getIntFromPref(String prefKey) {
        // Returns 0 when the key is absent, which cannot be told apart from a stored 0.
        return IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                getInt(prefKey, 0);
    }

    /**
     * Fetch value set from preference.
     *
     * @param prefKey Key to be used to fetch the value.
     * @return The value set for the fetch key.
     */
    public static Set<String> getSetFromPref(String prefKey) {
        // Returns null when absent. The returned set must not be modified; copy it before changing
        // it.
        return IdCheckService.getContext().
                getSharedPreferences(IdCheckParamKey.PREF, Context.MODE_PRIVATE).
                getStringSet(prefKey, null);
    }

    /**
     * Util method for checking network connectivity.
     *
     * @return true, if network is connected.
     */
    public static boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) IdCheckService.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // This is null when there is no active network. A connection that is still being set up
        // also counts as online.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Check if device is rooted
     *
     * @return true, if device is rooted
     */
    public static boolean isDeviceRooted() {
        return RootDetector.isDeviceRooted();
    }

}
