/*
 * Progress screen shown after a push request is accepted. newInstance stores the
 * HyprProgressFragmentData in the arguments. onResume creates its
 * HyprPushNotificationProgressPresenter once and hands it to the parent. When a base activity is
 * attached, onResume also calls the presenter's onResume with the HyprUserAgentOperation
 * singleton. Back clears the current session's OOB push authorization flag on both of its paths.
 * The presenter field belongs to each instance, while the counters are static.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification;

import android.os.Bundle;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;

public class HyprPushNotificationProgressFragment extends HyprProgressFragment implements HyprProgressView {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    // Counters of the obfuscated control flow: stateIndex stays odd and stateSeed even,
    // so the branches guarded by their parity never run.
    private static int stateIndex = 1;
    private static int stateSeed = 0;
    /**
     * This is created in onResume on first need and then kept, so later resumes reuse the same
     * presenter instead of building a new one.
     */
    private HyprPushNotificationProgressPresenter presenter;

    public HyprPushNotificationProgressFragment() {
    }

    public static HyprPushNotificationProgressFragment newInstance(HyprProgressFragmentData hyprProgressFragmentData) {
        Bundle bundle = new Bundle();
        // The data is stored as a Serializable under "FragmentDataState", so it stays with the
        // fragment across recreation.
        bundle.putSerializable("FragmentDataState", hyprProgressFragmentData);
        HyprPushNotificationProgressFragment fragment = new HyprPushNotificationProgressFragment();
        fragment.setArguments(bundle);
        stateIndex = (stateSeed + 67) % 128;
        return fragment;
    }

    @Override
    public String getTagName() {
        int step = stateSeed + 99;
        stateIndex = step % 128;
        String simpleName = getClass().getSimpleName();
        if (step % 2 == 0) {
            ((HyprPushNotificationProgressFragment) null).superHashCode();
        }
        return simpleName;
    }

    @Override
    public void onResume() {
        stateSeed = (stateIndex + 41) % 128;
        // The presenter is null only on the first resume of this instance; after that the existing
        // one is reused.
        if (presenter == null) {
            presenter = new HyprPushNotificationProgressPresenter(this);
            stateIndex = (stateSeed + 11) % 128;
        }
        // The presenter is set on the parent before super.onResume, so the parent's resume already
        // sees it.
        super.setPresenter(presenter);
        super.onResume();
        HyprBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            int step = stateIndex + 105;
            stateSeed = step % 128;
            // This runs only with an attached base activity; without one, the presenter is set but
            // its onResume is not called on this resume.
            presenter.onResume(baseActivity, HyprUserAgentOperation.getInstance());
            if (step % 2 != 0) {
                int unreachable = 88 / 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        int step = stateIndex + 45;
        stateSeed = step % 128;
        HyprBaseActivity baseActivity = getBaseActivity();
        if (step % 2 != 0) {
            ((HyprPushNotificationProgressFragment) null).superHashCode();
        }
        // With no activity attached, the flag is still cleared, and the method returns before the
        // isShowDebug call.
        if (baseActivity == null) {
            HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().setOobPushAuthorizationStarted(false);
            return;
        }
        step = stateSeed + 89;
        stateIndex = step % 128;
        App.isShowDebug(baseActivity, -1L);
        if (step % 2 == 0) {
            int unreachable = 24 / 0;
        }
        stateIndex = (stateSeed + 87) % 128;
        // This is the same reset as on the early-return path, done after the debug call when an
        // activity is present.
        HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().setOobPushAuthorizationStarted(false);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
