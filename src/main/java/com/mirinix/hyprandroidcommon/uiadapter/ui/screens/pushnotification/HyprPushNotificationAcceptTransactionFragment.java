/*
 * Same confirmation flow as the authentication screen, but for a push-notification transaction.
 * newInstance stores the screen data in the arguments, and onViewCreated restores saved state
 * before the parent builds the view. Every onResume installs a new
 * HyprPushNotificationAcceptTransactionPresenter. The screen records the same
 * SHOW_UI_PUSH_AUTH_CONF timestamp as the authentication screen, and back clears the current
 * session's OOB push authorization flag.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

public class HyprPushNotificationAcceptTransactionFragment extends HyprAcceptAuthenticationFragment {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    // Counters of the obfuscated control flow: stateIndex stays odd and stateSeed even,
    // so the branches guarded by their parity never run.
    private static int stateIndex = 1;
    private static int stateSeed = 0;

    public HyprPushNotificationAcceptTransactionFragment() {
    }

    /**
     * The data goes in as a Serializable under "FragmentDataState", the same key used by the other
     * screens of this package.
     */
    public static HyprPushNotificationAcceptTransactionFragment newInstance(final BaseFragmentData baseFragmentData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentDataState", baseFragmentData);
        HyprPushNotificationAcceptTransactionFragment alertPushAcceptFragment = new HyprPushNotificationAcceptTransactionFragment();
        alertPushAcceptFragment.setArguments(bundle);
        int step = stateSeed + 23;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return alertPushAcceptFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = stateSeed + 41;
        stateIndex = step % 128;
        // Restoring first means the restored state is present when super.onViewCreated runs.
        restoreBundle(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        if (step % 2 == 0) {
            int unreachable = 23 / 0;
        }
    }

    @Override
    public String getTagName() {
        stateIndex = (stateSeed + 111) % 128;
        String simpleName = getClass().getSimpleName();
        stateSeed = (stateIndex + 15) % 128;
        return simpleName;
    }

    @Override
    public void onResume() {
        // A new presenter is built on each resume and set before super.onResume, so the parent
        // sees it and any earlier presenter instance is dropped.
        setPresenter(new HyprPushNotificationAcceptTransactionPresenter(this));
        super.onResume();
        HyprBaseActivity baseActivity = getBaseActivity();
        // With no attached base activity, the timestamp and the isShowDebug call are skipped,
        // while the presenter is still set.
        if (baseActivity != null) {
            int step = stateIndex + 13;
            stateSeed = step % 128;
            HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_PUSH_AUTH_CONF);
            App.isShowDebug(baseActivity, -1L);
            if (step % 2 != 0) {
                int unreachable = 60 / 0;
            }
        }
        stateIndex = (stateSeed + 53) % 128;
    }

    @Override
    public void onBackPressed() {
        stateSeed = (stateIndex + 77) % 128;
        HyprBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            stateIndex = (stateSeed + 111) % 128;
            App.isShowDebug(baseActivity, -1L);
        }
        // This is cleared outside the null check, so back always resets the flag, even when the
        // fragment has no activity.
        HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().setOobPushAuthorizationStarted(false);
        stateIndex = (stateSeed + 81) % 128;
    }
}
