/*
 * Holds a user's name, enrolled flag and registration-attempt flag. The name and enrolled flag are
 * saved through HyprPrefs under keys built from the prefix, with the persona's user DB prefix
 * added in front when the persona is valid. The constructor reads those keys first and falls back
 * to the keys with only the prefix. The persona must be set before the key helpers run. setBaseTlv
 * can replace the name, and reset clears the fields and deletes the keys.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.asm.ClassLookup;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

/**
 * A container of user specific data.
 */
public final class HyprAuthUserData implements Serializable {

    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    private String userName;
    private boolean enrolled;
    private boolean regAttempt;

    /**
     * Only in memory: it is never saved, so a new instance always starts with null.
     */
    private BaseTlv tlv = null;
    private final String prefix;
    private HyprPersona persona;

    public HyprAuthUserData(Context context, String prefix, HyprPersona persona) {
        this.persona = persona;
        this.prefix = prefix;

        // With prefix "A_" and a valid persona whose DB prefix is "P1_", this reads
        // "P1_A_PREFS_USER_DATA_USER_NAME", then falls back to "A_PREFS_USER_DATA_USER_NAME" when
        // empty.
        userName = HyprPrefs.getSettingsParam(context, userNameKey(), "");
        if (TextUtils.isEmpty(userName)) {
            App.isDebug();
            userName = HyprPrefs.getSettingsParam(context, prefix + "PREFS_USER_DATA_USER_NAME", "");
        }

        // Both false and missing values lead to the fallback read, so a stored false under the
        // persona key gives no more precedence than no value.
        enrolled = HyprPrefs.getSettingsParam(context, enrolledKey(), false);
        if (!enrolled) {
            enrolled = HyprPrefs.getSettingsParam(context, prefix + "PREFS_USER_DATA_IS_ENROLLED", false);
        }
        // Never saved, so it is false in every new instance.
        regAttempt = false;
    }

    public void reset(Context context) throws HyprException {
        tlv = null;
        HyprPrefs.deleteSettingsParam(context, userNameKey());
        HyprPrefs.deleteSettingsParam(context, enrolledKey());
        userName = "";
        enrolled = false;
        regAttempt =false;
    }

    public boolean isValid() {
        // A null or empty name counts as invalid.
        return !TextUtils.isEmpty(userName);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" un:").append(userName);
        builder.append("\n ra:").append(regAttempt);
        builder.append("\n ie:").append(enrolled).append("\n");
        return builder.toString();
    }

    public BaseTlv getBaseTlv() {
        return tlv;
    }

    public void setBaseTlv(BaseTlv tlv) {
        this.tlv = tlv;
        // the username is taken only from TLVs of the class resolved at runtime
        if (((Class<?>) ClassLookup.resolve(42, 1129, '\u80b0')).isInstance(this.tlv)) {
            // Changes the name in memory only, unlike setUserName, which also saves it.
            this.userName = this.tlv.getUsername();
        }
    }

    public HyprPersona getHyprPersona() {
        return persona;
    }

    public void setHyprPersona(HyprPersona persona) {
        this.persona = persona;
    }

    public String getUserName() {
        App.isDebug();
        return userName;
    }

    public void setUserName(Context context, String userName) {
        App.isDebug();

        this.userName = userName;
        // Saved under the key for the current persona, so changing the persona later changes which
        // key is read.
        HyprPrefs.setSettingsParam(context, userNameKey(), userName);
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    /**
     * Sets and persists the enrolled state for the user.
     * @param context A valid context
     * @param enrolled  the state
     */
    public void setIsEnrolled(Context context, boolean enrolled) {
        this.enrolled = enrolled;
        HyprPrefs.setSettingsParam(context, enrolledKey(), enrolled);
    }

    public boolean isRegAttempt() {
        return regAttempt;
    }

    public void setRegAttempt(boolean regAttempt) {
        this.regAttempt = regAttempt;
    }

    /**
     * A null persona makes this throw NullPointerException, and so does every caller, the
     * constructor included.
     */
    private String userNameKey() {
        if (persona.isValid()) {
            String key = persona.getUserDbPrefix() + prefix + "PREFS_USER_DATA_USER_NAME";
            App.isDebug();
            return key;
        } else {
            String key = prefix + "PREFS_USER_DATA_USER_NAME";
            App.isDebug();
            return key;
        }
    }

    private String enrolledKey() {
        if (persona.isValid()) {
            return persona.getUserDbPrefix() + prefix + "PREFS_USER_DATA_IS_ENROLLED";
        } else {
            return prefix + "PREFS_USER_DATA_IS_ENROLLED";
        }
    }
}
