/*
 * Handles the user's acceptance on the transaction confirmation screen. The view is kept in a
 * WeakReference, so the presenter does not keep the fragment alive. onOk checks that the view and
 * its activity still exist and returns quietly if not. Otherwise it records FINISH_UI_FACE_CONF,
 * calls App.isShowDebug and has the activity create the verify fragment, the same next step as for
 * authentication.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.accepttransaction;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionPresenter;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;

import java.lang.ref.WeakReference;

class AcceptTransactionPresenter extends HyprAcceptTransactionPresenter {
    private final WeakReference<HyprBaseScreenView> viewRef;
    private static int lastState = 0;
    private static int currentState = 1;
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    public AcceptTransactionPresenter(HyprBaseScreenView hyprBaseScreenView) {
        super(hyprBaseScreenView);
        // The weak copy is what onOk reads, so a fragment that has been collected makes onOk a
        // no-op.
        this.viewRef = new WeakReference<>(hyprBaseScreenView);
    }

    @Override
    public void onOk(HyprBaseActivity hyprBaseActivity) {
        int i = (lastState + 92) - 1;
        currentState = i % 128;
        int i1 = i % 2;
        HyprBaseScreenView hyprBaseScreenView = this.viewRef.get();
        if ((hyprBaseScreenView != null ? 1 : 0) != 0) {
            int i2 = currentState;
            // (i ^ 119) + ((i & 119) << 1) equals i + 119, so a currentState of 1 gives lastState
            // 120.
            int i3 = (i2 ^ 119) + ((i2 & 119) << 1);
            lastState = i3 % 128;
            if ((i3 % 2 != 0 ? 98 : 70) != 98) {
                if ((hyprBaseScreenView.getBaseActivity() != null ? 7 : 85) == 85) {
                    return;
                }
            } else {
                HyprBaseActivity baseActivity = hyprBaseScreenView.getBaseActivity();
                int i4;
                try {
                    ((AcceptTransactionPresenter) null).superHashCode();
                    i4 = baseActivity != null ? 89 : 21;
                } catch (Throwable e) {
                    throw e;
                }
                if (i4 != 89) {
                    return;
                }
            }
            HyprPerf.getInstance().addTimestamp(hyprBaseScreenView.getBaseActivity(), HyprTimestampType.FINISH_UI_FACE_CONF);
            App.isShowDebug(hyprBaseScreenView.getBaseActivity(), -1L);
            ((HyprFaceVoiceActivityInterface) hyprBaseScreenView.getBaseActivity()).createVerifyFragment();
            int i4 = lastState;
            // (i ^ 75) + ((i & 75) << 1) equals i + 75, so a lastState of 120 gives 195 and a
            // currentState of 67 after the modulo.
            int i5 = (i4 ^ 75) + ((i4 & 75) << 1);
            currentState = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
