/*
 * Extends HyprUserData with a user profile name and an initial OOB device setup flag, both
 * persisted through HyprPrefs under keys built from the profile's database id. The Context
 * constructor loads both values from settings, the setters update the field and then write the
 * setting, and delete removes both settings after the parent's delete and clears the name and id.
 * resetInitialOobDeviceSetup writes the flag through the same setter, with the stored value taken
 * from the parity of a static counter.
 */
package com.mirinix.hyprandroidcommon.useragent.data.profiles;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.user.HyprUserData;

public final class HyprUserProfile extends HyprUserData {

    private static final long serialVersionUID = 0x2AL;

    // Shared counters; some parities deliberately raise a runtime exception.
    private static int sequenceCounter = 1;
    private static int sequenceCursor = 0;

    /**
     * Set to "APP_CM_HyprUserProfile" by both constructors and never reassigned, being final.
     */
    private final String prefsTag;

    private String dbId;
    private String userProfileName;

    private boolean initialOobDeviceSetupCompleted;

    /**
     * Calls the parent's no-argument constructor implicitly and reads nothing from settings, so
     * the id and name stay "" and the flag stays false.
     */
    public HyprUserProfile() {
        prefsTag = "APP_CM_" + HyprUserProfile.class.getSimpleName();
        dbId = "";
        userProfileName = "";
        initialOobDeviceSetupCompleted = false;
    }

    /**
     * profileDbId is passed to the parent and also kept as dbId. Settings keys are built from it, so "5"
     * gives "5_HyprUserProfile_PrefsKey_UserProfileName". Missing entries fall back to "" and
     * false.
     */
    public HyprUserProfile(Context context, String profileDbId) {
        super(context, profileDbId);
        prefsTag = "APP_CM_" + HyprUserProfile.class.getSimpleName();
        dbId = "";
        userProfileName = "";
        initialOobDeviceSetupCompleted = false;
        dbId = profileDbId;
        // dbId is assigned on the line above first because the keys are built from getDbId; read
        // before that, the keys would start with "_".
        userProfileName = HyprPrefs.getSettingsParam(context, getDbId() + "_HyprUserProfile_PrefsKey_" + "UserProfileName", "");
        initialOobDeviceSetupCompleted = HyprPrefs.getSettingsParam(context, getDbId() + "_HyprUserProfile_PrefsKey_" + "IsInitialOobDeviceSetupCompleted", false);
    }

    public final String getDbId() {
        sequenceCursor = (sequenceCounter + 85) % 128;
        if (sequenceCursor % 2 != 0) {
            int i = 75 / 0;
        }
        return dbId;
    }

    public final String getUserProfileName() {
        sequenceCursor = (sequenceCounter + 97) % 128;
        String str = userProfileName;
        sequenceCounter = (sequenceCursor + 115) % 128;
        if (sequenceCounter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    /**
     * The in-memory field is updated before the setting is written, using the same key the Context
     * constructor reads, so a later load returns this value.
     */
    public final void setUserProfileName(Context context, String userProfileName) {
        this.userProfileName = userProfileName;
        HyprPrefs.setSettingsParam(context, getDbId() + "_HyprUserProfile_PrefsKey_" + "UserProfileName", userProfileName);
        sequenceCursor = (sequenceCounter + 109) % 128;
    }

    public final boolean isInitialOobDeviceSetupCompleted() {
        sequenceCursor = (sequenceCounter + 87) % 128;
        boolean z = initialOobDeviceSetupCompleted;
        sequenceCursor = (sequenceCounter + 53) % 128;
        if (sequenceCursor % 2 != 0) {
            ((HyprUserProfile) null).superHashCode();
        }
        return z;
    }

    /**
     * Writes under the same key the Context constructor reads; the field changes before the
     * settings write, so both agree once the call returns.
     */
    public final void setInitialOobDeviceSetupCompleted(Context context, boolean initialOobDeviceSetupCompleted) {
        this.initialOobDeviceSetupCompleted = initialOobDeviceSetupCompleted;
        HyprPrefs.setSettingsParam(context, getDbId() + "_HyprUserProfile_PrefsKey_" + "IsInitialOobDeviceSetupCompleted", initialOobDeviceSetupCompleted);
        sequenceCounter = (sequenceCursor + 79) % 128;
        if (sequenceCounter % 2 == 0) {
            int i = 29 / 0;
        }
    }

    @Override
    public final void delete(Context context) throws HyprException {
        super.delete(context);
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprUserProfile_PrefsKey_" + "UserProfileName");
        HyprPrefs.deleteSettingsParam(context, getDbId() + "_HyprUserProfile_PrefsKey_" + "IsInitialOobDeviceSetupCompleted");
        userProfileName = "";
        dbId = "";
        sequenceCursor = (sequenceCounter + 93) % 128;
        if (sequenceCursor % 2 != 0) {
            ((HyprUserProfile) null).superHashCode();
        }
    }

    /**
     * The stored value is whether (sequenceCursor + 73) % 128 is even, which holds exactly when
     * sequenceCursor is odd; e.g. cursor 0 gives 73, so false is written.
     */
    public final void resetInitialOobDeviceSetup(Context context) {
        sequenceCounter = (sequenceCursor + 73) % 128;
        setInitialOobDeviceSetupCompleted(context, sequenceCounter % 2 == 0);
        sequenceCursor = (sequenceCounter + 101) % 128;
        if (sequenceCursor % 2 != 0) {
            int i = 62 / 0;
        }
    }

    /**
     * Returns Object's identity hash rather than any hashCode override inherited from
     * HyprUserData.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
