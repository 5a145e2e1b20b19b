package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.R;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;

/**
 * Enroll presenter that checks that the entered and the confirmed pin match.
 * User may extend this class for its custom UX.
 *
 */
public class HyprPinDoubleEnrollPresenter extends HyprDoublePinPresenter {

    // Counters driving the integrity checks below.
    private static int cycleCounter;
    /**
     * Every counter update adds an offset and reduces mod 128, which keeps both fields in 0..127.
     * The fields are static, so all instances share them. Reducing by an even modulus keeps
     * parity, so the checks depend only on the sum of offsets. Changing any constant can make a
     * check throw.
     */
    private static int nextCycleCounter = 1;

    /**
     * The log tag.
     */
    private final String logTag = "HYPR_PI_" + getClass().getSimpleName();
    /**
     * Set before the PIN is stored, so a repeated completion callback cannot enroll twice.
     */
    protected boolean mIsContinueClicked;

    /**
     * Instantiates a new hypr pin enroll presenter.
     *
     * @param view the view
     */
    public HyprPinDoubleEnrollPresenter(HyprBaseScreenView view) {

        super(view);
        mIsContinueClicked = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPinEntryComplete(HyprPinActivityInterface hyprPinActivityInterface,
        String pinText, String pinText2) {
        nextCycleCounter = (cycleCounter + 0x69) % 128;

        HyprPerf.getInstance().addTimestamp(hyprPinActivityInterface.getBaseActivity(),
            HyprTimestampType.FINISH_UI_PIN_REG);

        App.isShowDebug(hyprPinActivityInterface.getBaseActivity(), -1L);
        App.isDebug();

        HyprBaseActivity activity = hyprPinActivityInterface.getBaseActivity();
        activity.displaySpinner(R.layout.hypr_common_view_progress_spinner);

        if (!mIsContinueClicked) {
            // From the initial state (cycleCounter 0), this gives 0 + 59 = 59, which is odd, so
            // the check below does not throw.
            int counter = cycleCounter + 0x3b;
            nextCycleCounter = counter % 128;
            // pinText must be non-null. A null pinText2 simply fails the match.
            boolean pinsMatch = pinText.equals(pinText2);
            if (counter % 2 == 0) {
                // Integrity trap: always throws
                int length = ((Object[]) null).length;
            }
            // Enrollment needs both entries equal and exactly as long as the configured PIN size
            // for this activity.
            if (pinsMatch && pinText.length() == hyprPinActivityInterface.getDataModel().getPinData()
                .getPinSize(activity)) {
                cycleCounter = (nextCycleCounter + 64 - 1) % 128;
                App.isShowDebug(activity, -1L);
                mIsContinueClicked = true;
                try {

                    // The PIN is stored before success is reported. If storing throws,
                    // finishSuccess is skipped and the activity handles the exception.
                    hyprPinActivityInterface.getDataModel().getPinData().setPin(activity, pinText);
                    hyprPinActivityInterface.finishSuccess(HyprAuthUiResult.TlvRunnableAction.ENROLL);
                } catch (HyprException e) {

                    activity.handleHyprException(e);
                    return;
                }
                // Continuing the example: cycleCounter is (59 + 63) % 128 = 122, so this is 153,
                // which is odd and does not throw.
                counter = cycleCounter + 0x1f;
                nextCycleCounter = counter % 128;
                if (counter % 2 == 0) {
                    // Integrity trap: always throws
                    ((Object) null).hashCode();
                }
                return;
            }
        }

        // Reached on mismatch, wrong length or a repeated call. No error is reported from here;
        // the spinner is taken away so that the PINs can be entered again.
        App.isShowDebug(activity, -1L);
        activity.hideSpinner();
        int counter = nextCycleCounter + 29;
        cycleCounter = counter % 128;
        if (counter % 2 != 0) {
            // Integrity trap: always throws
            ((Object) null).hashCode();
        }
    }

    /**
     * On cancel. on cancel for pin pad custom impl
     *
     * @param hyprPinActivityInterface the pi activity interface
     */
    public void onCancel(HyprPinActivityInterface hyprPinActivityInterface) {
        nextCycleCounter = (cycleCounter + 60 - 1) % 128;
        Context context = hyprPinActivityInterface.getBaseActivity();

        // Without an activity, nothing is finished and only the counters move.
        if (context != null) {
            HyprStatusResult statusResult = new HyprStatusResult(
                HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 5,
                context.getString(R.string.hypr_error_display_default_operation_cancel)
                , 100,
                context.getString(R.string.hypr_error_display_default_operation_cancel),
                HyprStatusResult.ResolveAction.TRY_AGAIN);

            // The code 0x05 matches the status code in the result above. TRY_AGAIN lets the caller
            // offer a retry.
            hyprPinActivityInterface
                .finishFail((short) 0x05, statusResult, HyprAuthUiResult.TlvRunnableAction.NONE);
            cycleCounter = (nextCycleCounter + 1) % 128;
        }

        int counter = cycleCounter + 58 - 1;
        nextCycleCounter = counter % 128;
        if (counter % 2 == 0) {
            // Integrity trap: always throws
            int trap = 20 / 0;
        }
    }

}
