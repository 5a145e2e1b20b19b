/*
 * Confirmation screen for an incoming push-notification authentication request, built on
 * HyprAcceptAuthenticationFragment. newInstance puts the screen data into the arguments bundle.
 * onViewCreated restores saved state before the parent sets up the view. Each onResume installs a
 * new HyprPushNotificationAcceptAuthenticationPresenter, which handles the accept and cancel
 * actions. Pressing back clears the current session's OOB push authorization flag, and the static
 * counters are shared by every instance of the class.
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

public class HyprPushNotificationAcceptAuthenticationFragment extends HyprAcceptAuthenticationFragment {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    // Counters of the obfuscated control flow: stateIndex stays odd and stateSeed even,
    // so the branches guarded by their parity never run.
    private static int stateIndex = 1;
    private static int stateSeed = 0;

    /**
     * Android needs a public no-argument constructor to recreate the fragment, so all data arrives
     * through the arguments set in newInstance.
     */
    public HyprPushNotificationAcceptAuthenticationFragment() {
    }

    /**
     * Stores baseFragmentData as a Serializable under "FragmentDataState" in the arguments bundle,
     * so it stays with the fragment across recreation instead of living in a field.
     */
    public static HyprPushNotificationAcceptAuthenticationFragment newInstance(final BaseFragmentData baseFragmentData) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", baseFragmentData);
        HyprPushNotificationAcceptAuthenticationFragment alertPushAcceptFragment = new HyprPushNotificationAcceptAuthenticationFragment();
        alertPushAcceptFragment.setArguments(args);
        int step = stateSeed + 41;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            ((HyprPushNotificationAcceptAuthenticationFragment) null).superHashCode();
        }
        return alertPushAcceptFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = stateSeed + 125;
        stateIndex = step % 128;
        // restoreBundle runs before super.onViewCreated, so whatever it restores is already in
        // place when the parent's view setup runs. savedInstanceState is null on first creation
        // and is passed on to the parent unchanged.
        restoreBundle(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        if (step % 2 == 0) {
            int unreachable = 27 / 0;
        }
    }

    @Override
    public String getTagName() {
        stateIndex = (stateSeed + 89) % 128;
        String simpleName = getClass().getSimpleName();
        int step = stateIndex + 95;
        stateSeed = step % 128;
        if (step % 2 != 0) {
            ((HyprPushNotificationAcceptAuthenticationFragment) null).superHashCode();
        }
        return simpleName;
    }

    @Override
    public void onResume() {
        // The presenter is replaced before super.onResume on every resume, so the parent's resume
        // logic already sees this screen's presenter.
        setPresenter(new HyprPushNotificationAcceptAuthenticationPresenter(this));
        super.onResume();
        HyprBaseActivity baseActivity = getBaseActivity();
        // Without an attached base activity, the SHOW_UI_PUSH_AUTH_CONF timestamp and the
        // isShowDebug call are skipped, but the presenter above is set either way.
        if (baseActivity != null) {
            int step = stateSeed + 47;
            stateIndex = step % 128;
            HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_PUSH_AUTH_CONF);
            App.isShowDebug(baseActivity, -1L);
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            stateIndex = (stateSeed + 99) % 128;
        }
    }

    @Override
    public void onBackPressed() {
        HyprBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            stateIndex = (stateSeed + 29) % 128;
            App.isShowDebug(baseActivity, -1L);
        }
        // This sits outside the null check, so back resets the OOB push authorization flag even
        // when no activity is attached.
        HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().setOobPushAuthorizationStarted(false);
        int step = stateSeed + 47;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            ((HyprPushNotificationAcceptAuthenticationFragment) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
