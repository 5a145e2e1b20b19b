package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

/**
 * This class represents a persistence object containing the Firebase data to configure HYPR push authentication for a
 * single HYPR Enabled Application.
 */
public final class HyprPushAppFirebase implements Serializable {
    /**
     * Must stay equal to the other push classes' value so serialized copies still deserialize.
     */
    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_CM_"+this.getClass().getSimpleName();

    private String gcmSender;
    private String token;

    /**
     * Creates a new empty push authentication application data object.
     */
    public HyprPushAppFirebase() {
        this.gcmSender = "";
        this.token = "";
    }
    
    /**
     * Creates a push authentication application data object and stores the given GCM sender.
     */
    public HyprPushAppFirebase( Context pActivity, String pPreferencesFile, String pGcmSender ) {
        // This constructor writes to preferences as a side effect. The token is never assigned
        // here and stays null, unlike the other constructors, which start it at "".
        this.setGcmSender( pActivity, pPreferencesFile, pGcmSender );
    }

    /**
     * Retrieves push authentication application data from the persistence layer (shared preferences).
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     */
    public HyprPushAppFirebase( Context pActivity, String pPreferencesFile ) {

        this.gcmSender = "";
        this.token = "";
        
        // A missing key yields "". Example: prefix "app1" reads
        // "app1_HyprPushAppFirebase_PrefsKey_GcmSender". The class-specific infix keeps this
        // sender apart from the Urban Airship sender under the same prefix.
        this.gcmSender = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppFirebase_PrefsKey_" + "GcmSender", "" );
        this.token = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppFirebase_PrefsKey_" + "Token", "" );
    }

    public String getGcmSender() {
        return this.gcmSender;
    }

    /**
     * The in-memory field and the stored preference are updated together, so they stay in step.
     */
    public void setGcmSender( Context pActivity, String pPreferencesFile, String pGcmSender ) {
        this.gcmSender = pGcmSender;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppFirebase_PrefsKey_" + "GcmSender", this.gcmSender );
    }

    public String getToken() {
        return this.token;
    }
    
    public void setToken( Context pActivity, String pPreferencesFile, String pToken ) {
        this.token = pToken;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppFirebase_PrefsKey_" + "Token", pToken );
    }

    /**
     * Deletes all the data from the preferences.
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     */
    public void delete( Context pActivity, String pPreferencesFile ) {
        // The object stays usable after delete; its fields read as "" just like a freshly built
        // empty instance.
        this.gcmSender = "";
        this.token = "";
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppFirebase_PrefsKey_" + "GcmSender" );
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppFirebase_PrefsKey_" + "Token" );
    }
}
