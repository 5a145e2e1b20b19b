/*
 * Handles the OK action on the accept-transaction screen. It reads the view from a weak reference.
 * When both the view and its activity are still present, it records the FINISH_UI_FINGER_CONF
 * timestamp, calls App.isShowDebug and asks the activity to create the verify fragment.
 * presenterStateIndex is only read in this class and stays 1, so each parity check resolves the
 * same way on every call.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.screens.accepttransaction;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionPresenter;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;

import java.lang.ref.WeakReference;

class AcceptTransactionPresenter extends HyprAcceptTransactionPresenter {
    // Counters stepped by the parity checks in onOk
    private static int presenterStateSeed;
    private static int presenterStateIndex = 1;
    private final String presenterLogTag = "HYPR_FP_" + getClass().getSimpleName();
    /**
     * Holding the view weakly lets the fragment be collected while the presenter lives; a cleared
     * reference makes onOk skip all screen work.
     */
    private final WeakReference<HyprBaseScreenView> viewRef;

    public AcceptTransactionPresenter(HyprBaseScreenView view) {
        super(view);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onOk(HyprBaseActivity hyprBaseActivity) {
        int index = presenterStateIndex;
        // This is index + 0x69 by the sum identity, so index 1 gives 106; even parity selects the
        // first branch, where a null view leaves the block.
        int next = (index & 0x69) + (index | 0x69);
        presenterStateSeed = next % 128;
        int parity = next % 2;
        int zero = 0;
        // Breaking out of this labeled block skips the timestamp and navigation, but the final
        // counter step after it still runs.
        checkView: {
            HyprBaseScreenView view;
            if ((parity != 0 ? 27 : 0) != 27) {
                view = this.viewRef.get();
                if ((view != null ? 71 : 41) == 41) {
                    break checkView;
                }
            } else {
                view = this.viewRef.get();
                int viewMarker;
                try {
                    int trap = 82 / 0;
                    viewMarker = view != null ? 81 : 15;
                } catch (Throwable th) {
                    throw th;
                }
                if (viewMarker != 81) {
                    break checkView;
                }
            }
            int innerIndex = presenterStateIndex;
            // With index 1 this gives 1 + 0x6d = 110, which is even, so the else-if branch runs.
            int innerNext = (innerIndex & 0x6d) + (innerIndex | 0x6d);
            presenterStateSeed = innerNext % 128;
            if ((innerNext % 2 != 0 ? 0 : 1) != 1) {
                HyprBaseActivity baseActivity = view.getBaseActivity();
                int activityMissing;
                try {
                    int length = ((Object[]) null).length;
                    activityMissing = baseActivity == null ? 1 : zero;
                } catch (Throwable th) {
                    throw th;
                }
                if (activityMissing != 1) {
                    HyprPerf.getInstance().addTimestamp(view.getBaseActivity(), HyprTimestampType.FINISH_UI_FINGER_CONF);
                    App.isShowDebug(view.getBaseActivity(), -1L);
                    ((HyprFingerprintActivityInterface) view.getBaseActivity()).createVerifyFragment();
                }
            } else if (view.getBaseActivity() != null) {
                // getBaseActivity is fetched again for each step rather than kept; the activity
                // must implement HyprFingerprintActivityInterface or the cast that follows throws
                // ClassCastException.
                HyprPerf.getInstance().addTimestamp(view.getBaseActivity(), HyprTimestampType.FINISH_UI_FINGER_CONF);
                App.isShowDebug(view.getBaseActivity(), -1L);
                ((HyprFingerprintActivityInterface) view.getBaseActivity()).createVerifyFragment();
            }
        }
        // With index 1 this gives 112, which is even, so the last branch is skipped and onOk
        // returns normally.
        int finalNext = presenterStateIndex + 112 - 1;
        presenterStateSeed = finalNext % 128;
        if ((finalNext % 2 != 0 ? 33 : 82) != 82) {
            try {
                ((AcceptTransactionPresenter) null).superHashCode();
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
