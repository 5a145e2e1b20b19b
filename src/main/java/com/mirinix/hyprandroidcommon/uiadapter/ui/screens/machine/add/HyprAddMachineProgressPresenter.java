package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.add;

import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.barcode.ui.activities.HyprBarcodeActivity;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprLicensePinActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.HyprMachineProgressPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;

/**
 * Add machine presenter
 */
public class HyprAddMachineProgressPresenter extends HyprMachineProgressPresenter {
    /**
     * Uses the runtime class name, so a subclass logs under its own name, for example
     * "HYPR_CM_HyprAddMachineProgressPresenter" for this class.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Constructor
     *
     * @param view - interface
     */
    public HyprAddMachineProgressPresenter(HyprProgressView view) {
        super(view);
    }

    /**
     * Executes the next step of the Add Machine flow based on the current add remote device state.
     *
     * @param activity activity
     * @param form     UserAgent operation
     */
    public void onResume(HyprBaseActivity activity, HyprUserAgentOperation form) {

        try {
            if (App.isShowDebug(activity, -1L)) {
                HyprSetup.getDataModel().getHyprApiActionData().getOobEntryType();

                HyprSetup.getHyprUiAdapter()
                        .getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
            }

            // Each case stores the next state before running its step, so that when the step's
            // result re-enters onResume the following case runs instead of repeating this one.
            switch (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState()) {

                case Start:
                    // Moves to GetCode before the entry screen opens, so the resume after it
                    // returns goes on to verify the code.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.GetCode);

                    // Start the verification flow
                    // PIN/QR expected
                    startPairActivity(activity, form);

                    return;

                case GetCode:
                    // VerifyCode is stored before the setup call, so a resume during verification
                    // does not start it a second time.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.VerifyCode);

                    verifyPairCode(activity, form);

                    return;

                case StartFido:
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.FidoStarted);

                    startFido(activity, form);

                    return;

                case StartRegistrationComplete:
                    // Complete is stored first, so the resume after registration takes the soft
                    // reset case.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.Complete);

                    startOobDeviceRegistration(activity, form);

                    return;

                case Complete:

                    // The state is not changed here.
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas()
                            .softResetCurRemoteDevice(activity);

                    return;

                default:
                    if (App.isShowDebug(activity, -1L)) {
                        // Should not get here
                        HyprSetup.getHyprUiAdapter()
                                .getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState();
                    }
            }
        } catch (HyprException exception) {
            // Exceptions here are only logged; onActionFail is not called, and the state stored by
            // the case that threw stays in place.
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onResume failed", exception);
            }
        }
    }

    /**
     * Intent to start PIN or QR activity.
     *
     * @param activity activity
     * @param form     UserAgent form
     */
    protected void startPairActivity(HyprBaseActivity activity, HyprUserAgentOperation form) throws HyprException {
        HyprApiActionData.OobEntryType oobEntryType = HyprSetup.getDataModel().getHyprApiActionData().getOobEntryType();
        // A missing entry type resets the flow to None and reports failure instead of opening a
        // screen.
        if (null == oobEntryType) {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                    1150,
                    "Invalid Add Workstation Type - was null",
                    4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);

            return;
        }

        switch (oobEntryType) {
            case Qr: {
                Intent qrIntent = new Intent(activity, HyprBarcodeActivity.class);

                // Both entry screens get the same persona extra data under this key.
                qrIntent.putExtra("INTENT_KEY_PERSONA_EXTRA_DATA", new HyprPersonaExtraData(false, true, false));

                try {
                    // Checked just before launching: if the activity is in the background, the
                    // exception is handed to the activity and nothing is started. The state stays
                    // GetCode.
                    HyprException.throwIfBackgrounded(activity);
                } catch (HyprException exception) {
                    activity.handleHyprException(exception);

                    break;
                }

                // The QR and PIN request codes differ, so the returning result shows which entry
                // screen produced it.
                activity.startActivityForResult(qrIntent, 15120);
                break;
            }

            case Pin: {
                Intent pinIntent = new Intent(activity, HyprLicensePinActivity.class);
                pinIntent.putExtra("INTENT_KEY_PERSONA_EXTRA_DATA", new HyprPersonaExtraData(false, true, false));

                try {
                    HyprException.throwIfBackgrounded(activity);
                } catch (HyprException exception) {
                    activity.handleHyprException(exception);

                    break;
                }

                activity.startActivityForResult(pinIntent, 15220);
                break;
            }

            // Any type other than Qr or Pin fails the same way as null: state None, then
            // onActionFail.
            default:
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                        1150,
                        "Invalid Add Workstation Type",
                        4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

                HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
        }
    }

    /**
     * Verifies the pair code
     *
     * @param activity activity
     * @param form     form to verify
     * @throws HyprException exception
     */
    protected void verifyPairCode(HyprBaseActivity activity, HyprUserAgentOperation form) throws HyprException {
        // Hands off to the base setup. Its result comes back through onOobRpDeviceSetupSuccess or
        // onOobRpDeviceSetupFail below.
        onOobRpDeviceSetup(activity, form);
    }

    /**
     * If the UserAgent setup is success, it should continue with the next step,  starting fido.
     *
     * @param activity UI
     * @param form     UserAgent form
     * @throws HyprException exception
     */
    @Override
    protected void onOobRpDeviceSetupSuccess(HyprBaseActivity activity, HyprUserAgentOperation form) throws HyprException {
        App.isShowDebug(activity, -1L);

        // Re-enters the state machine instead of calling startFido directly, so whatever state the
        // session now holds picks the next step.
        onResume(activity, form);

    }

    /**
     * If the UserAgent setup fails, it should inform the user
     *
     * @param activity   UI
     * @param hyprStatus from UserAgent
     * @throws HyprException exception
     */
    @Override
    protected void onOobRpDeviceSetupFail(HyprBaseActivity activity, HyprStatusResult hyprStatus) throws HyprException {
        App.isShowDebug(activity, -1L);

        // Reset to None before informing the user, so the flow restarts from the beginning next
        // time.
        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);

        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatus);
    }

    /**
     * The FIDO request used when adding a machine.
     *
     * @param activity activity
     * @return the FIDO request
     */
    @Override
    protected Request getFidoRequest(HyprBaseActivity activity) {
        // Adding a machine runs a FIDO Authenticate request; the base presenter uses this value
        // when it starts FIDO.
        return Request.Authenticate;
    }

    // Fido Authenticator overrides
    /**
     * Override of onPostStartFidoError HyprException
     * UI HyprException messaging can be customized here
     * @param activity        activity
     * @param overrideMessage message
     * @throws HyprException exception
     */
    @Override
    protected void onPostStartFidoErrorException(HyprBaseActivity activity, String overrideMessage) throws HyprException {
        // Reset to None before reporting, so a later resume does not continue a failed flow.
        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);

        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                1000,
                overrideMessage,
                4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);

        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatusResult);
    }

    /**
     * Override of onPostStartFidoErrorHyprException
     * UI HyprException messaging can be customized here
     * @param activity        activity
     * @param overrideMessage message
     * @param hyprStatus      status
     * @throws HyprException exception
     */
    @Override
    protected void onPostStartFidoErrorHyprStatusResult(HyprBaseActivity activity, String overrideMessage, HyprStatusResult hyprStatus) throws HyprException {
        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);

        // already has a status, but override the message
        HyprStatusResult updatedStatus = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                1000,
                overrideMessage,
                4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                hyprStatus);

        HyprSetup.getHyprUiAdapter().onActionFail(activity, updatedStatus);
    }

    /**
     * Fido registration fail. Resets the add state and informs the user
     *
     * @param activity   activity
     * @param hyprStatus exception
     */
    @Override
    protected void onDeviceRegistrationFailHyprStatusResult(HyprBaseActivity activity, HyprStatusResult hyprStatus) {
        try {
            HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
        } catch (HyprException exception) {
            if (App.isShowRelease(activity, 67585L)) {
                Log.e(logTag, "onDeviceRegistrationFailHyprStatusResult hyprException", exception);
            }

            // onActionFail runs on both paths, so the user is told of the failure even when
            // resetting the state throws.
            HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatus);

            return;
        }

        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatus);
    }

    // ------ override functions for starting the fido process
    /**
     * Start fido failed. Resets the add state, deletes the current remote device and informs the user.
     *
     * @param activity   activity
     * @param hyprStatus status
     * @throws HyprException exception
     */
    @Override
    protected void onStartFidoFailHyprStatusResult(HyprBaseActivity activity, HyprStatusResult hyprStatus) throws HyprException {
        App.isShowDebug(activity, -1L);

        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
        // Unlike the other failure paths, this one also deletes the current remote device. The
        // state is reset first and the user is informed last.
        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().deleteCurrentRemoteDevice(activity);
        HyprSetup.getHyprUiAdapter().onActionFail(activity, hyprStatus);
    }
}
