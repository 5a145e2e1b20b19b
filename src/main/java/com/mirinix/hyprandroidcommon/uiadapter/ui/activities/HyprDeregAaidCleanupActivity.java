/*
 * Deregisters a list of AAIDs one at a time, handling one per resume. The operation data holding
 * the list, and the index of the next AAID, come from the saved-instance bundle after recreation
 * or from the launch intent on first start. Each onActivityResume presets a success result, takes
 * the AAID at the index, advances the index and passes that AAID to
 * HyprFidoClientManager.completionStatusStartActivity; a later resume handles the next one. Once
 * the index reaches the list size, the activity finishes with the success result, and it finishes
 * with a fail result when no operation data can be found.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFidoClientManager;

public final class HyprDeregAaidCleanupActivity extends HyprBaseActivity {

    private static final String DEREG_AAID_INDEX = "DEREG_AAID_INDEX";
    private static final String OP_DATA_KEY = "OP_DATA_KEY";

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Position of the next AAID to handle. It is saved with the instance state so that a recreated
     * activity continues where it stopped instead of repeating earlier AAIDs.
     */
    private int deregAaidIndex = 0;
    private HyprUafOperationData operationData;

    @Override
    protected final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        restoreBundle(bundle);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // Stored as a boxed Integer, which restoreBundle reads back with getInt.
        outState.putSerializable(DEREG_AAID_INDEX, deregAaidIndex);
        outState.putSerializable(OP_DATA_KEY, operationData);
        super.onSaveInstanceState(outState);
    }

    // Restores the operation data and AAID index from the saved state or the launch intent.
    private void restoreBundle(Bundle bundle){
        if (bundle != null){
            operationData =  (HyprUafOperationData) bundle.getSerializable(OP_DATA_KEY);
            // A missing index defaults to 0, which restarts at the first AAID.
            deregAaidIndex = bundle.getInt(DEREG_AAID_INDEX, 0);
        } else {
            deregAaidIndex = 0;
        }

        Intent intent = getIntent();
        // The intent is consulted only when the saved state gave no operation data, so saved data
        // takes precedence.
        if (operationData == null) {
            if (!intent.hasExtra("INTENT_KEY_OP_DATA")) {
                if (App.isShowRelease(this, 67585L)) Log.e(logTag, "restoreBundle OP_DATA_KEY missing");
                setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
                finish();
            } else {
                operationData = (HyprUafOperationData) intent.getSerializableExtra("INTENT_KEY_OP_DATA");
            }
        }

        // Also covers an intent extra that is present but holds null.
        if (operationData == null) {
            if (App.isShowRelease(this, 67585L)) Log.e(logTag, "restoreBundle mOperationData is null at end");
            setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreBundle(savedInstanceState);
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();

        // The success result is set before any work, so an empty list or an exhausted one finishes
        // reporting success.
        Intent userIntent = new Intent();
        userIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER));
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, userIntent);

        if (App.isShowDebug(this, -1L)) {
            operationData.getDeregAaids().size();
        }

        // Deregister the next pending AAID, finish once all are done
        if (operationData.getDeregAaids().size() > 0 && deregAaidIndex < operationData.getDeregAaids().size()) {
            final String deregAaid = operationData.getDeregAaids().get(deregAaidIndex);
            // The index is advanced before the request starts so that the next resume moves on.
            // With two AAIDs, resumes handle index 0 and then 1, and the third finds 2 not below 2
            // and finishes.
            deregAaidIndex++;

            App.isShowDebug(this, -1L);

            Class fidoClientClass;
            // A missing client class is passed on as null.
            if (HyprSetup.getDataModel().getUafFidoData().getFidoClientClass() != null) {
                fidoClientClass = HyprSetup.getDataModel().getUafFidoData().getFidoClientClass();
            } else {
                fidoClientClass = null;
            }

            // The persona stays null if looking up the current app profile throws.
            HyprPersona persona = null;
            try {
                persona = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getHyprPersona();
            } catch (HyprException e) {
                // Intentionally left blank
            }

            String facetId;
            // An empty or null app ID is passed on as the empty string.
            if (!TextUtils.isEmpty(HyprSetup.getDataModel().getUafFidoData().getFidoAppId())) {
                facetId = HyprSetup.getDataModel().getUafFidoData().getFidoAppId();
            } else {
                facetId = "";
            }

            // Passes the Register request name, the constant 1108, the client class, the AAID, the
            // facet ID and the persona. Returning here keeps the activity open until a later
            // resume.
            new HyprFidoClientManager().completionStatusStartActivity(this,
                    null,
                    Request.Register.name(), 1108,
                    fidoClientClass, deregAaid, facetId, persona);
            return;
        }
        finish();
    }

    // Back navigation is ignored while the cleanup runs.
    @Override
    public final void onBackPressed() {
    }

}
