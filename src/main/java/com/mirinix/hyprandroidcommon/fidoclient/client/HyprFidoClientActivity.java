/*
 * Runs a FIDO client operation whose inputs come from the launching intent. restoreBundle reloads
 * the data model and intent manager from saved state. restoreDb then creates whichever is missing
 * and restores the persisted operation. It then copies the intent extras into the model in this
 * order: persona, UAF intent type, completion status JSON, message and channel bindings JSON. A
 * bad channel bindings extra ends the activity with a failure result, while the other bad extras
 * are only logged and skipped.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.model.ClientDataModel;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ChannelBindings;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

public final class HyprFidoClientActivity extends HyprBaseClientActivity {

    final private String logTag5 = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    protected IntentManagerBase getNewIntentManager() {
        return new IntentManagerClient();
    }

    @Override
    protected IntentManagerBase restoreIntentManager(Serializable hyprIntentManager) {
        return (IntentManagerClient) hyprIntentManager;
    }

    /**
     * A null bundle, as on a first launch, leaves both fields untouched, so restoreDb must create
     * them afterwards.
     */
    @Override
    protected void restoreBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dataModel = (ClientDataModel) savedInstanceState.getSerializable("DATA_MODEL_KEY");
            intentManager = restoreIntentManager((Serializable)
                savedInstanceState.getSerializable("INTENT_MANAGER_KEY"));
        }
    }

    @Override
    public void restoreDb() {
        // These null checks cover a first launch and a bundle that held no saved model or manager.
        if (dataModel == null) {
            dataModel = new ClientDataModel(this);
        }
        if (intentManager == null) {
            intentManager = new IntentManagerClient();
        }
        // The persisted operation is restored before the intent is read, so where both set the
        // same model field, the intent's value is the one that remains.
        dataModel.restoreCurOpPersist(this);

        Intent intent = getIntent();


        if (intent.hasExtra("INTENT_KEY_PERSONA_DATA")) {
            Object intentObj = intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            // An extra that is present but null is skipped. A non-null value that is not a
            // HyprPersona makes the cast throw.
            if (intentObj != null) {
                HyprPersona hyprPersona = (HyprPersona) intentObj;
                dataModel.setHyprPersona(hyprPersona);
            }
        }


        if (intent.hasExtra("UAFIntentType")) {
            String intentTypeName = intent.getStringExtra("UAFIntentType");

            if (!TextUtils.isEmpty(intentTypeName)) {
                // A name that is not a UafIntentType constant leaves the type unset, and
                // startOperation then ends the activity with a failure result.
                try {
                    UafIntentType intentType = UafIntentType.valueOf(intentTypeName);
                    dataModel.getIntentData().setUafIntentType(intentType);
                } catch (IllegalArgumentException e) {
                    if (App.isShowRelease(this, 65665L)) {
                        Log.e(logTag5, "restoreBundle intent type error", e);
                    }
                }
            }
        }

        if (intent.hasExtra("INTENT_KEY_COMP_STATUS_MESSAGE")) {
            String completionStatusMessageString = intent.getStringExtra("INTENT_KEY_COMP_STATUS_MESSAGE");
            if (!TextUtils.isEmpty(completionStatusMessageString)) {
                try {
                    Gson gson = new Gson();
                    // Malformed JSON or any other exception here is only logged in debug builds,
                    // and the model keeps whatever completion status it had before.
                    CompletionStatusMessage message = gson.fromJson(completionStatusMessageString, CompletionStatusMessage.class);
                    dataModel.setCompletionStatusMessage(message);
                } catch (Exception e) {
                    if (App.isShowDebug(this, -1L)) {
                        Log.e(logTag5, "restoreBundle comp status error", e);
                    }
                }
            }
        }

        if (intent.hasExtra("message")) {
            String messageExtra = intent.getStringExtra("message");
            // An empty message is not stored, so any message restored earlier is kept.
            if (!TextUtils.isEmpty(messageExtra)) {
                dataModel.getIntentData().setMessageExtra(messageExtra);
            } else if (App.isShowDebug(this, -1L)) {
                Log.e(logTag5, "restoreBundle messageExtra was empty");
            }
        }

        if (intent.hasExtra("channelBindings")) {
            String channelBindingsJson = intent.getStringExtra("channelBindings");
            if (!TextUtils.isEmpty(channelBindingsJson)) {
                try {
                    Gson gson = new Gson();
                    ChannelBindings channelBindings = gson.fromJson(channelBindingsJson, ChannelBindings.class);
                    dataModel.getIntentData().setChannelBindings(channelBindings);
                } catch (Exception e) {
                    if (App.isShowRelease(this, 65665L)) {
                        Log.e(logTag5, "restoreBundle channel bindings error", e);
                    }
                    String errorMsg = "restoreBundle channelBindings JSONException: " + e.toString();
                    returnFailFinish(this.getReturnIntentTypeName()
                            , new HyprStatusResult(
                                    HyprStatusResult.StatusType.FIDO_CLIENT
                                    , 255
                                    , errorMsg
                                    , 4010
                                    , this.getString(R.string.hypr_error_display_operation_failed)
                                    , HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                }
            }
        }
    }

    /**
     * With this override empty, the back button does nothing, so the operation can end only
     * through a result path.
     */
    @Override
    public void onBackPressed() {
        //ignore all back button presses
    }
}
