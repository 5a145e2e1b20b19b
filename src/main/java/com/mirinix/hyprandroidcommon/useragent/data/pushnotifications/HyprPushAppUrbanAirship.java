package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

/**
 * This class represents a persistence object containing the Urban Airship data to configure HYPR push authentication for a
 * single HYPR Enabled Application.
 */
public final class HyprPushAppUrbanAirship implements Serializable {
    /**
     * Fixed so serialized copies remain readable; matches the other push classes.
     */
    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_CM_"+this.getClass().getSimpleName();

    private String gcmSender;
    private String pushKey;
    private String pushSecret;

    /**
     * Creates a new empty push authentication application data object.
     */
    public HyprPushAppUrbanAirship() {
        this.gcmSender = "";
        this.pushKey = "";
        this.pushSecret = "";
    }
    /**
     * Creates a push authentication application data object and stores the given values.
     */
    public HyprPushAppUrbanAirship( Context pActivity, String pPreferencesFile, String pGcmSender, String pPushKey, String pPushSecret ) {
        // Each setter writes through to preferences, so building an instance this way persists all
        // three values immediately.
        this.setGcmSender( pActivity, pPreferencesFile, pGcmSender );
        this.setPushKey( pActivity, pPreferencesFile, pPushKey );
        this.setPushSecret( pActivity, pPreferencesFile, pPushSecret );
    }

    /**
     * Retrieves push authentication application data from the persistence layer (shared preferences).
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     */
    public HyprPushAppUrbanAirship( Context pActivity, String pPreferencesFile ) {

        this.gcmSender = "";
        this.pushKey = "";
        this.pushSecret = "";

        // A missing key yields "". Example: prefix "app1" reads
        // "app1_HyprPushAppUrbanAirship_PrefsKey_PushKey". The infix keeps these keys apart from
        // the Firebase keys under the same prefix.
        this.gcmSender = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "GcmSender", "" );
        this.pushKey = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "PushKey", "" );
        this.pushSecret = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "PushSecret", "" );
    }

    /**
     * Returns true only when sender, key and secret are all non-empty. TextUtils.isEmpty treats
     * both null and "" as empty, so a partially configured object is invalid.
     */
    public boolean isValid() {
        if( !TextUtils.isEmpty( this.getGcmSender() )) {
            if( !TextUtils.isEmpty( this.getPushKey() )) {
                if( !TextUtils.isEmpty( this.getPushSecret() )) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getGcmSender() {
        return this.gcmSender;
    }

    /**
     * Field and preference are updated together; other setters follow the same write-through rule.
     */
    public void setGcmSender( Context pActivity, String pPreferencesFile, String pGcmSender ) {
        this.gcmSender = pGcmSender;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "GcmSender", this.gcmSender );
    }

    public String getPushKey() {
        return this.pushKey;
    }
    
    public void setPushKey( Context pActivity, String pPreferencesFile, String pPushKey ) {
        this.pushKey = pPushKey;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "PushKey", pPushKey );
    }

    public String getPushSecret() {
        return this.pushSecret;
    }
    
    public void setPushSecret( Context pActivity, String pPreferencesFile, String pPushSecret ) {
        this.pushSecret = pPushSecret;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "PushSecret", pPushSecret );
    }

    /**
     * Deletes all the data from the preferences.
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     */
    public void delete( Context pActivity, String pPreferencesFile ) {
        // Clears memory first and then removes all three keys, leaving the object equal to a
        // freshly built empty one.
        this.gcmSender = "";
        this.pushKey = "";
        this.pushSecret = "";
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "GcmSender" );
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "PushKey" );
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppUrbanAirship_PrefsKey_" + "PushSecret" );
    }
}
