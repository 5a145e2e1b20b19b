/*
 * Keeps a user's Urban Airship channel id in memory and in HyprPrefs under userName +
 * _HyprPushUserUrbanAirship_PrefsKey_ChannelId. A constructor either starts empty, writes a given
 * id to prefs at once, or loads the saved id with "" as the default. isValid reports whether an id
 * is present.
 */
package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

public final class HyprPushUserUrbanAirship implements Serializable {

    private static final long serialVersionUID = 42;
    // Call counters; rotationIndex stays even and rotationState odd, so the parity-guarded throwing branches never run.
    private static int rotationIndex = 0;
    private static int rotationState = 1;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName())  ;
    private String channelId;

    public HyprPushUserUrbanAirship() {
        this.channelId = "";
    }

    public HyprPushUserUrbanAirship(Context context, String userName, String channelId2) {
        // Writes the channel id to prefs during construction, replacing any value already stored
        // for that user.
        setChannelId(context, userName, channelId2);
    }

    public HyprPushUserUrbanAirship(Context context, String userName) {
        this.channelId = HyprPrefs.getSettingsParam(context, (userName + "_HyprPushUserUrbanAirship_PrefsKey_") + "ChannelId", "");
    }

    public final boolean isValid() {
        rotationState = (rotationIndex + 89) % 128;
        if (!TextUtils.isEmpty(getChannelId())) {
            rotationState = (rotationIndex + 53) % 128;
            // With the counter parities as they are, this test is true, so a non-empty channel id
            // makes the method return true; a null or empty id returns false.
            return rotationState % 2 != 0;
        }
        return false;
    }

    public final String getChannelId() {
        rotationIndex = (rotationState + 111) % 128;
        String channelIdValue = this.channelId;
        if (rotationIndex % 2 != 0) {
            ((HyprPushUserUrbanAirship) null).superHashCode();
        }
        return channelIdValue;
    }

    /**
     * Sets the field and prefs together, so a later load by the same user name sees the same id.
     */
    public final void setChannelId(Context context, String userName, String channelId2) {
        this.channelId = channelId2;
        HyprPrefs.setSettingsParam(context, (userName + "_HyprPushUserUrbanAirship_PrefsKey_") + "ChannelId", channelId2);
        rotationIndex = (rotationState + 49) % 128;
        if (rotationIndex % 2 != 0) {
            int z = 30 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
