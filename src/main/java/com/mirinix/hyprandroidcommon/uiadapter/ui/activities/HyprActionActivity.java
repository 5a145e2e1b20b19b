/*
 * Runs one queued action from start to finish. On resume it reads the HyprApiActionData held in
 * the shared data model and launches HyprProcessActionActivity or HyprUiActionActivity for a
 * result, passing that data as an extra. When the child activity returns, its HyprStatusResult
 * becomes this activity's own success or fail result, the end timestamp is recorded, and the
 * activity finishes. If the action data is missing or the action is unsupported, the activity
 * finishes at once with a fail result. Once the activity is finishing, onPause ends the user agent
 * operation and destroys the Retrofit generator.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.RetrofitGenerator;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUafUserAgent;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public final class HyprActionActivity extends HyprBaseActionActivity {
    /**
     * Built from the runtime class, so this activity gets "HYPR_CM_" + "HyprActionActivity" =
     * "HYPR_CM_HyprActionActivity"; the base class builds its own tag the same way.
     */
    private final String logTag = new StringBuilder("HYPR_CM_").append(getClass().getSimpleName()).toString();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.isShowDebug(this, -1L);
        // The request code is not checked, because both launchers use 14010. If there is no status
        // result extra, no result is set here, so the caller gets the last result set earlier,
        // such as the cancel result from the base onActivityResume.
        if (data != null && data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
            HyprStatusResult hyprStatusResult = (HyprStatusResult)data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            Intent intent = new Intent();
            // The child's status is passed on unchanged, so the caller sees the same codes the
            // child reported.
            intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
            if (hyprStatusResult.isSuccess()) {
                this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, intent);
            } else {
                this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
                if (App.isShowDebug(this, -1L)) {
                    hyprStatusResult.getDisplayCode();
                }

                // The operation was interrupted: return to the OOB start screen or clear a pending remote-device add.
                if (hyprStatusResult.getDisplayCode() == 4090) {
                    // A HyprException from any of these UI adapter calls is only logged; the fail
                    // result set above still stands.
                    try {
                        boolean licenseEnabled = HyprSetup.getHyprUiAdapter().isLicenseEnabled();
                        boolean initialSetupCompleted = HyprSetup.getHyprUiAdapter().isInitialOobDeviceSetupCompleted();
                        HyprApiActionData hyprApiActionData = this.getHyprApiActionDataFromIntent();
                        App.isShowDebug(this, -1L);
                        // The OOB reset takes priority when both conditions hold. Otherwise, an
                        // interrupted remote-device add has its session state set back to None.
                        if (licenseEnabled && !initialSetupCompleted) {
                            App.isShowDebug(this, -1L);
                            HyprSetup.getHyprUiAdapter().onResetToOobStartScreen(this);
                        } else if (hyprApiActionData != null && hyprApiActionData.getAction() != null && HyprApiAction.isAddingRemoteDevice(hyprApiActionData.getAction())) {
                            App.isShowDebug(this, -1L);
                            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                        }
                    } catch (HyprException e) {
                        if (App.isShowRelease(this, 67585L)) {
                            Log.e(this.logTag, "processPossibleBackgrounding", e);
                        }
                    }
                }
            }

            // The success flag lets the perf record tell success from failure; the path below,
            // with no status extra, records the end without it.
            HyprPerf.getInstance().addTimestamp(this, HyprTimestampType.END_ACTION_OP, Boolean.valueOf(hyprStatusResult.isSuccess()));
            App.isShowDebug(this, -1L);
            this.finish();
            return;
        }

        HyprPerf.getInstance().addTimestamp(this, HyprTimestampType.END_ACTION_OP);
        App.isShowDebug(this, -1L);
        this.finish();
    }

    /**
     * The method is empty and does not call super, so pressing Back does not finish this activity
     * while the action is running.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        // Both start timestamps are written on every resume, before the action is dispatched.
        HyprPerf.getInstance().addTimestamp(this, HyprTimestampType.START_PROCESSING_PUSH_FROM_SERVER);
        App.isShowDebug(this, -1L);
        HyprPerf.getInstance().addTimestamp(this, HyprTimestampType.START_ACTION_OP);
        App.isShowDebug(this, -1L);
        // The base class fills this in from the intent extra, but only when that action was valid.
        HyprApiActionData hyprApiActionData = HyprSetup.getDataModel().getHyprApiActionData();
        if (hyprApiActionData != null && hyprApiActionData.getAction() != null) {
            try {
                // Each action goes to either HyprProcessActionActivity or HyprUiActionActivity;
                // AddUserProfile, listed separately, also goes to the process activity.
                switch(hyprApiActionData.getAction()) {
                    case Register:
                    case Authenticate:
                    case AuthenticateTransaction:
                    case Deregister:
                    case AddAppProfile:
                    case UpdateWorkstationStatus:
                        this.startProcessActivity();
                        break;
                    case InitialOobDeviceSetup:
                    case AddLicenseRemoteDevice:
                    case AddWorkstation:
                    case UnlockWorkstation:
                    case DeleteWorkstation:
                    case DeleteBrowser:
                    case PushNotification:
                    case DeleteUserProfile:
                    case ResetAppProfile:
                    case DeleteAppProfile:
                    case ResetApp:
                        this.startUiActionActivity();
                        break;
                    case AddBrowser:
                    case ResetUserProfile:
                        // These two actions throw here so that the catch below turns the exception
                        // into a fail result with status 1301 and display code 4010.
                        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, "FUNCTIONALITY NOT IMPLEMENTED YET", 4010, this.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    case AddUserProfile:
                        this.startProcessActivity();
                        break;
                    default:
                        if (App.isShowRelease(this, 67585L)) {
                            Log.e(this.logTag, "processAction invalid action:" + HyprSetup.getDataModel().getHyprApiActionData().getAction());
                        }
                }
            } catch (HyprException e) {
                if (App.isShowRelease(this, 67585L)) {
                    Log.e(this.logTag, "processAction exception", e);
                }

                // Clears the failed action from the shared data model before the failure is
                // reported to the caller.
                HyprSetup.getDataModel().getHyprApiActionData().reset();
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", e.getStatusResult());
                this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
                this.finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, "processAction hyprApiActionData null", 4010, this.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            this.setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intent);
            this.finish();
        }

    }

    @Override
    public final void onPause() {
        // onPause also runs when a child activity opens over this one; isFinishing limits the
        // teardown to the actual end of the action.
        if (this.isFinishing()) {
            App.isShowDebug(this, -1L);
            HyprUafUserAgent.getInstance().onOperationFinished();
            RetrofitGenerator.destroy();
        }

        super.onPause();
    }

    /**
     * Both launchers send the data model's current HyprApiActionData with request code 14010, and
     * onActivityResult handles both results the same way.
     */
    private void startUiActionActivity() {
        App.isShowDebug(this, -1L);
        Intent hyprUiClientIntent = new Intent(this, HyprUiActionActivity.class);
        hyprUiClientIntent.putExtra("INTENT_KEY_ACTION_DATA", HyprSetup.getDataModel().getHyprApiActionData());
        this.startActivityForResult(hyprUiClientIntent, 14010);
    }

    private void startProcessActivity() {
        Intent hyprUiClientIntent = new Intent(this, HyprProcessActionActivity.class);
        hyprUiClientIntent.putExtra("INTENT_KEY_ACTION_DATA", HyprSetup.getDataModel().getHyprApiActionData());
        this.startActivityForResult(hyprUiClientIntent, 14010);
    }
}
