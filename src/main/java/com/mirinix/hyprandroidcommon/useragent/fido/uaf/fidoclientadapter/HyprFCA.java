package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

/**
 * Description: This is the FIDO Client Adapter ( FCA ) and serves as an entry point
 *              for applications to initiate FIDO registration, authentication and
 *              deregistration operations. Applications pass call-backs to receive
 *              results of such operations.
 */ 
public final class HyprFCA implements HyprFCAInterface {

    private final String logTag = "ACME_CM_" + this.getClass().getSimpleName();
    
    private static HyprFCA instance = null;
    /**
     * All operation state lives in the shared FidoClientManager instance. HyprFCAActivity reads it
     * through the same getInstance call, so this class and the activity see the same action, tag
     * and callbacks.
     */
    private final FidoClientManager requestState = FidoClientManager.getInstance();

    /**
     * This method should be used to acquire a reference to the shared instance of HyprFCA.
     * @return HyprFCA the global instance
     */
    public static HyprFCA getInstance() {
        // Created on the first call. Every later call returns that same object.
        if (null == instance) {
            instance = new HyprFCA();
        }
        return instance;
    }

    /**
     * The currently active user is represented by the HyprPersona class.
     *
     * @return the current Persona
     */
    @Override
    public HyprPersona getHyprPersona(Context context) {
        return FidoClientManager.loadPersona(context);
    }


    @Override
    public void setHyprPersona(Context context, HyprPersona persona) {
        // A null persona throws here, before any preference is written. The two profile ids and
        // the explicitly-set flag are stored as three separate settings.
        HyprPrefs.setSettingsParam(
                context,
                "HyprFidoClientManager_CurAppProfileDbId_",
                persona.getAppProfileDbId()
        );
        HyprPrefs.setSettingsParam(
                context,
                "HyprFidoClientManager_CurUserProfileDbId_",
                persona.getUserProfileDbId()
        );
        HyprPrefs.setSettingsParam(
                context, "HyprFidoClientManager_HyprPersonaExplicitlySet_", true);
    }

    /**
     * This method should be used by applications to provide the AAID ( 
     * Authenticator Attestation ID ).
     */
    @Override
    public void setAaid(String aaid) {
        // The AAID is stored as the session label. getRegistrations writes its user handle to that
        // same field, so a later getRegistrations call replaces it.
        requestState.setSessionLabel(aaid);
    }

    /**
     * This method is called from an application to initiate a FIDO
     * registration operation. 
     */
    @Override
    public void registerRequest(Activity applicationContext, String username, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_REG);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        // Only one operation can be pending at a time. The callback, action and tag are single
        // slots in shared state, so starting another operation before this one's result arrives
        // overwrites them.
        this.requestState.setUafCallback(hyprFCACallback);
        this.requestState.setAction(HyprApiAction.Register);
        this.requestState.setSessionTag(username);
        
        // The state above must be set before the activity starts, because HyprFCAActivity acts on
        // the stored action when it resumes.
        Intent fidoClientActivity = 
            new Intent(applicationContext, HyprFCAActivity.class);
        // Every operation launches with this same request code, so the caller's onActivityResult
        // cannot tell operations apart by the code alone.
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * This method is used to indicate to the SDK that the registration operation
     * has been completed by the application.
     */
    @Override
    public void registerComplete(Activity applicationContext, boolean userOk, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_REG_COMP);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        this.requestState.setResultCallback(hyprFCACallback);
        this.requestState.setAction(HyprApiAction.RegisterComplete);
        // userOk is passed on as the session's active flag, not through the intent.
        this.requestState.setActive(userOk);
        
        Intent fidoClientActivity = 
            new Intent(applicationContext, HyprFCAActivity.class);
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * This method is called from an application to initiate a FIDO
     * authentication operation. 
     */
    @Override
    public void authenticateRequest(Activity applicationContext, String username, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_AUTH);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        this.requestState.setErrorCallback(hyprFCACallback);
        this.requestState.setAction(HyprApiAction.Authenticate);
        this.requestState.setSessionTag(username);
        
        Intent fidoClientActivity = 
            new Intent(applicationContext, HyprFCAActivity.class);
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * This method is used to indicate to the SDK that the authentication operation
     * has been completed by the application.
     */
    @Override
    public void authenticateComplete(Activity applicationContext, boolean userOk, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_AUTH_COMP);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        this.requestState.setRegisterCallback(hyprFCACallback);
        this.requestState.setAction(HyprApiAction.AuthenticateComplete);
        this.requestState.setActive(userOk);

        Intent fidoClientActivity = 
            new Intent(applicationContext, HyprFCAActivity.class);
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * This method is called from an application to initiate a de-registration operation.
     */
    @Override
    public void deregister(Activity applicationContext, String username, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_DEREG);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        this.requestState.setAuthenticateCallback(hyprFCACallback);
        this.requestState.setAction(HyprApiAction.Deregister);
        this.requestState.setSessionTag(username);
        
        Intent fidoClientActivity = 
            new Intent(applicationContext, HyprFCAActivity.class);
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * Requests the list of FIDO registrations on the current device. The results are
     * delivered via the provided callback.
     *
     * @param userHandle - the user handle used for a specific get_regs operation
     */
    @Override
    public void getRegistrations(Activity applicationContext, String userHandle, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_GET_REGISTRATIONS);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        this.requestState.setDeregisterCallback(hyprFCACallback);
        this.requestState.setAction(HyprApiAction.GetRegistrations);
        // The user handle goes into the session label, replacing any AAID set through setAaid.
        this.requestState.setSessionLabel(userHandle);
        
        Intent fidoClientActivity = 
            new Intent(applicationContext, HyprFCAActivity.class);
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * This method is called from an application to initiate a reset app.
     */
    @Override
    public void reset(Activity applicationContext, final HyprFCACallback hyprFCACallback) {

        HyprPerf.getInstance().addTimestamp(applicationContext,
                HyprTimestampType.START_FCA_OP_DEREG);

        long debugFlags = -1L;
        App.isShowDebug(applicationContext, debugFlags);

        this.requestState.setCheckCallback(hyprFCACallback);
        // No session tag is set here, so the tag left by an earlier operation stays in shared
        // state unless cleanup has reset it.
        this.requestState.setAction(HyprApiAction.ResetApp);

        Intent fidoClientActivity =
                new Intent(applicationContext, HyprFCAActivity.class);
        applicationContext.startActivityForResult(
                fidoClientActivity,
                11010
        );

    }

    /**
     * Resets the stored request state.
     */
    @Override
    public void cleanup(Activity applicationContext) {
        // Clears the shared state that every operation writes.
        this.requestState.reset();
    }

    /**
     * Has no effect.
     */
    @Override
    public void init(Context applicationContext, boolean appUsesPasscode) {
        return;
    }

}
