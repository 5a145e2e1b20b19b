/*
 * Keeps test settings in preferences through HyprPrefs, each under its own key beginning
 * "HyprTestDataModel_", and hands them out from one shared instance. Setters write their value
 * regardless of test mode. Every getter first checks isTestModeOn and reads the stored value only
 * when it returns true, otherwise returning its default. Because isTestModeOn returns false,
 * getters give false or an empty string whatever was saved. Setting the license URL, SSL flag or
 * OOB pin flag also records that settings were saved at least once.
 */
package com.mirinix.hyprandroidcommon.test;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

public class HyprTestDataModel implements Serializable {

    private static final long serialVersionUID = 42L;
    private static HyprTestDataModel instance = null;
    private final String tag = "HYPR_CM_" + this.getClass().getSimpleName();

    private HyprTestDataModel() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static HyprTestDataModel getInstance() {
        if (instance == null) {
            instance = new HyprTestDataModel();
        }
        return instance;
    }

    public boolean isSkipUiIterationTest(Context context) {
        if (isTestModeOn()) {
            return HyprPrefs.getSettingsParam(context, "HyprTestDataModel_SkipUiIterationTest", false);
        } else {
            return false;
        }
    }

    public void setIsSkipUiIterationTest(Context context, boolean skipUiIterationModeOn) {
        HyprPrefs.setSettingsParam(context, "HyprTestDataModel_SkipUiIterationTest", skipUiIterationModeOn);
    }

    public String getLicenseUrl(Context context) {
        if (isTestModeOn()) {
            return HyprPrefs.getSettingsParam(context, "HyprTestDataModel_LicenseUrl", "");
        } else {
            return "";
        }
    }

    public void setLicenseUrl(Context context, String url) {
        HyprPrefs.setSettingsParam(context, "HyprTestDataModel_LicenseUrl", url);
        // Records that a setting was saved; setIsSkipUiIterationTest does not do this, so changing
        // only that flag leaves the marker untouched.
        setSavedAtLeastOnce(context, true);
    }

    public boolean isSslOn(Context context) {
        if (isTestModeOn()) {
            return HyprPrefs.getSettingsParam(context, "HyprTestDataModel_UseSslOn", false);
        } else {
            return false;
        }
    }

    public void setSslOn(Context context, boolean on) {
        HyprPrefs.setSettingsParam(context, "HyprTestDataModel_UseSslOn", on);
        setSavedAtLeastOnce(context, true);
    }

    public boolean isUseOobPin(Context context) {
        if (isTestModeOn()) {
            return HyprPrefs.getSettingsParam(context, "HyprTestDataModel_UseOobPin", false);
        } else {
            return false;
        }
    }

    public void setUseOobPin(Context context, boolean on) {
        HyprPrefs.setSettingsParam(context, "HyprTestDataModel_UseOobPin", on);
        setSavedAtLeastOnce(context, true);
    }

    public boolean isSavedAtLeastOnce(Context context) {
        if (isTestModeOn()) {
            return HyprPrefs.getSettingsParam(context, "HyprTestDataModel_SavedAtLeastOnce", false);
        } else {
            return false;
        }
    }

    /**
     * The other setters call this with true; only a caller passing false clears the marker.
     */
    public void setSavedAtLeastOnce(Context context, boolean on) {
        HyprPrefs.setSettingsParam(context, "HyprTestDataModel_SavedAtLeastOnce", on);
    }

    // Test mode is always off in this build.
    public boolean isTestModeOn() {
        return false;
    }
}
