/*
 * Holds which push app type a user's device uses and persists it in HyprPrefs under a per-user
 * key, so the choice outlives the process. The key is the user name followed by
 * _HyprPushUserData_PrefsKey_PushAppType; for user u1 it is
 * u1_HyprPushUserData_PrefsKey_PushAppType.
 */
package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

public final class HyprPushUserData implements Serializable {

    private static final long serialVersionUID = 42L;
    // Call counters; the parity-guarded throwing branches never run.
    private static int rotationIndex = 0;
    private static int rotationState = 1;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName())  ;
    private HyprPushAppType appType;

    public HyprPushUserData() {
        this.appType = HyprPushAppType.None;
    }

    public HyprPushUserData(Context context, String userName) {
        // The stored enum name is converted with valueOf, which throws IllegalArgumentException if
        // the saved string names no HyprPushAppType constant. None is used when nothing is saved.
        this.appType = HyprPushAppType.valueOf(HyprPrefs.getSettingsParam(context, (userName + "_HyprPushUserData_PrefsKey_") + "PushAppType", HyprPushAppType.None.name()));
    }

    public HyprPushUserData(Context context, String userName, HyprPushAppType pushAppType) {
        // A saved value takes precedence over pushAppType, which is only the fallback for a user
        // with no stored entry.
        this.appType = HyprPushAppType.valueOf(HyprPrefs.getSettingsParam(context, (userName + "_HyprPushUserData_PrefsKey_") + "PushAppType", pushAppType.name()));
    }

    public final HyprPushAppType getPushAppType() {
        rotationIndex = (rotationState + 43) % 128;
        HyprPushAppType pushAppType = this.appType;
        if (rotationIndex % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return pushAppType;
    }

    /**
     * The field is updated before prefs are written, so a null appType fails at name() after the
     * field has already changed.
     */
    public final void setPushAppType(Context context, String userName, HyprPushAppType appType) {
        this.appType = appType;
        HyprPrefs.setSettingsParam(context, (userName + "_HyprPushUserData_PrefsKey_") + "PushAppType", appType.name());
        rotationIndex = (rotationState + 77) % 128;
        if (rotationIndex % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
