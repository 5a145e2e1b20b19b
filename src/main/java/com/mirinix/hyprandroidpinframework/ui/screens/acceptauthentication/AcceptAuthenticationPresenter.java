/*
 * Handles confirmation on the authentication acceptance screen. onOk records the
 * FINISH_UI_PIN_CONF timestamp and asks the hosting activity to create the verify fragment, which
 * moves the PIN flow to its next step.
 */
package com.mirinix.hyprandroidpinframework.ui.screens.acceptauthentication;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationPresenter;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;

import java.lang.ref.WeakReference;

class AcceptAuthenticationPresenter extends HyprAcceptAuthenticationPresenter {
    /**
     * The view is held weakly so the presenter does not keep the fragment reachable after the
     * fragment is gone.
     */
    private final WeakReference<HyprBaseScreenView> viewRef;

    public AcceptAuthenticationPresenter(HyprBaseScreenView view) {
        super(view);
        viewRef = new WeakReference<>(view);
    }

    private final String logTag = new StringBuilder("HYPR_PI_").append(getClass().getSimpleName()).toString();

    @Override
    public void onOk(HyprBaseActivity currentActivity) {
        HyprBaseScreenView view = viewRef.get();
        // Nothing happens if the view has been collected or has no activity. Otherwise the
        // activity must implement HyprPinActivityInterface, or the cast below throws
        // ClassCastException.
        if (view != null && view.getBaseActivity() != null) {
            HyprPerf.getInstance().addTimestamp(view.getBaseActivity(), HyprTimestampType.FINISH_UI_PIN_CONF);
            App.isShowDebug(view.getBaseActivity(), -1L);
            ((HyprPinActivityInterface) view.getBaseActivity()).createVerifyFragment();
        }
    }
}
