package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;

/**
 * This class represents a persistence object containing the data needed to support push authentication for
 * a single HYPR Enabled Application.
 */
public final class HyprPushAppData implements Serializable {
    /**
     * A fixed value lets serialized copies still be read after compatible field changes; the same
     * value is used in all three push classes.
     */
    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_CM_"+this.getClass().getSimpleName();

    private HyprPushAppType pushAppType;

    private HyprPushAppUrbanAirship urbanAirship;
    private HyprPushAppFirebase firebase;
    
    /**
     * ID of the current push message.
     */
    private String payloadId;
    
    /**
     * Content of the current push message.
     */
    private String payload;
    
    /**
     * Whether push-based authentication is done by policy; defaults to true.
     */
    private boolean pushAuthenticationByPolicy;

    /**
     * Creates a new empty push authentication application data object.
     */
    public HyprPushAppData() {
        // Sets the defaults: type None, empty sub-objects, empty payload, and true for the policy
        // flag. Nothing is read from or written to preferences.
        this.initialize();
    }
    
    /**
     * Retrieves push authentication application data from the persistence layer (shared preferences).
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     */
    public HyprPushAppData( Context pActivity, String pPreferencesFile ) {
        // Defaults come first, so anything not read back below keeps its initial value. The policy
        // flag is read back below and defaults to true when nothing is stored.
        this.initialize();

        // Reads the type of push authentication app
        this.pushAppType = HyprPushAppType.valueOf( HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "PushAppType", HyprPushAppType.None.name() ));
        this.pushAuthenticationByPolicy = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "IsPushAuthenticationByPolicy", true );
        
        // Reads Urban Airship and Firebase configuration
        this.urbanAirship = new HyprPushAppUrbanAirship( pActivity, pPreferencesFile );
        this.firebase = new HyprPushAppFirebase( pActivity, pPreferencesFile );
    }
    
    /**
     * Retrieves push authentication application data from the persistence layer (shared preferences).
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     * @param pDefaultPushAppType The push app type used when none is stored.
     */
    public HyprPushAppData( Context pActivity, String pPreferencesFile, HyprPushAppType pDefaultPushAppType ) {
        this.initialize();

        // Reads the type of push authentication app
        this.pushAppType = HyprPushAppType.valueOf( HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "PushAppType", pDefaultPushAppType.name() ));
        this.pushAuthenticationByPolicy = HyprPrefs.getSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "IsPushAuthenticationByPolicy", true );
        
        // Reads Urban Airship and Firebase configuration
        this.urbanAirship = new HyprPushAppUrbanAirship( pActivity, pPreferencesFile );
        this.firebase = new HyprPushAppFirebase( pActivity, pPreferencesFile );
    }
    
    /**
     * Resets in-memory state only. Preference keys stay untouched unless the caller deletes them.
     */
    private void initialize() {
        this.pushAppType = HyprPushAppType.None;
        
        this.urbanAirship = new HyprPushAppUrbanAirship();
        this.firebase = new HyprPushAppFirebase();

        // The payload lives only in memory and is never written to preferences, so it is empty
        // after every load.
        this.resetPayload();

        this.pushAuthenticationByPolicy = true;
    }

    public void resetPayload() {
        this.payloadId = "";
        this.payload = "";
    }
    
    /**
     * Deletes all the data from the preferences.
     * 
     * @param pActivity The android Application context.
     * @param pPreferencesFile The prefix of the preference keys.
     */
    public void delete( Context pActivity, String pPreferencesFile ) {
        
        // Sub-objects delete their own keys first, because initialize() below replaces them with
        // fresh empty instances that know nothing of the stored data.
        this.urbanAirship.delete( pActivity, pPreferencesFile );
        this.firebase.delete( pActivity, pPreferencesFile );
        
        this.initialize();

        // These are the only two keys this class writes; the key layout is prefix +
        // "_HyprPushAppData_PrefsKey_" + name.
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "PushAppType" );
        HyprPrefs.deleteSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "IsPushAuthenticationByPolicy" );
    }

    /**
     * Verifies whether all data is available to initiate new push-authentication attempt.
     * 
     * @return Returns "true" if all data is available, and "false" in other case.
     */
    public boolean isPushPayloadAvailable() {
        // Validity of the id/payload pair is decided entirely by HyprPushPayloadAdapter.
        boolean isPushPayloadAvailable = HyprPushPayloadAdapter.isPayloadValid( this.payloadId, this.payload );
        
        return isPushPayloadAvailable;
    }

    public HyprPushAppType getPushAppType() {
        return this.pushAppType;
    }

    /**
     * pPushAppType must be non-null. Its name() is stored, and the loading constructors parse it
     * back with valueOf.
     */
    public void setPushAppType( Context pActivity, String pPreferencesFile, HyprPushAppType pPushAppType ) {
        this.pushAppType = pPushAppType;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "PushAppType", pPushAppType.name() );
    }

    public HyprPushAppUrbanAirship getUrbanAirship() {
        return this.urbanAirship;
    }

    /**
     * Each setter persists its value on its own, so all three are written as separate preference
     * entries.
     */
    public void setUrbanAirship( Context pActivity, String pPreferencesFile, String pGcmSender, String pPushKey, String pPushSecret ) {
        this.urbanAirship.setGcmSender( pActivity, pPreferencesFile, pGcmSender );
        this.urbanAirship.setPushKey( pActivity, pPreferencesFile, pPushKey );
        this.urbanAirship.setPushSecret( pActivity, pPreferencesFile, pPushSecret );
    }

    /**
     * Stores only the sender; the token has its own setter.
     */
    public void setFirebase( Context pActivity, String pPreferencesFile, String pGcmSender ) {
        this.firebase.setGcmSender( pActivity, pPreferencesFile, pGcmSender );
    }
    
    public String getFirebaseToken() {
        return this.firebase.getToken();
    }
    
    public void setFirebaseToken( Context pActivity, String pPreferencesFile, String pToken ) {
        this.firebase.setToken( pActivity, pPreferencesFile, pToken );
    }
    
    public String getFirebaseGcmSender() {
    	return this.firebase.getGcmSender();
    }
    
    public String getPayloadId() {
        return this.payloadId;
    }
    
    /**
     * Memory only; resetPayload() returns this to "".
     */
    public void setPayloadId( String pPayloadId ) {
        this.payloadId = pPayloadId;
    }
    
    public String getPayload() {
        return this.payload;
    }
    
    public void setPayload(String pPayload) {
        this.payload = pPayload;
    }

    public boolean isPushAuthenticationByPolicy() {
        return this.pushAuthenticationByPolicy;
    }

    /**
     * The stored boolean is removed by delete() and is read by the loading constructors.
     */
    public void setPushAuthenticationByPolicy( Context pActivity, String pPreferencesFile, boolean pPushAuthenticationByPolicy ) {
        this.pushAuthenticationByPolicy = pPushAuthenticationByPolicy;
        HyprPrefs.setSettingsParam( pActivity, pPreferencesFile + "_HyprPushAppData_PrefsKey_" + "IsPushAuthenticationByPolicy", pPushAuthenticationByPolicy );
    }

}
