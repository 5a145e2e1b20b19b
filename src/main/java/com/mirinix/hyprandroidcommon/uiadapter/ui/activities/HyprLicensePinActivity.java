/*
 * Hosts the license PIN screen. The persona extra data is restored from the saved-instance bundle,
 * else from the launch intent, else created empty. Every resume presets a cancelled result
 * carrying a license-aborted status with TRY_AGAIN, then adds the PIN fragment built from that
 * data. The HyprLicensePinActivityInterface methods replace that preset result with a success or
 * failure status, and every pause calls errorOnBackgroundApp.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.licensepin.HyprLicensePinFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.licensepin.HyprLicensePinFragmentData;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

public final class HyprLicensePinActivity extends HyprBaseActivity implements HyprLicensePinActivityInterface {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Not null after restoreBundle, since an empty HyprPersonaExtraData is created when neither
     * the bundle nor the intent supplies one.
     */
    private HyprPersonaExtraData personaExtraData;

    @Override
    protected final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        restoreBundle(bundle);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that restoreBundle reads, so a recreated activity reuses this
        // data instead of the intent's.
        outState.putSerializable("OP_DATA_KEY", personaExtraData);
        super.onSaveInstanceState(outState);
    }

    // Restores the persona extra data from the saved state or the launch intent, else creates an empty one.
    private void restoreBundle(Bundle bundle){
        if (bundle != null) {
            personaExtraData = (HyprPersonaExtraData) bundle.getSerializable("OP_DATA_KEY");
        }

        Intent intent = getIntent();
        // The intent is read only when the bundle gave nothing, so saved data takes precedence.
        if (personaExtraData == null) {
            if (intent.hasExtra("INTENT_KEY_PERSONA_EXTRA_DATA")) {
                personaExtraData = (HyprPersonaExtraData) intent.getSerializableExtra("INTENT_KEY_PERSONA_EXTRA_DATA");
            } else {
                personaExtraData = new HyprPersonaExtraData();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before restoreBundle and before onActivityResume adds the fragment
        // into R.id.fragment_license_pin_activity.
        setContentView(R.layout.hypr_common_activity_license_pin);
        restoreBundle(savedInstanceState);
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();

        // Presetting a cancelled result on each resume means that if the activity closes without a
        // success or failure call, the caller receives the license-aborted status.
        Intent userIntent = new Intent();
        userIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT",
                new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                        1001,
                        getString(R.string.hypr_oob_license_aborted),
                        100,
                        getString(R.string.hypr_error_display_default_operation_cancel),
                        HyprStatusResult.ResolveAction.TRY_AGAIN));
        setResult(HyprBaseActivity.RESULT_CANCELED, userIntent);


        final HyprLicensePinFragmentData fragmentData = new HyprLicensePinFragmentData(personaExtraData);
        // A new fragment is built from the current persona data and handed to
        // addFragmentUniqueByResId on every resume.
        HyprSetup.getHyprUiAdapter().addFragmentUniqueByResId(this, R.id.fragment_license_pin_activity, HyprLicensePinFragment.newInstance(fragmentData));
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // errorOnBackgroundApp from HyprBaseActivity is called on each pause.
        errorOnBackgroundApp();
    }
    @Override
    public final HyprBaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public final void setResultIntentFailed(HyprStatusResult hyprStatusResult) {
        Intent userIntent = new Intent();
        userIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, userIntent);
    }

    @Override
    public final void setResultIntentSuccess() {
        // Replaces the preset result with a plain UI-adapter status and the success code; a later
        // resume sets it back to cancelled.
        Intent userIntent = new Intent();
        userIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER));
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, userIntent);
    }

}
