package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import android.app.Activity;
import android.content.Context;

import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

/**
 *  HyprFCAInterface
 *  Interface used to define the actions
 *  per domain
 *
 */

public interface HyprFCAInterface extends Serializable {

    /**
     * Method called to set the AAID
     *
     * At this point, the values are set the domain FCA implementations
     *
     * @param aaid - selected AAID for the action
     */
    void setAaid(String aaid);

    /**
     * Set the Hypr Persona used for selecting the AAID for the actions to be performed
     *
     * @param context - app context
     * @param hyprPersona - {@link HyprPersona} instance
     */
    void setHyprPersona(Context context, HyprPersona hyprPersona);

    /**
     * Get the current Hypr Persona to be used
     *
     * @param context - app context
     *
     * @return instance of {@link HyprPersona}
     */
    HyprPersona getHyprPersona(Context context);

    /**
     * Method to reset the FIDO Client OP environment for the selected Hypr Persona
     *
     * @param context - app context
     * @param uafCallback - result callback
     */
    void reset(Activity context, HyprFCACallback uafCallback);

    /**
     * Get the registration list to be processed in the deregistration call.
     *
     * @param context - app context
     * @param registrationListFilter - generic parameter that will hold the applicable
     *                                 GetRegistration data
     * @param uafCallback - result callback
     */
    void getRegistrations(Activity context, String registrationListFilter, HyprFCACallback uafCallback);

    /**
     * Method to perform the deregistration action for the currently initialized Hypr Persona
     *
     *
     * @param context - app context
     * @param aaid AAID to deregister
     * @param uafCallback - result callback
     */
    void deregister(Activity context, String aaid, HyprFCACallback uafCallback);

    /**
     * Method to perform the registration action, called to initialize the
     * {@link com.mirinix.hyprandroidcommon.fidomodel.data.Request#Register} from the
     * RP server
     *
     * @param context - app context
     * @param aaid AAID to register
     * @param uafCallback - result callback
     */
    void registerRequest(Activity context, String aaid, HyprFCACallback uafCallback);

    /**
     * Method to be called to complete the registration action
     *
     * @param context - app context
     * @param isActive - flag to set the action in a sync processing mode, in which we will wait
     *                   for the result
     * @param uafCallback - result callback
     */
    void registerComplete(Activity context, boolean isActive, HyprFCACallback uafCallback);

    /**
     * Method to perform the authentication action, called to initialize the
     * {@link com.mirinix.hyprandroidcommon.fidomodel.data.Request#Authenticate} from the
     * RP server
     *
     * @param context - app context
     * @param aaid AAID to perform authentication
     * @param uafCallback - result callback
     */
    void authenticateRequest(Activity context, String aaid, HyprFCACallback uafCallback);

    /**
     * Method to be called to complete the authentication action
     *
     * @param context - app context
     * @param isActive - flag to set the action in a sync processing mode, in which we will wait
     *                   for the result
     * @param uafCallback - result callback
     */
    void authenticateComplete(Activity context, boolean isActive, HyprFCACallback uafCallback);

    /**
     * Optional support for adding a .init()
     */
    void init(Context context, boolean debugView);

    /**
     * Clean up for support of explicit .destroy()
     */
    void cleanup(Activity context);
}
