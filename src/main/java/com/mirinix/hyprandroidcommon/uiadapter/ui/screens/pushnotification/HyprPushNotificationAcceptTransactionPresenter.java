/*
 * Handles the actions of the push transaction confirmation screen. onOk records
 * FINISH_UI_PUSH_AUTH_CONF and shows a small-spinner HyprPushNotificationProgressFragment in the
 * login container. onCancel clears the current session's OOB push authorization flag and finishes
 * the activity. Unlike the authentication presenter, onCancel passes false directly rather than
 * computing it.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public class HyprPushNotificationAcceptTransactionPresenter extends HyprAcceptAuthenticationPresenter {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    // Counters of the obfuscated control flow: stateIndex stays odd and stateSeed even,
    // so the branches guarded by their parity never run.
    private static int stateSeed = 0;
    private static int stateIndex = 1;

    public HyprPushNotificationAcceptTransactionPresenter(final HyprBaseScreenView view) {
        super(view);
    }

    @Override
    public void onOk(HyprBaseActivity hyprBaseActivity) {
        HyprPerf.getInstance().addTimestamp(hyprBaseActivity, HyprTimestampType.FINISH_UI_PUSH_AUTH_CONF);
        App.isShowDebug(hyprBaseActivity, -1L);

        // This uses the same progress data as the authentication presenter: SPINNER_SMALL, three
        // empty strings, true and false.
        final HyprProgressFragmentData hyprProgressFragmentData = new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode.SPINNER_SMALL, "","","", true, false);
        // The fragment goes into R.id.fragment_login_activity through addFragmentUniqueByResId, on
        // the activity passed to onOk.
        HyprSetup.getHyprUiAdapter().addFragmentUniqueByResId(hyprBaseActivity, R.id.fragment_login_activity, HyprPushNotificationProgressFragment.newInstance(hyprProgressFragmentData));
        stateIndex = (stateSeed + 69) % 128;
    }

    @Override
    public void onCancel(HyprBaseActivity hyprBaseActivity) {
        stateSeed = (stateIndex + 31) % 128;
        // Clearing happens before finish, so the session no longer reports the authorization as
        // started while the activity closes.
        HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().setOobPushAuthorizationStarted(false);
        hyprBaseActivity.finish();
        int step = stateIndex + 5;
        stateSeed = step % 128;
        if (step % 2 != 0) {
            ((HyprPushNotificationAcceptTransactionPresenter) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
