/*
 * Runs a barcode scan and reports its outcome to the calling activity as a HyprStatusResult. On
 * each resume it applies an optional background skin and sets a default cancelled result. It then
 * starts BarcodeCaptureActivity, or first asks for the camera permission. When the capture
 * returns, a good scan's display value is saved with setInitialOobDeviceSetupPin on the current
 * app profile, and failures are reported with STATUS_CODE_BARCODE_ERROR before the activity
 * finishes. The persona extra data carries the skin flags, is kept across recreation in the saved
 * state bundle, and is passed on to the capture activity.
 */
package com.mirinix.hyprandroidcommon.barcode.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.barcode.Barcode;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.barcode.barcode.BarcodeCaptureActivity;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

public final class HyprBarcodeActivity extends HyprBaseActivity implements HyprBarcodeActivityInterface {

    // RequestCode used for Activity results among this classes barcode workflow(s)
    static final int BARCODE_CAPTURE_REQUEST_CODE = 1111;

    /**
     * Result code set by each failure path: capture failure, pin storage failure and camera
     * permission denial. Success uses 10011.
     */
    static final int STATUS_CODE_BARCODE_ERROR = 10012;

    // RequestCode used for permissions handling
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * loadPersonaExtraData never leaves this null because it falls back to a new instance.
     * onActivityResume reads it without a null check, so onCreate must load it first.
     */
    private HyprPersonaExtraData personaExtraData;

