/*
 * Receives the accept-transaction screen's button taps. A Cancel tap finishes the host activity
 * that the fragment passes in, which ends the screen with it.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;

public class HyprAcceptTransactionPresenter {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    public HyprAcceptTransactionPresenter(HyprBaseScreenView screenView) {
    }

    public void onCancel(HyprBaseActivity activity) {
        activity.finish();
    }

    public void onOk(HyprBaseActivity activity) {
    }
}
