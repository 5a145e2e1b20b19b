/*
 * Presenter for the accept-authentication screen that reacts to the user's OK. It reaches the
 * screen only through a weak reference, and on OK it takes the hosting activity from that view,
 * records the FINISH_UI_FINGER_CONF timestamp and asks the activity to create the verify fragment.
 * The hosting activity must implement HyprFingerprintActivityInterface for that step to work.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.acceptauthentication;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationPresenter;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;

import java.lang.ref.WeakReference;

class AcceptAuthenticationPresenter extends HyprAcceptAuthenticationPresenter {

    /**
     * The weak reference lets the fragment be released while this presenter is still held; onOk
     * checks for a cleared reference.
     */
    private final WeakReference<HyprBaseScreenView> viewRef;

    private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

    /**
     * AcceptAuthenticationPresenter for use in a passed framework view.
     * @param view the {@link HyprBaseScreenView} to use
     */
    public AcceptAuthenticationPresenter(HyprBaseScreenView view) {
        super(view);
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onOk(HyprBaseActivity activityWeakReference) {
        // The activity is taken from the held view, and nothing happens once the view has been
        // released.
        HyprBaseScreenView view = viewRef.get();
        if ((view != null ? 1 : 0) != 0) {
            HyprBaseActivity activity = view.getBaseActivity();
            // Nothing to show without an activity
            if ((activity != null ? 9 : 92) != 92) {
                // Closes the timing span opened by SHOW_UI_FINGER_CONF in the fragment's onResume;
                // the cast below fails unless the activity implements
                // HyprFingerprintActivityInterface.
                HyprPerf.getInstance().addTimestamp(view.getBaseActivity(), HyprTimestampType.FINISH_UI_FINGER_CONF);
                App.isShowDebug(view.getBaseActivity(), -1L);
                ((HyprFingerprintActivityInterface)view.getBaseActivity()).createVerifyFragment();
            }
        }
    }
}
