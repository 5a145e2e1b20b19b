/*
 * Keeps a per-install device identifier and a Firebase token, both backed by HyprPrefs settings.
 * The constructor loads the identifier, creating and persisting a random one when none is stored,
 * and then loads the token. setFirebaseToken writes through to the same settings key, so a later
 * instance sees the new value. The static counters are shared by every instance and change in the
 * accessors without affecting the returned values.
 */
package com.mirinix.hyprandroidcommon.useragent.data.appproperties;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class HyprAppProperties implements Serializable {
    private static final long serialVersionUID = 42;
    // Opaque-predicate counters; the branches that dereference null throw NullPointerException on purpose.
    private static int counter = 0;
    private static int counterSeed = 1;
    private final String tag = "HYPR_CM_" + getClass().getSimpleName();
    private String deviceId;
    private String firebaseToken;

    public HyprAppProperties(Context context) {
        this.deviceId = HyprPrefs.getSettingsParam(context, "HyprDataModel_DeviceId", "");
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = "DevId" + new BigInteger(130, new SecureRandom()).toString(32);
            // Persisting the generated value makes every later construction reuse it instead of
            // minting a new one.
            HyprPrefs.setSettingsParam(context, "HyprDataModel_DeviceId", this.deviceId);
        }
        this.firebaseToken = HyprPrefs.getSettingsParam(context, "HyprDataModel_FirebaseToken", "");
    }

    public final String getDeviceId() {
        counter = (counterSeed + 57) % 128;
        // counterSeed starts at 1, and every write sets it to an even counter plus an odd
        // constant, so it stays odd. counter here is therefore even (seed 1 gives 58), and this
        // branch is skipped.
        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return this.deviceId;
    }

    public final String getFirebaseToken() {
        counter = (counterSeed + 59) % 128;
        String token = this.firebaseToken;
        counterSeed = (counter + 59) % 128;
        if (counterSeed % 2 != 0) {
            return token;
        }
        int length = ((Object[]) null).length;
        return token;
    }

    public final void setFirebaseToken(Context context, String firebaseToken) {
        counter = (counterSeed + 111) % 128;
        if ((counter % 2 != 0 ? 26 : 3) != 26) {
            this.firebaseToken = firebaseToken;
            HyprPrefs.setSettingsParam(context, "HyprDataModel_FirebaseToken", firebaseToken);
        } else {
            this.firebaseToken = firebaseToken;
            HyprPrefs.setSettingsParam(context, "HyprDataModel_FirebaseToken", firebaseToken);
            ((HyprAppProperties) null).hashCode();
        }
        counterSeed = (counter + 23) % 128;
    }
}
