/*
 * A Serializable base that owns one HyprAuthUserData whose key name is the subclass prefix joined
 * to the user name. Persona, enrollment and deregistration calls all pass through to that object.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;

import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

abstract public class HyprBaseAuthDataModel implements Serializable {

    private static final long serialVersionUID = 42L;

    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    private HyprAuthUserData hyprAuthUserData;

    public HyprBaseAuthDataModel(Context context, HyprPersona hyprPersona, String userName) {
        // getPrefix runs inside the constructor, before the subclass's own fields are set, so it
        // must not rely on them. For example, prefix "fp_" with user "user1" gives "fp_user1".
        hyprAuthUserData = new HyprAuthUserData(context, getPrefix() + userName, hyprPersona);
    }

    /* Abstracts */

    protected abstract String getPrefix();

    /* API */

    public HyprAuthUserData getHyprAuthUserData() {
        return hyprAuthUserData;
    }

    /* HyprAuthUserData Exposure */

    public HyprPersona getHyprPersona() {
        return hyprAuthUserData.getHyprPersona();
    }

    public void setHyprPersona(HyprPersona hyprPersona) {
        hyprAuthUserData.setHyprPersona(hyprPersona);
    }

    public void dereg(Context context) throws HyprException {
        // Resets the stored user data; any HyprException from the reset goes to the caller.
        hyprAuthUserData.reset(context);
    }

    public void setIsEnrolled(Context context, boolean isEnrolled) {
        hyprAuthUserData.setIsEnrolled(context, isEnrolled);
    }
    
}
