/*
 * Handles the user's acceptance on the authentication confirmation screen. The view is held
 * through a WeakReference, so the presenter does not keep a discarded fragment from being
 * collected. onOk reads the view and its activity and gives up quietly if either is gone.
 * Otherwise it records the FINISH_UI_FACE_CONF timestamp, calls App.isShowDebug and asks the
 * activity to create the verify fragment.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.acceptauthentication;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationPresenter;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;

import java.lang.ref.WeakReference;

class AcceptAuthenticationPresenter extends HyprAcceptAuthenticationPresenter {
    private final WeakReference<HyprBaseScreenView> viewRef;
    private static int lastState = 0;
    private static int currentState = 1;
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    public AcceptAuthenticationPresenter(HyprBaseScreenView hyprBaseScreenView) {
        super(hyprBaseScreenView);
        // This weak copy of the view is the only one onOk reads; the reference passed to super is
        // separate.
        this.viewRef = new WeakReference<>(hyprBaseScreenView);
    }

    @Override
    public void onOk(HyprBaseActivity hyprBaseActivity) {
        int i = currentState;
        // (i & 73) + (i | 73) equals i + 73, so from the initial currentState of 1, lastState
        // becomes 74.
        int i1 = (i & 73) + (i | 73);
        lastState = i1 % 128;
        int i2 = i1 % 2;
        HyprBaseScreenView hyprBaseScreenView = this.viewRef.get();
        int i3 = 0;
        if ((hyprBaseScreenView != null ? 0 : 1) != 1) {
            int i4 = currentState;
            int i5 = (i4 & 115) + (i4 | 115);
            lastState = i5 % 128;
            if ((i5 % 2 != 0 ? 1 : 0) != 1) {
                if ((hyprBaseScreenView.getBaseActivity() != null ? 44 : 72) == 72) {
                    return;
                }
            } else {
                HyprBaseActivity baseActivity = hyprBaseScreenView.getBaseActivity();
                int i6;
                try {
                    int i7 = 91 / 0;
                    i6 = baseActivity == null ? 1 : i3;
                } catch (Throwable e) {
                    throw e;
                }
                if (i6 == 1) {
                    return;
                }
            }
            // FINISH_UI_FACE_CONF pairs with the SHOW_UI_FACE_CONF mark that the fragment records
            // on resume.
            HyprPerf.getInstance().addTimestamp(hyprBaseScreenView.getBaseActivity(), HyprTimestampType.FINISH_UI_FACE_CONF);
            App.isShowDebug(hyprBaseScreenView.getBaseActivity(), -1L);
            ((HyprFaceVoiceActivityInterface) hyprBaseScreenView.getBaseActivity()).createVerifyFragment();
            int i6 = currentState;
            int i7 = (i6 ^ 5) + ((i6 & 5) << 1);
            lastState = i7 % 128;
            int i8 = i7 % 2;
        }
    }
}
