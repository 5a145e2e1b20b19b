/*
 * Mutable bundle of an Activity, IdCheckData, a FIDO completion listener and a boolean status
 * flag, passed along to report a FIDO result. Every setter returns this, so calls chain, as in new
 * FidoNotifierData().setActivity(a).setIdCheckData(d). Object fields left unset stay null.
 */
package com.sylatix.biometrics.models;

import android.app.Activity;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.listeners.IdcFidoCompleteListener;

public final class FidoNotifierData {
    private Activity activity;
    private IdCheckData idCheckData;
    private IdcFidoCompleteListener idcFidoCompleteListener;
    /**
     * Starts false and changes only through its setter.
     */
    private boolean HYPRStatus = false;

    public FidoNotifierData() {
    }

    public IdcFidoCompleteListener getIdcFidoCompleteListener() {
        return idcFidoCompleteListener;
    }

    public FidoNotifierData setIdcFidoCompleteListener(IdcFidoCompleteListener idcFidoCompleteListener) {
        this.idcFidoCompleteListener = idcFidoCompleteListener;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public FidoNotifierData setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public IdCheckData getIdCheckData() {
        return idCheckData;
    }

    public FidoNotifierData setIdCheckData(IdCheckData idCheckData) {
        this.idCheckData = idCheckData;
        return this;
    }

    public boolean getHYPRStatus() {
        return HYPRStatus;
    }

    public FidoNotifierData setHYPRStatus(boolean HYPRStatus) {
        this.HYPRStatus = HYPRStatus;
        return this;
    }

}
