/*
 * Launch activity of the face/voice flow. `restoreDb` reads the launch intent (a persona, an AAID
 * string and a modes value), builds the `DataModel` from them and stores the AAID and modes in its
 * face/voice data. The other overrides then serve that model and id to the base auth activity.
 * `onSaveInstanceState` writes the model under "DataModel", but `restoreBundle` only steps
 * counters, so the model is never read back here.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthActivity;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.model.DataModel;
import com.mirinix.hyprandroidfacevoiceframework.model.data.HyprAsmAuthenticators;

import java.io.Serializable;

public class HyprFaceVoiceLaunchActivity extends HyprBaseAuthActivity {

    // Counters stepped on every call; some parities deliberately throw.
    private static int stepCarry = 1;
    private static int stepState = 0;

    /**
     * Uses the runtime class name, so this class logs as "HYPR_FV_HyprFaceVoiceLaunchActivity" and
     * a subclass would log under its own name.
     */
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();
    /**
     * Null until `restoreDb` runs. `getAaid` dereferences it, so calling `getAaid` earlier throws
     * a `NullPointerException`.
     */
    private DataModel dataModel;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int i = stepState + 5;
        stepCarry = i % 128;
        super.onRestoreInstanceState(savedInstanceState);
        // `restoreBundle` does no reading, so the model saved in `onSaveInstanceState` is not
        // reloaded at this point.
        restoreBundle(savedInstanceState);
        if (i % 2 == 0) {
            int fault = 97 / 0;
        }
        int j = stepState + 0x71;
        stepCarry = j % 128;
        if (j % 2 == 0) {
            ((HyprFaceVoiceLaunchActivity) null).superHashCode();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        stepCarry = (stepState + 95) % 128;
        // `putSerializable` requires `DataModel` to be `Serializable`. A null model is stored as
        // null.
        savedInstanceState.putSerializable("DataModel",  dataModel);
        super.onSaveInstanceState(savedInstanceState);
        int j = stepState + 15;
        stepCarry = j % 128;
        if (j % 2 == 0) {
            int fault = 53 / 0;
        }
    }

    @Override
    public void restoreDb()
    {
        App.isShowDebug(HyprFaceVoiceLaunchActivity.this, -1L);

        Intent intent = getIntent();
        // Starts from an empty persona. It is replaced only when the intent carries a non-null
        // persona extra that reports `isValid()`.
        HyprPersona persona = new HyprPersona();

        if (intent.hasExtra("INTENT_KEY_PERSONA_DATA"))
        {
            int i = stepState + 23;
            stepCarry = i % 128;
            Serializable personaExtra = intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (personaExtra != null) {
                stepState = (stepCarry + 0x6f) % 128;
                // The extra is read a second time and cast, so an extra of any other
                // `Serializable` type throws `ClassCastException` here.
                HyprPersona suppliedPersona = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
                if (suppliedPersona.isValid()) {
                    persona = suppliedPersona;
                }
            }
        }

        // The default AAID is kept when the extra is missing, null or empty, since
        // `TextUtils.isEmpty` is true for both null and "".
        String aaid = "0045#0030";
        if (intent.hasExtra("INTENT_KEY_AAID"))
        {
            int i = stepState + 101;
            stepCarry = i % 128;
            boolean aaidEmpty = TextUtils.isEmpty(intent.getStringExtra("INTENT_KEY_AAID"));
            if (i % 2 == 0) {
                int fault = 14 / 0;
            }
            if (!aaidEmpty) {
                int j = stepCarry + 77;
                stepState = j % 128;
                aaid = intent.getStringExtra("INTENT_KEY_AAID");
                if (j % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }
        }
        App.isShowDebug(HyprFaceVoiceLaunchActivity.this, -1L);
        // The persona may still be the empty default here, and `setHyprPersona` is called again
        // only when it is valid.
        DataModel dataModel = new DataModel(this, persona, aaid);
        this.dataModel = dataModel;

        if (persona.isValid()) {
            stepState = (stepCarry + 37) % 128;
            dataModel.setHyprPersona(persona);
        }
        dataModel.getFaceVoiceData().setFaceVoiceAaid(HyprFaceVoiceLaunchActivity.this, aaid);

        if (App.isShowDebug(HyprFaceVoiceLaunchActivity.this, -1L)) {
            int i = stepState + 0x5b;
            stepCarry = i % 128;
            // The result is discarded, and the call runs only when the debug check passes.
            getAaid();
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }

        if (!intent.hasExtra("INTENT_KEY_MODES")) {
            // With no modes extra the stored modes are 3.
            dataModel.getFaceVoiceData().setFaceVoiceModes(HyprFaceVoiceLaunchActivity.this, 3);
            if (App.isShowDebug(HyprFaceVoiceLaunchActivity.this, -1L)) {
                Log.e(logTag, "restoreBundle aaid not supplied, using DEFAULT_MODES");
            }
        } else {
            int i = stepCarry + 71;
            stepState = i % 128;
            // The extra is known to exist, so a default applies only when it holds no int. Which
            // default is used depends on parity: `stepCarry` 1 gives `i` = 72, which is even, so
            // the default is 3, while an even `stepCarry` gives an odd `i` and a default of 2.
            int modes = i % 2 == 0
                    ? intent.getIntExtra("INTENT_KEY_MODES", 3)
                    : intent.getIntExtra("INTENT_KEY_MODES", 2);
            dataModel.getFaceVoiceData().setFaceVoiceModes(this, modes);
            stepState = (stepCarry + 0x3f) % 128;
        }

        if (App.isShowDebug(HyprFaceVoiceLaunchActivity.this, -1L)) {
            int i = stepCarry + 0x51;
            stepState = i % 128;
            // These getter results are discarded and run only in the debug case.
            this.dataModel.getHyprAuthUserData().isRegAttempt();
            this.dataModel.getHyprAuthUserData().isEnrolled();
            this.dataModel.getHyprAuthUserData().getUserName();
            if (i % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }
        stepState = (stepCarry + 73) % 128;
    }

    @Override
    public boolean isLaunchActivity() {
        stepState = (stepCarry + 0x1b) % 128;
        int j = stepState + 0x75;
        stepCarry = j % 128;
        if (j % 2 == 0) {
            int fault = 57 / 0;
        }
        return true;
    }

    @Override
    public HyprBaseAsmAuthenticators getAsmAuthenticators() {
        // A fresh `HyprAsmAuthenticators` is created on every call; nothing is cached.
        HyprAsmAuthenticators asmAuthenticators = new HyprAsmAuthenticators();
        int i = stepState + 0x5b;
        stepCarry = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return asmAuthenticators;
    }

    @Override
    public HyprBaseAuthDataModel getAuthDataModel() {
        int i = stepState + 0x45;
        stepCarry = i % 128;
        DataModel dataModel = (this.dataModel);
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int j = stepState + 69;
        stepCarry = j % 128;
        if (j % 2 == 0) {
            int fault = 58 / 0;
        }
        return dataModel;
    }

    @Override
    public String getAaid() {
        // Reads the AAID back from the face/voice data, where `restoreDb` stored it through
        // `setFaceVoiceAaid`.
        stepState = (stepCarry + 73) % 128;
        String aaid = this.dataModel.getFaceVoiceData().getFaceVoiceAaid(this);
        stepState = (stepCarry + 99) % 128;
        return aaid;
    }

    @Override
    public void onResumeSteadyState() {
        stepCarry = (stepState + 0x2f) % 128;
    }

    @Override
    public void restoreBundle(Bundle bundle) {
        stepCarry = (stepState + 0x2f) % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
