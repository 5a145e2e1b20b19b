/*
 * Starts HyprBarcodeActivity for a result, for either of the two add-machine buttons on the
 * selection screen. Each method first calls HyprException.throwIfBackgrounded on the activity. On
 * failure, the exception goes to the activity's handleHyprException and nothing is launched.
 * Otherwise the barcode activity starts with a request code that marks which button was pressed.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.select;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.barcode.ui.activities.HyprBarcodeActivity;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;

public final class HyprSelectAddMachinePresenter
{
    private final String logTag          = "HYPR_CM_" + this.getClass().getSimpleName();
    // Rotating call counters; some parities deliberately raise an exception
    private static int rotatingIndex = 1;
    private static int rotatingSeed;
    public HyprSelectAddMachinePresenter(final HyprBaseScreenView pScreenView)
    {
        return;
    }

    /**
     * The Intent is built before the check, and it is discarded when the check throws.
     */
    public void onAddMachineQr(final HyprBaseActivity pBaseActivity)
    {
        final Intent lIntent = new Intent(pBaseActivity, HyprBarcodeActivity.class);
        try
        {
            HyprException.throwIfBackgrounded(pBaseActivity);
        }
        catch (HyprException lEx)
        {
            pBaseActivity.handleHyprException(lEx);
            return;
        }
        rotatingIndex = (rotatingSeed + 85) % 128;
        rotatingIndex = (rotatingSeed + 105) % 128;
        // Request code 15120 marks the QR path. An onActivityResult handler can tell it apart from
        // 15220 used by onAddMachinePin.
        pBaseActivity.startActivityForResult(lIntent, 15120);
    }

    /**
     * Follows the same steps as onAddMachineQr and opens the same HyprBarcodeActivity. Only the
     * request code differs.
     */
    public void onAddMachinePin(final HyprBaseActivity pBaseActivity)
    {
        final Intent lIntent = new Intent(pBaseActivity, HyprBarcodeActivity.class);
        try
        {
            HyprException.throwIfBackgrounded(pBaseActivity);
        }
        catch (HyprException lEx)
        {
            pBaseActivity.handleHyprException(lEx);
            return;
        }
        rotatingIndex = (rotatingSeed + 99) % 128;
        // Request code 15220 marks the PIN path in the activity's result callback.
        pBaseActivity.startActivityForResult(lIntent, 15220);
        rotatingIndex = (rotatingSeed + 23) % 128;
        if (rotatingIndex % 2 == 0) {
            int lLength = ((Object[]) null).length;
        }
    }
}
