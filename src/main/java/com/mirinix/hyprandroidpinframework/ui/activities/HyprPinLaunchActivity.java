/*
 * Launch activity for the PIN authenticator. It holds a serializable DataModel that is saved to
 * and restored from the instance-state bundle under "DataModel". restoreDb builds the model from
 * the intent's persona and AAID extras, or updates a model that was restored. The base class
 * receives that model through getAuthDataModel and a new HyprAsmAuthenticators through
 * getAsmAuthenticators.
 */
package com.mirinix.hyprandroidpinframework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthActivity;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.model.DataModel;
import com.mirinix.hyprandroidpinframework.model.data.HyprAsmAuthenticators;

import java.io.Serializable;

public class HyprPinLaunchActivity extends HyprBaseAuthActivity
{
    private final String logTag = "HYPR_PI_" + getClass().getSimpleName();
    /**
     * Stays null until restoreBundle or restoreDb assigns it; getAaid and getAuthDataModel read
     * through it.
     */
    private DataModel dataModel;

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        restoreBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        // Uses the same key that restoreBundle reads back, so the model survives recreation of the
        // activity.
        outState.putSerializable("DataModel", dataModel);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void restoreBundle(final Bundle savedInstanceState)
    {
        // A null bundle leaves dataModel as it is, so restoreDb can build a fresh one.
        if (savedInstanceState != null)
        {
            dataModel = (DataModel) savedInstanceState.getSerializable("DataModel");
        }
    }

    @Override
    public void restoreDb()
    {
        // This AAID is used unless the intent carries a non-empty "INTENT_KEY_AAID" extra.
        String aaid = "0045#0001";
        final Intent intent = getIntent();

        HyprPersona hyprPersona = new HyprPersona();

        if (intent.hasExtra("INTENT_KEY_PERSONA_DATA") == true)
        {
            final Serializable data = intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            // A present but null extra keeps the default persona built above.
            if (data != null)
            {
                hyprPersona = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            }
        }
        if (intent.hasExtra("INTENT_KEY_AAID") == true)
        {
            if (TextUtils.isEmpty(intent.getStringExtra("INTENT_KEY_AAID")) == false)
            {
                aaid = intent.getStringExtra("INTENT_KEY_AAID");
            }
        }
        App.isShowDebug(this, -1L);

        // A model restored from saved state is kept; a new one is built only when none exists.
        if (dataModel == null)
        {
            dataModel = new DataModel(this, hyprPersona, aaid);
        }
        // Only a valid persona replaces the one in the model, so an intent without persona data
        // leaves a restored model's persona unchanged.
        if (hyprPersona.isValid() == true)
        {
            dataModel.setHyprPersona(hyprPersona);
        }
        // The AAID is always written to the PIN data, so the model takes the current intent's
        // AAID. Without the extra, that is "0045#0001".
        dataModel.getPinData().setPinAaid(this, aaid);
        if (App.isShowDebug(this, -1L) == true)
        {
            getAaid();
        }
        if (App.isShowDebug(this, -1L) == true)
        {
            dataModel.getHyprAuthUserData().isRegAttempt();
            dataModel.getHyprAuthUserData().isEnrolled();
            dataModel.getHyprAuthUserData().getUserName();
        }
    }

    @Override
    public HyprBaseAsmAuthenticators getAsmAuthenticators()
    {
        // Each call returns a new instance rather than a shared one.
        return new HyprAsmAuthenticators();
    }

    @Override
    public HyprBaseAuthDataModel getAuthDataModel()
    {
        return dataModel;
    }

    @Override
    public String getAaid()
    {
        return dataModel.getPinData().getPinAaid(this);
    }

    @Override
    public void onResumeSteadyState()
    {
    }

    @Override
    public boolean isLaunchActivity()
    {
        return true;
    }
}
