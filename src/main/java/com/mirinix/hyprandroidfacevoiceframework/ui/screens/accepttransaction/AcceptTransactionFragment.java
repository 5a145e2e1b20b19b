/*
 * Screen on which the user confirms a transaction in the face-and-voice flow, with the same
 * lifecycle as the authentication confirmation screen. newInstance stores the BaseFragmentData in
 * the arguments under "FragmentDataState". onViewCreated restores the saved bundle before the base
 * class builds the view. onResume sets a new AcceptTransactionPresenter before the base resume
 * and, when attached, records SHOW_UI_FACE_CONF and calls App.isShowDebug.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.accepttransaction;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionFragment;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;

public class AcceptTransactionFragment extends HyprAcceptTransactionFragment implements HyprBaseScreenView {
    /**
     * Counters private to this class; each write keeps them in 0..127 through the modulo 128.
     */
    private static int lastState = 1;
    private static int currentState = 0;
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    /**
     * Use this factory so the data sits in the arguments, which the framework keeps across
     * re-creation; the data must be Serializable.
     */
    public static AcceptTransactionFragment newInstance(BaseFragmentData baseFragmentData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentDataState", baseFragmentData);
        AcceptTransactionFragment acceptTransactionFragment = new AcceptTransactionFragment();
        acceptTransactionFragment.setArguments(bundle);
        int i = lastState;
        // (i & 125) + (i | 125) equals i + 125, so from the initial lastState of 1, currentState
        // becomes 126.
        int i1 = (i & 125) + (i | 125);
        currentState = i1 % 128;
        int i2 = i1 % 2;
        return acceptTransactionFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int i = (currentState + 10) - 1;
        lastState = i % 128;
        int i1 = i % 2;
        // Restoring comes before super.onViewCreated so the base view setup sees the restored
        // state; the bundle is null on first creation.
        restoreBundle(bundle);
        super.onViewCreated(view, bundle);
        int i2 = currentState;
        // ((i | 1) << 1) - (i ^ 1) equals i + 1, so a currentState of 0 gives lastState 1.
        int i3 = ((i2 | 1) << 1) - (i2 ^ 1);
        lastState = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public String getTagName() {
        int i = lastState;
        int i1 = (i & 95) + (i | 95);
        currentState = i1 % 128;
        int i2 = i1 % 2;
        String simpleName = getClass().getSimpleName();
        int i3 = lastState;
        int i4 = (i3 ^ 41) + ((i3 & 41) << 1);
        currentState = i4 % 128;
        int i5 = i4 % 2;
        return simpleName;
    }

    @Override
    public void onResume() {
        // The presenter is replaced on each resume and set before super.onResume, so the base
        // class works with the current one.
        setPresenter(new AcceptTransactionPresenter(this));
        super.onResume();
        // With no attached activity the timestamp and debug call are skipped, and the method still
        // finishes normally.
        HyprBaseActivity baseActivity = getBaseActivity();
        if ((baseActivity != null ? 0 : 1) == 0) {
            int i = currentState + 3;
            lastState = i % 128;
            int i1 = i % 2;
            HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FACE_CONF);
            App.isShowDebug(baseActivity, -1L);
            int i2 = lastState;
            int i3 = (i2 & 113) + (i2 | 113);
            currentState = i3 % 128;
            int i4 = i3 % 2;
        }
        int i = (lastState + 54) - 1;
        currentState = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            try {
                int i1 = 78 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
