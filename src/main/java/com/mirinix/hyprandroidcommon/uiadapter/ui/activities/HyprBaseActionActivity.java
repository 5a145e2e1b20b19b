/*
 * Base class for action activities that keeps the shared data model's HyprApiActionData in line
 * with the launching intent. On create, and again on state restore, a valid action from the
 * INTENT_KEY_ACTION_DATA extra is copied into the data model; a missing or invalid one is reported
 * through the UI adapter's onActionFail. Each resume first sets a cancel fail result, so a
 * subclass that ends without its own setResult reports a cancel, and then checks whether the app
 * was backgrounded.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;

public abstract class HyprBaseActionActivity extends HyprBaseActivity {
    private final String logTag = new StringBuilder("HYPR_CM_").append(getClass().getSimpleName()).toString();

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.restoreActionData();
    }

    /**
     * Called from both onCreate and onRestoreInstanceState, so when the activity is recreated from
     * saved state the intent's data is copied twice and the second copy replaces the first.
     */
    private void restoreActionData() {
        HyprApiActionData hyprApiActionData = this.getHyprApiActionDataFromIntent();
        // A null extra and an action that fails isActionValid are treated the same way: the error
        // is logged and reported as status 1000 with display code 4010.
        if (hyprApiActionData != null && hyprApiActionData.isActionValid()) {
            HyprSetup.getDataModel().setHyprApiActionData(hyprApiActionData);
            App.isShowDebug(this, -1L);
        } else {
            boolean showRelease = App.isShowRelease(this, 67585L);
            if (showRelease) {
                Log.e(this.logTag, "restoreBundle invalid HyprApiActionData");
            }

            HyprStatusResult hyprErrorResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "restoreBundle HyprApiActionData action is invalid.", 4010, this.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            HyprSetup.getHyprUiAdapter().onActionFail(this, hyprErrorResult);
        }

    }

    /**
     * Returns null when the extra is absent. Otherwise it casts the serialized extra, so whatever
     * launches this activity must store a HyprApiActionData under that key.
     */
    protected HyprApiActionData getHyprApiActionDataFromIntent() {
        Intent intent = this.getIntent();
        return !intent.hasExtra("INTENT_KEY_ACTION_DATA") ? null : (HyprApiActionData)intent.getSerializableExtra("INTENT_KEY_ACTION_DATA");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.restoreActionData();
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // Default outcome of status 1001, display code 100 and TRY_AGAIN; a subclass replaces it
        // by calling setResult once it has a real outcome.
        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1001, this.getString(R.string.hypr_error_display_default_operation_cancel), 100, this.getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN);
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
        this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);

        try {
            // A HyprException from the backgrounding check goes to handleHyprException instead of
            // being thrown out of the resume.
            HyprException.throwIfBackgrounded(this);
        } catch (HyprException e) {
            this.handleHyprException(e);
        }

    }
}
