/*
 * Looks up registrations for a caller-supplied list of AAIDs and returns the resulting keys to the
 * calling activity. restoreData takes the input data and persona from saved state or, failing
 * that, from intent extras. onActivityResume then builds the operation data and starts a
 * GetRegistrationsOperation. A later result with request code 12110 is checked by
 * processedErrorResult and passed to completeOperation. Both callbacks copy the keys into
 * getRegistrationsData and return it inside a success status; every failure path ends in
 * finishWithStatus with a fail result code.
 */
package com.mirinix.hyprandroidcommon.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprGetRegistrationsData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusExtraData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprDeregisterData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.BaseOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.GetRegistrationsOperation;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds three fields across recreation through the bundle, so both the start and completion steps
 * can rely on them after a restart.
 */
public final class HyprGetRegistrationsAaidsActivity extends HyprBaseActivity {
    /**
     * Used as the log tag in finishWithStatus, and only when debug output is enabled.
     */
    final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Serves as both input and output: it supplies the AAIDs to query and later receives the keys
     * before being sent back to the caller.
     */
    HyprGetRegistrationsData getRegistrationsData;
    /**
     * Kept so onActivityResult can complete the same operation it started; it is serialized so the
     * operation survives recreation of the activity.
     */
    private BaseOperation operation;
    private HyprPersona persona;

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in restoreData, or restored fields come back null
        // and get reloaded from the intent.
        outState.putSerializable("GET_REGISTRATIONS_DATA_KEY", this.getRegistrationsData);
        outState.putSerializable("BASE_OPERATION_KEY", this.operation);
        outState.putSerializable("HYPR_PERSONA_KEY", this.persona);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreData(savedInstanceState);
    }

    @Override
    protected final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // On a first launch icicle is null, so restoreData clears the fields and relies entirely
        // on intent extras.
        restoreData(icicle);
    }

    private void restoreData(Bundle bundle) {
        App.isShowDebug(this, -1L);
        if (bundle != null) {
            this.getRegistrationsData = (HyprGetRegistrationsData) bundle.getSerializable("GET_REGISTRATIONS_DATA_KEY");
            this.operation = (BaseOperation) bundle.getSerializable("BASE_OPERATION_KEY");
            this.persona = (HyprPersona) bundle.getSerializable("HYPR_PERSONA_KEY");
        } else {
            // Without a bundle, the fields are reset so that the intent checks below always run.
            this.getRegistrationsData = null;
            this.operation = null;
            this.persona = null;
        }
        Intent startIntent = getIntent();
        // Saved state takes priority. The intent extra is read only when nothing was restored, and
        // a missing extra ends the activity.
        if (this.getRegistrationsData == null) {
            if (!startIntent.hasExtra("INTENT_KEY_GET_REGS_DATA")) {
                finishWithError("restoreBundle INTENT_KEY_GET_REGS_DATA missing");
                return;
            }
            this.getRegistrationsData = (HyprGetRegistrationsData) startIntent.getSerializableExtra("INTENT_KEY_GET_REGS_DATA");
        }
        // Catches an extra that is present but holds null.
        if (this.getRegistrationsData == null) {
            finishWithError("restoreBundle mGetRegistrationsData is null at end");
            return;
        }
        App.isShowDebug(this, -1L);
        // The persona follows the same rule: restored value first, intent extra second.
        if (this.persona == null) {
            if (!startIntent.hasExtra("INTENT_KEY_PERSONA_DATA")) {
                finishWithError("restoreBundle INTENT_KEY_HYPR_PERSONA missing");
                return;
            }
            this.persona = (HyprPersona) startIntent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
        }
        App.isShowDebug(this, -1L);
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        // A fail result is set in advance, so the caller sees failure unless a later path replaces
        // it with success.
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, new Intent());
        if (App.isShowDebug(this, -1L)) {
            getRegistrationsData.getDeregAaids().size();
        }
        // An empty AAID list ends with an error before any operation starts.
        if (this.getRegistrationsData.getDeregAaids().size() == 0) {
            finishWithError("onActivityResume - no passed in aaids");
            return;
        }
        HyprUafOperationData hyprDoOpData = new HyprUafOperationData(HyprSetup.getDataModel().getUserData(), Request.GetRegistrations, null, null, null);
        hyprDoOpData.setDeregAaids(this.getRegistrationsData.getDeregAaids());
        hyprDoOpData.setPersona(this.persona);
        // Each call creates a fresh operation, which replaces any restored one; onActivityResult
        // later completes this instance.
        this.operation = new GetRegistrationsOperation();
        this.operation.startOperation(this, hyprDoOpData, new HyprUserAgentCallback() {

            @Override
            public final void onSuccess(HyprBaseActivity activity, Object objData) {
                // Only HyprDeregisterData counts as a result. Its keys are copied into
                // getRegistrationsData, which is returned under EXTRA_DATA_KEY_GET_REGISTRATIONS
                // in a HYPR_UI_ADAPTER status with the success code.
                if (objData instanceof HyprDeregisterData) {
                    HyprDeregisterData deregisterData = (HyprDeregisterData) objData;
                    if (App.isShowDebug(activity, -1L)) {
                        String str = HyprGetRegistrationsAaidsActivity.this.logTag;
                    }
                    HyprGetRegistrationsAaidsActivity.this.getRegistrationsData.setDeregAaidKeys(deregisterData.getDeregAaidKeys());
                    Intent returnIntent = new Intent();
                    HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);
                    HyprStatusExtraData statusExtraData = new HyprStatusExtraData();
                    Map<String, HyprStatusExtraData.HyprAuthExtraData> authExtraData = new HashMap<>();
                    // getRegistrationsData itself is stored as the auth extra data, so the caller
                    // receives the input AAIDs together with the keys just set.
                    authExtraData.put("EXTRA_DATA_KEY_GET_REGISTRATIONS", HyprGetRegistrationsAaidsActivity.this.getRegistrationsData);
                    statusExtraData.setAuthExtraData(authExtraData);
                    hyprStatusResult.setStatusExtraData(statusExtraData);
                    returnIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                    HyprGetRegistrationsAaidsActivity.this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, returnIntent);
                    HyprGetRegistrationsAaidsActivity.this.finish();
                    return;
                }
                HyprGetRegistrationsAaidsActivity.this.finishWithError("getRegistrationsCallback onSuccess(object) not HyprDeregisterData");
            }

            @Override
            public final void onFail(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
                // The operation's own status goes back unchanged.
                HyprGetRegistrationsAaidsActivity.this.finishWithStatus(hyprStatusResult);
            }

            @Override
            public final void onSuccess(HyprBaseActivity activity) {
                // A success without data cannot supply keys, so it is treated as an error.
                HyprGetRegistrationsAaidsActivity.this.finishWithError("getRegistrationsCallback onSuccess() not expected.");
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String messageExtra;
        App.isShowDebug(this, -1L);
        // Results under any other request code end with an error.
        if (requestCode != 12110) {
            finishWithError("onActivityResult invalid request code: " + String.valueOf(requestCode));
        } else if (!processedErrorResult(resultCode, data)) {
            // The UAFIntentType extra must match the name of a UafIntentType constant.
            UafIntentType messageType = UafIntentType.valueOf(data.getStringExtra("UAFIntentType"));
            switch (messageType) {
                // UAF_OPERATION_RESULT is the only handled type; anything else falls to default.
                case UAF_OPERATION_RESULT:
                    App.isShowDebug(this, -1L);
                    if (!data.hasExtra("message")) {
                        finishWithError("processFidoIntent no UafMessage in intent data.");
                        return;
                    }
                    messageExtra = data.getStringExtra("message");
                    App.isShowDebug(this, -1L);
                    // TextUtils.isEmpty rejects both null and an empty string.
                    if (TextUtils.isEmpty(messageExtra)) {
                        finishWithError("processFidoIntent messageExtra was null.");
                        return;
                    }
                    // completeOperation needs the operation started in onActivityResume or
                    // restored from saved state.
                    if (this.operation == null) {
                        finishWithError("processFidoIntent mOperation was null.");
                        return;
                    }
                    try {
                        // Passes in the operation data kept from startOperation plus the returned
                        // message string. The callback mirrors the start callback, so both paths
                        // produce the same result shape.
                        this.operation.completeOperation(this, new HyprUserAgentCallback() {

                            @Override
                            public final void onSuccess(HyprBaseActivity activity, Object objData) {
                                if (objData instanceof HyprDeregisterData) {
                                    HyprDeregisterData deregisterData = (HyprDeregisterData) objData;
                                    if (App.isShowDebug(activity, -1L)) {
                                        String str = HyprGetRegistrationsAaidsActivity.this.logTag;
                                    }
                                    HyprGetRegistrationsAaidsActivity.this.getRegistrationsData.setDeregAaidKeys(deregisterData.getDeregAaidKeys());
                                    Intent returnIntent = new Intent();
                                    HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);
                                    HyprStatusExtraData statusExtraData = new HyprStatusExtraData();
                                    Map<String, HyprStatusExtraData.HyprAuthExtraData> authExtraData = new HashMap<>();
                                    authExtraData.put("EXTRA_DATA_KEY_GET_REGISTRATIONS", HyprGetRegistrationsAaidsActivity.this.getRegistrationsData);
                                    statusExtraData.setAuthExtraData(authExtraData);
                                    hyprStatusResult.setStatusExtraData(statusExtraData);
                                    returnIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                                    HyprGetRegistrationsAaidsActivity.this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, returnIntent);
                                    HyprGetRegistrationsAaidsActivity.this.finish();
                                    return;
                                }
                                HyprGetRegistrationsAaidsActivity.this.finishWithError("getRegistrationsCallback onSuccess(object) not HyprDeregisterData");
                            }

                            @Override
                            public final void onFail(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
                                HyprGetRegistrationsAaidsActivity.this.finishWithStatus(hyprStatusResult);
                            }

                            @Override
                            public final void onSuccess(HyprBaseActivity activity) {
                                HyprGetRegistrationsAaidsActivity.this.finishWithError("getRegistrationsCallback onSuccess() not expected.");
                            }
                        }, this.operation.getOperationData(), messageExtra);
                        // This break stops fall-through into default, which would otherwise
                        // overwrite the result with an error.
                        break;
                    } catch (HyprException e) {
                        // A HyprException becomes its own status result.
                        finishWithStatus(e.getStatusResult());
                        break;
                    }
                default:
                    finishWithError("processFidoIntent invalid UafIntentType" + String.valueOf(messageType));
                    break;
            }
        }
    }

    /**
     * Returns true whenever it has finished the activity itself. If the data carries a status
     * extra, a 1203 status is built around it. A successful lower status produces display code
     * 4010 with CONTACT_SUPPORT. A failed lower status is nested as the lower-level result
     * instead. Example: resultCode 0 with no extra gives a cancel status 1001/100 with TRY_AGAIN.
     * resultCode 5 gives a generic error.
     */
    protected final boolean processedErrorResult(int resultCode, Intent data) {
        if (data != null && data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
            HyprStatusResult lowerLevelHyprStatus = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1203, getString(R.string.hypr_error_check_lower_level_status));
            if (lowerLevelHyprStatus.isSuccess()) {
                hyprStatusResult.setExtraInfo("processedErrorResult but intent data had no lower level error status.");
                hyprStatusResult.setDisplayCode(4010);
                hyprStatusResult.setDisplayText(getString(R.string.hypr_error_display_operation_failed));
                hyprStatusResult.setResolveAction(HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            } else {
                hyprStatusResult.setLowerLevelHyprStatusResult(lowerLevelHyprStatus);
            }
            finishWithStatus(hyprStatusResult);
            return true;
        } else if (resultCode == 0) {
            // This branch is reached only when there is no status extra.
            finishWithStatus(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1001, getString(R.string.hypr_error_display_default_operation_cancel), 100, getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN));
            return true;
        } else {
            // Only -1 with no status extra lets the caller parse the intent.
            if (resultCode != -1) {
                finishWithError(getString(R.string.hypr_error_check_lower_level_status));
                return true;
            }
            return false;
        }
    }

    /**
     * Wraps a developer-facing message in a 1203 status with display code 4010, the
     * operation-failed text and CONTACT_SUPPORT.
     */
    final void finishWithError(String developerMsg) {
        finishWithStatus(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1203, developerMsg, 4010, getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * Always uses the fail result code, even when the status passed in reports success.
     */
    final void finishWithStatus(HyprStatusResult hyprStatusResult) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, resultIntent);
        if (App.isShowDebug(this, -1L)) {
            Log.e(this.logTag, "returnFailFinish hyprStatusResult:" + hyprStatusResult.toString());
        }
        finish();
    }

    /**
     * Because super is not called, the activity closes only through the finish paths above, each
     * of which has set a result.
     */
    @Override
    public final void onBackPressed() {
        // Back presses are ignored on this screen.
    }
}
