/*
 * Ends the multi-auth screen. It records the finish timestamp, returns the chosen AAID to the
 * activity's caller as a RESULT_OK Intent extra under "INTENT_KEY_AAID", and finishes the
 * activity. It keeps no reference to the screen view passed to its constructor.
 */
package com.mirinix.hyprandroidcommon.fidoclient.ui.fidoclientmultiauth;

import android.app.Activity;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public final class HyprMultiAuthPresenter {
    // Counters driving the parity check in onContinue.
    private static int flowOffset = 0;
    private static int flowIndex = 1;
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    public HyprMultiAuthPresenter(HyprBaseScreenView screenView) {
    }

    public final void onContinue(HyprBaseActivity activity, String aaid) {
        // Recorded before the activity finishes, so the timestamp pairs with the
        // SHOW_UI_MULTI_AUTH mark the fragment adds in onResume.
        HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.FINISH_UI_MULTI_AUTH);
        App.isShowDebug(activity, -1L);
        Intent i = new Intent();
        i.putExtra("INTENT_KEY_AAID", aaid);
        // The result must be set before finish() for the caller to
        // receive the AAID under "INTENT_KEY_AAID".
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
        int i2 = flowOffset + 81;
        flowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }
}
