package com.sylatix.biometrics;

import android.text.TextUtils;

/**
 * Configuration class
 */
public class IdCheckConfig {

    /**
     * The fixed value returned by getModalityType; nothing can configure it.
     */
    private static final String MODALITY_TYPE = "4";

    private static final String MIS_SERVER_URL = "MIS_SERVER_URL";

    /**
     * Used to set the MIS Server URL
     *
     * @param url URL exposed by the MIS server
     */
    public static void setMisServerUrl(String url) {
        // The URL is stored as given, with no format check.
        SDKUtils.saveToPref(MIS_SERVER_URL, url);
    }

    /**
     * Get the MIS Server url
     *
     * @return the stored MIS server URL
     */
    public static String getMisServerUrl() {
        return SDKUtils.getStringFromPref(MIS_SERVER_URL);
    }

    /**
     * Stores a configuration value when both key and value are non-empty
     *
     * @param key   unique identifier
     * @param value value for the identifier
     */
    public static void setConfiguration(String key, String value) {
        // A null or empty key or value is ignored without notice, so this cannot clear a stored
        // value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            SDKUtils.saveToPref(key, value);
        }
    }


    /**
     * Returns the supported BioMetrics authentication mode
     *
     * @return type of authentication supported by the SDK
     */
    public static String getModalityType() {
        return MODALITY_TYPE;
    }

}