    /**
     * Built from the runtime class. Since the class is final, this is always
     * "HYPR_CM_HyprBarcodeActivity".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();


    /************* Activity instance state management ********************************************************************/

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats the load from onCreate. A non-null bundle replaces the field with its saved
        // value.
        loadPersonaExtraData(savedInstanceState);
    }
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that loadPersonaExtraData reads, so the skin choice survives
        // recreation.
        outState.putSerializable("OP_DATA_KEY", personaExtraData);
        super.onSaveInstanceState(outState);
    }
    

    /**
     * Order of precedence: the saved bundle first, then the intent extra, then a default instance.
     */
    private void loadPersonaExtraData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            this.personaExtraData = (HyprPersonaExtraData) savedInstanceState.getSerializable("OP_DATA_KEY");
        }

        Intent intent = getIntent();
        // Reached when there is no bundle, or when the bundle held no value under the key.
        if (this.personaExtraData == null) {
            if (intent.hasExtra("INTENT_KEY_PERSONA_EXTRA_DATA")) {
                this.personaExtraData = (HyprPersonaExtraData) intent.getSerializableExtra("INTENT_KEY_PERSONA_EXTRA_DATA");
            } else {
                this.personaExtraData = new HyprPersonaExtraData();
            }
        }
    }


    /************* Activity lifecycle management **************************************************************************/

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hypr_common_barcode_activity_capture);
        loadPersonaExtraData(savedInstanceState);
    }
    @Override
    protected final void onActivityResume() {
        super.onActivityResume();

        if (App.isShowDebug(this, -1L)) {
            personaExtraData.isUiSkinAlt1();
            personaExtraData.isUiSkinAlt2();
        }
        // Alt1 is checked first, so it wins when both flags are set. With neither flag, the layout
        // keeps its default background.
        if (personaExtraData.isUiSkinAlt1()) {
            View barcodeMainLayout = findViewById(R.id.layout_barcode_activity);
            App.isShowDebug(this, -1L);
            // Skips skinning when the inflated layout has no view with this id.
            if (barcodeMainLayout != null) {
                barcodeMainLayout.setBackground(getResources().getDrawable(R.drawable.hypr_common_one_primary_alt_1_background));
            }
        } else if (personaExtraData.isUiSkinAlt2()) {
            View barcodeMainLayout = findViewById(R.id.layout_barcode_activity);
            App.isShowDebug(this, -1L);
            if (barcodeMainLayout != null) {
                barcodeMainLayout.setBackground(getResources().getDrawable(R.drawable.hypr_common_one_primary_alt_2_background));
            }
        }

        // Desired when activity is finished, though it may be overridden in specific later situations (that is the norm)
        Intent resultsIntent = new Intent();
        // Default outcome: cancelled, with error code 1001, display code 100 and TRY_AGAIN. Any
        // finish that happens before a later setResult, such as a back press, reports an abort.
        // Each later setResult replaces this.
        resultsIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT",
            new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                1001,
                getString(R.string.hypr_barcode_aborted),
                100,
                getString(R.string.hypr_error_display_default_operation_cancel),
                HyprStatusResult.ResolveAction.TRY_AGAIN
            )
        );
        setResult(Activity.RESULT_CANCELED, resultsIntent);

        // >= 23 runtime permissions model
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Capture starts at once if the permission is granted. Otherwise the dialog's answer
            // arrives in onRequestPermissionsResult. That method handles only denial; after a
            // grant, capture starts on the next pass through this method.
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startBarcodeCapture();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            }
        } else {
            // Setup to 6.0 Runtime permissions will already have been handled in the Application configuration
            startBarcodeCapture();
        }
    }


    /************* Barcode capture management ***********************************************************************/

    private void startBarcodeCapture() {

        // First check if process is backgrounded
        try {
            // If the process is backgrounded, the exception goes to handleHyprException and no
            // capture is launched.
            HyprException.throwIfBackgrounded(this);
        } catch (HyprException e) {
            handleHyprException(e);
            return;
        }

        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        // Passes the same persona data so the capture screen uses the same skin.
        intent.putExtra("INTENT_KEY_PERSONA_EXTRA_DATA", personaExtraData); //skinning key
        startActivityForResult(intent, BARCODE_CAPTURE_REQUEST_CODE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        App.isShowDebug(this, -1L);

        // A non-success status returned by the child is forwarded unchanged, along with the
        // child's own result code, and finish is requested.
        if (data != null && data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
            HyprStatusResult hyprStatusResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            if (!hyprStatusResult.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                setResult(resultCode, intent);
                finish();
            }
        }

        // Only the capture request code is handled here; other codes go straight to super.
        if (requestCode == BARCODE_CAPTURE_REQUEST_CODE) {

            Intent intent = new Intent();
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);

            // Success needs result code 10011 and a "Barcode" extra. A user cancel, missing data
            // or any other code takes the else branch.
            if (resultCode == 10011 &&
                data != null &&
                data.hasExtra("Barcode")
                ) {
                Barcode barcode = data.getParcelableExtra("Barcode");
                App.isShowDebug(this, -1L);
                // The barcode's displayValue is saved as the setup pin. If saving throws, the
                // exception's own status result is nested as the lower-level result.
                try {
                    // Set the Hypr Oob Pin
                    HyprSetup.getHyprUiAdapter().getCurAppProfile()
                        .setInitialOobDeviceSetupPin(this, barcode.displayValue);
                    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                    // Reuses 10011, the success code from the capture activity, so the caller sees
                    // the same code for success.
                    setResult(10011, intent); //success
                } catch (HyprException e) {
                    if (App.isShowRelease(this, 67585L)) {
                        Log.e(logTag, "onActivityResult HyprException", e);
                    }
                    // Uses the same error and display codes (1000 and 4010) as the else branch.
                    // The only difference is the nested lower-level result.
                    hyprStatusResult.setErrorCode(1000);
                    hyprStatusResult.setExtraInfo(getString(R.string.hypr_barcode_failure));
                    hyprStatusResult.setDisplayCode(4010);
                    hyprStatusResult.setDisplayText(getString(R.string.hypr_error_display_operation_failed));
                    hyprStatusResult.setLowerLevelHyprStatusResult(e.getStatusResult());
                    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                    setResult(STATUS_CODE_BARCODE_ERROR, intent);
                }
            } else {
                // Logs the result code received, which helps tell a cancel from an unexpected
                // code.
                if (App.isShowRelease(this, 67585L)) {
                    Log.e(logTag, "onActivityResult error code:" + resultCode);
                }
                hyprStatusResult.setErrorCode(1000);
                hyprStatusResult.setExtraInfo(getString(R.string.hypr_barcode_failure));
                hyprStatusResult.setDisplayCode(4010);
                hyprStatusResult.setDisplayText(getString(R.string.hypr_error_display_operation_failed));
                intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                setResult(STATUS_CODE_BARCODE_ERROR, intent);
            }
            // Finishes after every outcome of the capture request, success or failure.
            finish();
        }
        // Called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /************* Permissions callback management *****************************************************************/

    // >= 23 runtime permission workflows; on success capture starts again from onActivityResume
    @Override
    public final void onRequestPermissionsResult(
        final int requestCode,
        @NonNull final String[] permissions,
        @NonNull final int[] grantResults) {

        // Ignores results for request codes this class did not issue.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (App.isShowRelease(this, 67585L)) {
                    Log.e(logTag, "onRequestPermissionsResult Permissions failed");
                }
                // Reports the denial with codes 1015 and 4050 and the CAMERA_PERMISSION resolve
                // action, so the caller can prompt for the permission.
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                    1015,
                    getString(R.string.hypr_error_display_barcode_permissions),
                    4050,
                    getString(R.string.hypr_error_display_barcode_permissions),
                    HyprStatusResult.ResolveAction.CAMERA_PERMISSION
                );
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
                setResult(STATUS_CODE_BARCODE_ERROR, intent);
                finish();
            }
        }
    }

    /**
     * Gives callers this activity as its HyprBaseActivity type.
     */
    public final HyprBaseActivity getBaseActivity() {
        return this;
    }
}
