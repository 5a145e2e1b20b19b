/*
 * Handles the two actions of the push authentication confirmation screen. onOk records
 * FINISH_UI_PUSH_AUTH_CONF and shows a small-spinner progress fragment in the login container.
 * onCancel writes the session's OOB push authorization flag and then finishes the activity.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationPresenter;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public class HyprPushNotificationAcceptAuthenticationPresenter extends HyprAcceptAuthenticationPresenter {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    // Counters of the obfuscated control flow: stateIndex stays odd and stateSeed even.
    private static int stateIndex = 1;
    private static int stateSeed = 0;

    public HyprPushNotificationAcceptAuthenticationPresenter(final HyprBaseScreenView view) {
        super(view);
    }

    @Override
    public void onOk(HyprBaseActivity hyprBaseActivity) {
        HyprPerf.getInstance().addTimestamp(hyprBaseActivity, HyprTimestampType.FINISH_UI_PUSH_AUTH_CONF);
        App.isShowDebug(hyprBaseActivity, -1L);
        // The progress data uses SPINNER_SMALL mode, three empty strings and the flags true and
        // false, and it is handed unchanged to HyprPushNotificationProgressFragment.newInstance.
        final HyprProgressFragmentData hyprProgressFragmentData = new HyprProgressFragmentData(HyprProgressFragmentData.DisplayProgressMode.SPINNER_SMALL, "","","", true, false);
        // addFragmentUniqueByResId targets R.id.fragment_login_activity on the activity passed in,
        // not on one held by the presenter.
        HyprSetup.getHyprUiAdapter().addFragmentUniqueByResId(hyprBaseActivity, R.id.fragment_login_activity, HyprPushNotificationProgressFragment.newInstance(hyprProgressFragmentData));
        stateSeed = (stateIndex + 45) % 128;
    }

    @Override
    public void onCancel(HyprBaseActivity hyprBaseActivity) {
        // stateIndex is never written in this class, so it stays 1. Then step is 1 + 65 = 66, 66 %
        // 2 is 0, and started is false, which means cancelling clears the flag.
        int step = stateIndex + 65;
        stateSeed = step % 128;
        boolean started = step % 2 != 0;
        HyprSessionData curSessionData = HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData();
        curSessionData.setOobPushAuthorizationStarted(started);
        // The flag is written before finish, so the session state is already updated when the
        // activity starts to close.
        hyprBaseActivity.finish();
        stateSeed = (stateIndex + 75) % 128;
    }
}
