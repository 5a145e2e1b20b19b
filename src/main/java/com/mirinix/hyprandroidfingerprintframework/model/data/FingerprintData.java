/*
 * Keeps a persona's fingerprint AAID in preferences under a key built from that persona; reads
 * fall back to a default AAID, and dereg deletes the entry.
 */
package com.mirinix.hyprandroidfingerprintframework.model.data;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

public final class FingerprintData implements Serializable {

    private static final long serialVersionUID = 42L;

    private HyprPersona userId;

    public FingerprintData(HyprPersona userId) {
        this.userId = userId;
    }

    public void dereg(Context c) {
        HyprPrefs.deleteSettingsParam(c, getSettingsKey());
    }

    public String getFingerprintAaid(Context c) {
        // The fallback is the AAID that HyprAsmAuthenticators maps to FingerprintAuthenticator.
        String aaid = HyprPrefs.getSettingsParam(c, getSettingsKey(), "0045#0005");
        return aaid;
    }

    public void setFingerprintAaid(Context c, String hyprServerUrlHint) {
        HyprPrefs.setSettingsParam(c, getSettingsKey(), hyprServerUrlHint);
    }

    public HyprPersona getHyprPersona() {
        return userId;
    }

    public void setHyprPersona(HyprPersona userId) {
        this.userId = userId;
    }

    /**
     * Needs a non-null persona. A valid one prefixes the key so each persona has its own entry;
     * others share the bare key.
     */
    private String getSettingsKey() {
        if (userId.isValid()) {
            return userId.getUserDbPrefix() + "PREFS_DATA_FINGERPRINT_AAID";
        }
        return "PREFS_DATA_FINGERPRINT_AAID";
    }
}
