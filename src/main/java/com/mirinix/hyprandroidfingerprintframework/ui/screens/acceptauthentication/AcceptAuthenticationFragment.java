/*
 * Screen asking the user to accept a fingerprint authentication, built on the common
 * accept-authentication fragment. newInstance stores the BaseFragmentData in the arguments under
 * "FragmentDataState". On each resume the fragment attaches a new AcceptAuthenticationPresenter
 * and, when attached to an activity, records the SHOW_UI_FINGER_CONF timestamp. The presenter
 * later records the matching finish timestamp when the user accepts.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.acceptauthentication;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationFragment;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;

public class AcceptAuthenticationFragment extends HyprAcceptAuthenticationFragment implements HyprBaseScreenView {

    private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

    /**
     * Creates a new instance of the fragment holding the given data.
     *
     * @param fragmentData the fragment data to be passed to the fragment.
     * @return an instance of the fragment.
     */
    public static AcceptAuthenticationFragment newInstance(BaseFragmentData fragmentData) {
        Bundle fragmentBundle = new Bundle();
        // The key "FragmentDataState" is how this data is stored in the fragment's arguments.
        fragmentBundle.putSerializable("FragmentDataState", fragmentData);
        AcceptAuthenticationFragment fragment = new AcceptAuthenticationFragment();
        fragment.setArguments(fragmentBundle);
        return fragment;
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        // A new presenter is created on every resume and is set before super.onResume runs.
        setPresenter(new AcceptAuthenticationPresenter(this));
        super.onResume();
        HyprBaseActivity activity = getBaseActivity();
        // Without an attached activity, no timestamp or debug check can be made, so both are
        // skipped.
        if ((activity != null ? 1 : 0) != 0) {
            HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.SHOW_UI_FINGER_CONF);
            App.isShowDebug(activity, -1L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state is restored before super.onViewCreated, so it is back in place before the
        // base class sets up the view.
        restoreBundle(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }
}
