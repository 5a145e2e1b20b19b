/*
 * Launch activity for the fingerprint authenticator that builds the DataModel and hands it to its
 * base class through getAuthDataModel, alongside a new HyprAsmAuthenticators. restoreBundle first
 * takes back a model saved by onSaveInstanceState, then restoreDb creates a model only if none was
 * restored and applies the intent's persona and AAID extras to it. The dataModel field is the only
 * state and must be set by restoreDb before getAaid or getAuthDataModel return anything useful.
 * Saving the model across recreation keeps its state, while the intent extras are applied again
 * each time.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthActivity;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.model.DataModel;
import com.mirinix.hyprandroidfingerprintframework.model.data.HyprAsmAuthenticators;

public class HyprFingerprintLaunchActivity
        extends HyprBaseAuthActivity
{
    private DataModel dataModel;

    private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

    @Override
    public void restoreBundle(Bundle savedInstanceState) {
        // The saved model must be read before restoreDb runs, because restoreDb builds a new model
        // only when this leaves the field null.
        if ((savedInstanceState != null ? 1 : 0) == 1) {
            dataModel = (DataModel) savedInstanceState.getSerializable("DataModel");
        }
        restoreDb();
    }

    @Override
    public void restoreDb() {
        Intent intent = getIntent();
        HyprPersona hyprPersonaTmp = new HyprPersona();
        // The persona extra is used only when it is present and non-null; otherwise the empty
        // HyprPersona created above is passed on.
        if ((intent.hasExtra("INTENT_KEY_PERSONA_DATA") ? 16 : 81) != 81) {
            if ((null != intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA")) != true) {} else {
                hyprPersonaTmp = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            }
        }
        // Fall back to the default AAID when none is passed in
        String tmpAAid;
        // A missing AAID extra and an empty string both count as absent.
        if ((intent.hasExtra("INTENT_KEY_AAID") ? 0 : 1) != 0 || TextUtils.isEmpty(intent.getStringExtra("INTENT_KEY_AAID"))) {
            tmpAAid = "0045#0005";
        } else {
            tmpAAid = intent.getStringExtra("INTENT_KEY_AAID");
        }

        App.isShowDebug(this, -1L);

        if (dataModel == null) {
            dataModel = new DataModel(this, hyprPersonaTmp, tmpAAid);
        }
        // A restored model keeps its persona unless the intent supplied a valid one, which then
        // replaces it.
        if ((hyprPersonaTmp.isValid() ? 34 : 85) == 34) {
            dataModel.setHyprPersona(hyprPersonaTmp);
        }
        // The AAID is written on every call, so the intent's AAID, or the default, overrides one
        // held by a restored model.
        dataModel.getFingerprintData().setFingerprintAaid(this, tmpAAid);

        if ((App.isShowDebug(this, -1L) ? 0 : 1) != 1) {
            getAaid();
        }
        if (App.isShowDebug(this, -1L)) {
            dataModel.getHyprAuthUserData().isRegAttempt();
            dataModel.getHyprAuthUserData().isEnrolled();
            dataModel.getHyprAuthUserData().getUserName();
        }
    }

    @Override
    public boolean isLaunchActivity() {
        return true;
    }

    @Override
    public void onResumeSteadyState() {
    }

    @Override
    public HyprBaseAsmAuthenticators getAsmAuthenticators() {
        return new HyprAsmAuthenticators();
    }

    @Override
    public HyprBaseAuthDataModel getAuthDataModel() {
        return dataModel;
    }

    /**
     * Reads through dataModel, so restoreDb must have created it first.
     */
    @Override
    public String getAaid() {
        return dataModel.getFingerprintData().getFingerprintAaid(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Storing the model lets restoreBundle reuse it after recreation instead of building a
        // fresh one.
        outState.putSerializable("DataModel", dataModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // restoreBundle also reruns restoreDb, so the intent extras are applied again to the
        // restored model.
        restoreBundle(savedInstanceState);
    }
}
