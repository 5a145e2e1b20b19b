/*
 * Builds the accept-transaction screen of the fingerprint flow. newInstance puts the screen data
 * in the argument bundle under "FragmentDataState". onViewCreated restores saved state before the
 * base class sets up the view. onResume attaches a new AcceptTransactionPresenter and, when an
 * activity is present, records the SHOW_UI_FINGER_CONF timestamp. Two static counters are
 * rewritten by each method, and their parity chooses which branch runs.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.accepttransaction;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionFragment;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;

public class AcceptTransactionFragment extends HyprAcceptTransactionFragment implements HyprBaseScreenView {
    // Counters stepped by the parity checks in each method
    private static int fragmentStateIndex2;
    /**
     * fragmentStateSeed starts at 1 and fragmentStateIndex2 at 0; each method derives one counter
     * from the other and stores the result reduced mod 128.
     */
    private static int fragmentStateSeed = 1;
    private final String fragmentLogTag = "HYPR_FP_" + getClass().getSimpleName();

    public static AcceptTransactionFragment newInstance(BaseFragmentData baseFragmentData) {
        Bundle bundle = new Bundle();
        // Fragment arguments are kept by the framework when the fragment is re-created, so the
        // data outlives a configuration change.
        bundle.putSerializable("FragmentDataState", baseFragmentData);
        AcceptTransactionFragment acceptTransactionFragment = new AcceptTransactionFragment();
        acceptTransactionFragment.setArguments(bundle);
        int seed = fragmentStateSeed;
        // Because a^b plus twice a&b equals a+b, this is seed + 0x7d; with the starting seed 1 it
        // gives 126, which is even, so the early return below is taken.
        int next = (seed ^ 0x7d) + ((seed & 0x7d) << 1);
        fragmentStateIndex2 = next % 128;
        if ((next % 2 != 0 ? 76 : 13) != 76) {
            return acceptTransactionFragment;
        }
        // Odd counter value deliberately fails with an ArithmeticException
        try {
            int trap = 60 / 0;
            return acceptTransactionFragment;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int seed = fragmentStateSeed;
        // Twice (a|b) minus (a^b) also equals a+b, so this is seed + 0x19; seed 1 gives 26, which
        // is even and selects the first branch.
        int next = ((seed | 0x19) << 1) - (seed ^ 0x19);
        fragmentStateIndex2 = next % 128;
        if ((next % 2 != 0 ? 55 : 89) != 55) {
            // In both branches the saved bundle is restored first, and only then does the base
            // class handle view creation.
            restoreBundle(bundle);
            super.onViewCreated(view, bundle);
        } else {
            restoreBundle(bundle);
            super.onViewCreated(view, bundle);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        int seedAfter = fragmentStateSeed;
        // By the same sum identity this is seedAfter + 0x27, and it is stored mod 128 as the next
        // index.
        int nextAfter = (seedAfter ^ 0x27) + ((seedAfter & 0x27) << 1);
        fragmentStateIndex2 = nextAfter % 128;
        int parity = nextAfter % 2;
    }

    @Override
    public String getTagName() {
        int index = fragmentStateIndex2;
        // (a&b)+(a|b) equals a+b, so this is index + 0x77; after newInstance left 126 it gives
        // 245, which is odd, so the plain getSimpleName branch returns and 245 mod 128 = 117
        // becomes the seed.
        int next = (index & 0x77) + (index | 0x77);
        fragmentStateSeed = next % 128;
        String simpleName;
        if ((next % 2 == 0 ? 38 : 75) != 75) {
            simpleName = getClass().getSimpleName();
            try {
                ((AcceptTransactionFragment) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            simpleName = getClass().getSimpleName();
        }
        return simpleName;
    }

    @Override
    public void onResume() {
        // A fresh presenter wrapping this view is set on every resume, before the base class
        // resumes.
        setPresenter(new AcceptTransactionPresenter(this));
        super.onResume();
        HyprBaseActivity baseActivity = getBaseActivity();
        // The timestamp and debug hooks run only while the fragment has an activity.
        if ((baseActivity != null ? 1 : 0) != 0) {
            int index = fragmentStateIndex2;
            // index + 0x21 is stored mod 128, and its parity picks the branch; either branch
            // stamps SHOW_UI_FINGER_CONF.
            int next = (index ^ 0x21) + ((index & 0x21) << 1);
            fragmentStateSeed = next % 128;
            if ((next % 2 == 0 ? 65 : 97) != 65) {
                HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FINGER_CONF);
                App.isShowDebug(baseActivity, -1L);
            } else {
                HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FINGER_CONF);
                App.isShowDebug(baseActivity, -1L);
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        // fragmentStateSeed + 89 is stored as the new index, and an odd sum returns at once.
        int next = fragmentStateSeed + 90 - 1;
        fragmentStateIndex2 = next % 128;
        if ((next % 2 != 0 ? 48 : 79) != 48) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
