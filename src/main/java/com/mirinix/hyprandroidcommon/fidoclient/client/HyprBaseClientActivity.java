/*
 * Base activity for FIDO UAF client screens. It holds the current operation's ClientDataModel and
 * an IntentManagerBase, saves both in the instance state and restores them on create and on
 * restore; restoreDb fills in defaults and then applies overrides from the launching intent. On
 * each resume that is not backgrounded, it sets a default status and starts a DiscoverThread on a
 * new thread. The discovery and AAID-picking activities are launched with the model and persona as
 * extras, and their results go to the intent manager. The finish methods build a UAF result
 * intent, set the activity result, reset the model and finish.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.ClientDataModel;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprFidoClientResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.io.Serializable;

public abstract class HyprBaseClientActivity extends HyprBaseActivity implements HyprFidoClientInterface {

    /**
     * Built per instance from the runtime subclass name, so each subclass logs under its own tag;
     * a subclass named Foo logs as "HYPR_CM_Foo".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Shared state of the current operation, handed to child activities as an extra and saved in
     * the instance state. It stays null until restoreBundle finds a saved model or restoreDb
     * creates one, and the finish methods dereference it.
     */
    public ClientDataModel dataModel;
    /**
     * Receives child activity results and supplies the intent type name that is returned to the
     * caller.
     */
    public IntentManagerBase intentManager;

    /**
     * Static accessors for the inherited mIsRestoreDbNeeded flag of a given instance; the setter
     * returns the value it stored, so it can be used inline.
     */
    public static boolean setRestoreDbNeeded(HyprBaseClientActivity obj, boolean z) {
        obj.mIsRestoreDbNeeded = z;
        return z;
    }

    public static String getLogTag(HyprBaseClientActivity obj) {
        return obj.logTag;
    }

    public static boolean isRestoreDbNeeded(HyprBaseClientActivity obj) {
        return obj.mIsRestoreDbNeeded;
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        // Runs restoreBundle again after onCreate, overwriting both fields with the same saved
        // values.
        super.onRestoreInstanceState(inState);
        restoreBundle(inState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the keys that restoreBundle reads back; a null field is saved as null.
        outState.putSerializable("DATA_MODEL_KEY", dataModel);
        outState.putSerializable("INTENT_MANAGER_KEY", intentManager);
        super.onSaveInstanceState(outState);
    }

    void restoreBundle(Bundle savedInstanceState) {
        // On a first launch the bundle is null, so both fields keep their current values.
        if (savedInstanceState != null) {
            dataModel = (ClientDataModel) savedInstanceState.getSerializable("DATA_MODEL_KEY");
            // The subclass turns the stored object, which may be null, back into its own manager
            // type.
            intentManager = restoreIntentManager(savedInstanceState.getSerializable("INTENT_MANAGER_KEY"));
        }
    }

    abstract IntentManagerBase restoreIntentManager(Serializable intentManagerInstance);

    /**
     * Defaults are created first, then the intent may replace the model, and the persona is
     * applied last to whichever model is current; reversing the last two steps would drop the
     * persona when the model is replaced.
     */
    public void restoreDb() {
        if (dataModel == null) {
            dataModel = new ClientDataModel(this);
        }
        if (intentManager == null) {
            intentManager = getNewIntentManager();
        }
        Intent intent = getIntent();
        if (intent.hasExtra("INTENT_KEY_CLIENT_DATA_MODEL")) {
            dataModel = (ClientDataModel) intent.getSerializableExtra("INTENT_KEY_CLIENT_DATA_MODEL");
        }
        if (intent.hasExtra("INTENT_KEY_PERSONA_DATA")) {
            // A persona extra that is present but null leaves the model's persona unchanged.
            if (intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA") != null) {
                dataModel.setHyprPersona((HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreBundle(savedInstanceState);
    }

    public void onResumeSteadyState() {
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // A backgrounded activity is routed to handleHyprException, and neither the status default
        // nor discovery runs.
        try {
            HyprException.throwIfBackgrounded(this);
        } catch (HyprException e) {
            handleHyprException(e);
            return;
        }
        setDefaultIntentStatus(HyprStatusResult.StatusType.FIDO_CLIENT, 3);
        // Discovery runs off the UI thread, once on every resume.
        Runnable runnable = new DiscoverThread(this, this);
        new Thread(runnable).start();
    }

    public boolean isIgnoreResultDataOnResume() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results from the discovery and AAID-choice requests started below are delegated to the
        // intent manager together with this activity.
        intentManager.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public String getReturnIntentTypeName() {
        return intentManager.getIntentTypeName();
    }

    @Override
    public HyprBaseActivity getBaseActivity() {
        // Child activities are started from this activity, so their results come back through its
        // onActivityResult.
        return this;
    }

    @Override
    public ClientDataModel getClientDataModel() {
        return dataModel;
    }

    @Override
    public ActivityResultData getActivityResultData() {
        // Exposes the inherited result data through HyprFidoClientInterface.
        return super.getActivityResultData();
    }

    @Override
    public void processResetActivityFinishResult() {
        // Empty key and value mean the extra-key branch below adds nothing.
        processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "", "", new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT));
    }

    @Override
    public void processActivityFinishResult(String fidoIntent, String extraIntentKey, String extradIntentValue, HyprStatusResult statusResult) {
        // Supplies a fresh Intent for callers that have none.
        processActivityFinishResult(fidoIntent, extraIntentKey, extradIntentValue, statusResult, new Intent());
    }

    @Override
    public void processActivityFinishResult(String intentTypeName, String extraIntentKey, String extradIntentValue, HyprStatusResult statusResult, Intent aIntent) {
        aIntent.setType("application/fido.uaf_client+json");
        aIntent.putExtra("UAFIntentType", intentTypeName);
        // The success path always reports error code 0; the failure path takes the code from the
        // status result.
        aIntent.putExtra("errorCode", (short) 0);
        aIntent.putExtra("componentName", getComponentName().flattenToString());
        if (statusResult != null) {
            aIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", statusResult);
            App.isShowDebug(this, -1L);
        }
        App.isShowDebug(this, -1L);

        // The extra is only added when both key and value are present
        if (!TextUtils.isEmpty(extraIntentKey) && !TextUtils.isEmpty(extradIntentValue)) {
            aIntent.putExtra(extraIntentKey, extradIntentValue);
        }

        if (App.isShowDebug(this, -1L)) {
            getClientDataModel().getCurrentOpAaids().size();
        }

        // The AAID list is attached only when non-empty.
        if (this.getClientDataModel().getCurrentOpAaids().size() > 0) {
            aIntent.putExtra("INTENT_KEY_FIDO_CLIENT_DATA", new HyprFidoClientResultData(this.getClientDataModel().getCurrentOpAaids()));
        }
        // The result is set before the model is reset, so the intent is filled from the model
        // before its data is cleared.
        setResult(RESULT_OK, aIntent);
        getClientDataModel().resetIntentData();
        // Persisted operation state is cleared only for a completion-status result; other intent
        // types keep it.
        if (intentTypeName.equals(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name())) {
            App.isShowDebug(this, -1L);
            getClientDataModel().resetCurOpPersist(this);
        }
        finish();
    }

    @Override
    public void returnFailFinish(String intentTypeName, HyprStatusResult statusResult) {
        Intent intent = new Intent();
        intent.setType("application/fido.uaf_client+json");
        intent.putExtra("UAFIntentType", intentTypeName);
        // statusResult is dereferenced here, so this path needs a non-null status.
        intent.putExtra("errorCode", (short) statusResult.getErrorCode());
        intent.putExtra("componentName", getComponentName().flattenToString());
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", statusResult);
        if (App.isShowDebug(this, -1L)) {
            getClientDataModel().getCurrentOpAaids().size();
        }
        if (getClientDataModel().getCurrentOpAaids().size() > 0) {
            intent.putExtra("INTENT_KEY_FIDO_CLIENT_DATA", new HyprFidoClientResultData(getClientDataModel().getCurrentOpAaids()));
        }
        // Unlike the success path, this always clears the persisted operation state, whatever the
        // intent type.
        setResult(RESULT_CANCELED, intent);
        getClientDataModel().resetIntentData();
        App.isShowDebug(this, -1L);
        getClientDataModel().resetCurOpPersist(this);
        finish();
    }

    @Override
    public void startDiscovery() throws HyprException {
        if (App.isShowDebug(this, -1L)) {
            getClientDataModel().isDiscoveryStarted();
        }

        AppCompatActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            Intent intent = new Intent(baseActivity, HyprDiscoverActivity.class);
            intent.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", getClientDataModel());

            // The persona is sent only when valid, so HyprDiscoverActivity's restoreDb keeps the
            // persona already in the model.
            if (getClientDataModel().getHyprPersona().isValid()) {
                intent.putExtra("INTENT_KEY_PERSONA_DATA", getClientDataModel().getHyprPersona());
            }

            try {
                // The check runs after the intent is built but before the launch; if backgrounded,
                // it returns without launching and the discovery flag stays unset.
                HyprException.throwIfBackgrounded(baseActivity);
            } catch (HyprException e) {
                handleHyprException(e);
                return;
            }
            baseActivity.startActivityForResult(intent, 11060);
            // Marked started only after the launch request succeeds.
            getClientDataModel().setDiscoveryStarted(true);
        }
    }

    @Override
    public void openChooseAaidActivity() throws HyprException {
        // The timestamp is recorded on entry, before any check can abort.
        HyprPerf.getInstance().addTimestamp(this, HyprTimestampType.SHOW_UI_AAID_PICK);
        App.isShowDebug(this, -1L);

        // When the activity is null, an exception with a support-contact resolve action is thrown
        // instead of launching.
        HyprBaseActivity activity = getBaseActivity();
        if (activity == null) {
            Log.e(logTag, "openChooseAaidActivity activity null");
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "openChooseAaidActivity activity null", 4010, getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        // Same extras as discovery, but this path does not set the discovery flag.
        Intent intent = new Intent(getBaseActivity(), HyprChooseAaidActivity.class);
        intent.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", getClientDataModel());

        if (getClientDataModel().getHyprPersona().isValid()) {
            intent.putExtra("INTENT_KEY_PERSONA_DATA", getClientDataModel().getHyprPersona());
        }

        if (App.isShowDebug(this, -1L)) {
            getClientDataModel().getHyprPersona().isValid();
            this.getClientDataModel().getHyprPersona();
        }

        try {
            HyprException.throwIfBackgrounded(activity);
        } catch (HyprException e) {
            handleHyprException(e);
            return;
        }
        // Request code 11080 separates this result from the discovery request's 11060 in
        // onActivityResult.
        getBaseActivity().startActivityForResult(intent, 11080);
    }

    /**
     * Creates a new intent manager.
     *
     * @return The new intent manager
     */
    abstract IntentManagerBase getNewIntentManager();
}
