/*
 * Screen on which the user confirms a face-and-voice authentication. newInstance puts the
 * BaseFragmentData into the fragment arguments under "FragmentDataState". onViewCreated restores
 * saved state before the base class sets up the view. onResume installs a fresh
 * AcceptAuthenticationPresenter ahead of the base resume and then, if an activity is attached,
 * records the SHOW_UI_FACE_CONF timestamp and calls App.isShowDebug. Acceptance itself is handled
 * by the presenter, which opens the verify screen.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.acceptauthentication;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication.HyprAcceptAuthenticationFragment;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;

public class AcceptAuthenticationFragment extends HyprAcceptAuthenticationFragment implements HyprBaseScreenView {
    /**
     * Counters private to this class, separate from those in BaseFragment; both are reduced modulo
     * 128 on every write.
     */
    private static int lastState = 1;
    private static int currentState = 0;
    /**
     * Built per instance from the runtime class, so a subclass gets its own simple name after the
     * "HYPR_FV_" prefix.
     */
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    /**
     * Arguments set before attach are kept by the framework when it re-creates the fragment, so
     * the data survives re-creation only when the screen is built here; BaseFragmentData must be
     * Serializable for putSerializable.
     */
    public static AcceptAuthenticationFragment newInstance(BaseFragmentData baseFragmentData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentDataState", baseFragmentData);
        AcceptAuthenticationFragment acceptAuthenticationFragment = new AcceptAuthenticationFragment();
        acceptAuthenticationFragment.setArguments(bundle);
        // (lastState + 64) - 1 is lastState + 63; from the initial lastState of 1 this gives
        // currentState 64.
        int i = (lastState + 64) - 1;
        currentState = i % 128;
        if ((i % 2 != 0 ? 3 : 7) != 7) {
            try {
                ((AcceptAuthenticationFragment) null).superHashCode();
                return acceptAuthenticationFragment;
            } catch (Throwable e) {
                throw e;
            }
        }
        return acceptAuthenticationFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int i = lastState;
        int i1 = (i & 107) + (i | 107);
        currentState = i1 % 128;
        int i2 = i1 % 2;
        // restoreBundle runs before super.onViewCreated so that restored state is in place when
        // the base class sets up the view; the bundle is null on first creation.
        restoreBundle(bundle);
        super.onViewCreated(view, bundle);
        int i3 = lastState;
        int i4 = (i3 ^ 117) + ((i3 & 117) << 1);
        currentState = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) != 0) {
            try {
                ((AcceptAuthenticationFragment) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public String getTagName() {
        int i = currentState;
        int i1 = (i & 25) + (i | 25);
        lastState = i1 % 128;
        int i2 = i1 % 2;
        String simpleName = getClass().getSimpleName();
        int i3 = lastState + 95;
        currentState = i3 % 128;
        if ((i3 % 2 != 0 ? 99 : 94) != 94) {
            try {
                ((AcceptAuthenticationFragment) null).superHashCode();
                return simpleName;
            } catch (Throwable e) {
                throw e;
            }
        }
        return simpleName;
    }

    @Override
    public void onResume() {
        // A new presenter is made on every resume and set before super.onResume, so the base
        // resume sees the current one; the presenter holds this fragment only through a weak
        // reference.
        setPresenter(new AcceptAuthenticationPresenter(this));
        super.onResume();
        // getBaseActivity can be null when the fragment is not attached, and then both the
        // timestamp and the App.isShowDebug call are skipped.
        HyprBaseActivity baseActivity = getBaseActivity();
        if ((baseActivity != null ? 10 : 56) == 10) {
            int i = (lastState + 80) - 1;
            currentState = i % 128;
            int i1 = i % 2;
            HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FACE_CONF);
            App.isShowDebug(baseActivity, -1L);
            int i2 = (currentState + 88) - 1;
            lastState = i2 % 128;
            int i3 = i2 % 2;
        }
        int i = currentState + 11;
        lastState = i % 128;
        if ((i % 2 == 0 ? 10 : 31) != 10) {
            return;
        }
        try {
            int i1 = 67 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
