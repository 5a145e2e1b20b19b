/*
 * Keeps a user's Firebase push token in memory and in HyprPrefs under userName +
 * _HyprPushUserFirebase_PrefsKey_Token. A constructor either starts empty, writes a supplied token
 * straight to prefs, or loads the saved token with "" as the default. isValid then reports whether
 * a usable token is present.
 */
package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

public final class HyprPushUserFirebase implements Serializable {

    private static final long serialVersionUID = 42L;
    // Call counters; rotationIndex stays even and rotationState odd, so the parity-guarded throwing branches never run.
    private static int rotationIndex = 0;
    private static int rotationState = 1;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName())  ;
    private String token;

    public HyprPushUserFirebase() {
        this.token = "";
    }

    public HyprPushUserFirebase(Context context, String userName, String token2) {
        // Persists immediately, so creating an instance with a token overwrites any token already
        // saved for that user.
        setToken(context, userName, token2);
    }

    public HyprPushUserFirebase(Context context, String userName) {
        this.token = HyprPrefs.getSettingsParam(context, (userName + "_HyprPushUserFirebase_PrefsKey_") + "Token", "");
    }

    /**
     * Returns true exactly when the token read through getToken is neither null nor empty.
     */
    public final boolean isValid() {
        rotationIndex = (rotationState + 35) % 128;
        if (rotationIndex % 2 == 0) {
            if (!TextUtils.isEmpty(getToken())) {
                return true;
            }
        } else {
            boolean isEmpty = TextUtils.isEmpty(getToken());
            int z = 1 / 0;
            if (!isEmpty) {
                return true;
            }
        }
        rotationIndex = (rotationState + 71) % 128;
        return false;
    }

    public final String getToken() {
        rotationIndex = (rotationState + 97) % 128;
        String tokenValue = this.token;
        if (rotationIndex % 2 != 0) {
            int z = 19 / 0;
        }
        return tokenValue;
    }

    /**
     * Updates the field and prefs together, so a later HyprPushUserFirebase(context, userName)
     * load returns this same token.
     */
    public final void setToken(Context context, String userName, String token2) {
        this.token = token2;
        HyprPrefs.setSettingsParam(context, (userName + "_HyprPushUserFirebase_PrefsKey_") + "Token", token2);
        rotationState = (rotationIndex + 99) % 128;
        if (rotationState % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
