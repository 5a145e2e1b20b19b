/*
 * Shows the transaction acceptance screen of the PIN flow on top of the shared common-library
 * fragment. newInstance carries the screen data in the arguments. Every onResume attaches a new
 * AcceptTransactionPresenter and stamps SHOW_UI_PIN_CONF, and the presenter closes that
 * measurement with FINISH_UI_PIN_CONF when the user accepts.
 */
package com.mirinix.hyprandroidpinframework.ui.screens.accepttransaction;

import android.os.Bundle;
import android.view.View;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionFragment;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidpinframework.App;

public class AcceptTransactionFragment extends HyprAcceptTransactionFragment implements HyprBaseScreenView {
    /**
     * The screen data goes into the arguments under "FragmentDataState", so it must be
     * Serializable, and Android keeps it across fragment re-creation.
     */
    public static AcceptTransactionFragment newInstance(BaseFragmentData FragmentDataState) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", FragmentDataState);
        AcceptTransactionFragment fragment = new AcceptTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final String logTag = new StringBuilder("HYPR_PI_").append(getClass().getSimpleName()).toString();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state is restored first, then the superclass view setup runs.
        restoreBundle(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        // The presenter is replaced on each resume and set before super.onResume so the superclass
        // resume code can use it.
        setPresenter(new AcceptTransactionPresenter(this));
        super.onResume();
        HyprBaseActivity hsba = getBaseActivity();
        // When the fragment is detached, getBaseActivity is null and the timestamp and debug calls
        // are not made.
        if (hsba != null) {
            HyprPerf.getInstance().addTimestamp(hsba, HyprTimestampType.SHOW_UI_PIN_CONF);
            App.isShowDebug(hsba, -1L);
        }
    }
}
