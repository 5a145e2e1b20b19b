/*
 * Builds and drives the machine-unlock progress screen. newInstance stores the serializable screen
 * data in the fragment's argument bundle under the "FragmentDataState" key. On each resume, one
 * presenter bound to this fragment is created if missing and handed to the parent before the
 * parent's own onResume runs. The presenter then gets the base activity and the shared user-agent
 * operation, but only when an activity is attached.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.unlock;

import android.os.Bundle;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;

/**
 * Progress screen fragment
 */
public class HyprUnlockMachineProgressFragment extends HyprProgressFragment implements HyprProgressView {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Created on the first onResume and reused on later resumes, so each fragment instance keeps a
     * single presenter.
     */
    private HyprUnlockMachineProgressPresenter presenter;
    private static int sCounterA = 1;
    private static int sCounterB = 0;

    public static HyprUnlockMachineProgressFragment newInstance(
            HyprProgressFragmentData fragmentData) {
        // Extra parameters can be loaded into the fragment by adding them to the bundle.
        Bundle bundle = new Bundle();
        // Add extras to the bundle
        bundle.putSerializable("FragmentDataState", fragmentData);
        // Create new fragment and add the bundle
        HyprUnlockMachineProgressFragment fragment = new HyprUnlockMachineProgressFragment();
        // Passing data through arguments rather than a constructor lets the platform restore them
        // when it recreates the fragment.
        fragment.setArguments(bundle);

        sCounterB = (sCounterA + 21) % 128;
        if ((sCounterB % 2 != 0 ? (char) 28 : 18) != 18) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return fragment;
    }

    @Override
    public String getTagName() {
        String simpleName;

        sCounterA = (sCounterB + 35) % 128;
        if ((sCounterA % 2 == 0 ? (char) 18 : '\'') != '\'') {
            simpleName = getClass().getSimpleName();
            int result = 75 / 0;
        } else {
            simpleName = getClass().getSimpleName();
        }
        sCounterB = (sCounterA + 79) % 128;
        return simpleName;
    }

    /**
     * Called when the fragment will start interacting with the user.
     */
    @Override
    public void onResume() {
        sCounterB = (sCounterA + 41) % 128;
        //Creates a presenter and assigns that to our view.
        if (((presenter == null) ? (char) 5 : '0') == 5) {
            presenter = new HyprUnlockMachineProgressPresenter(this);
        }

        // Registered before the parent's onResume so the parent already holds this presenter
        // during its own resume work.
        super.setPresenter(presenter);

        super.onResume();

        HyprBaseActivity baseActivity = getBaseActivity();
        // A null base activity skips the presenter call, leaving the presenter set on the parent
        // but not resumed.
        if (((baseActivity == null) ? (char) 28 : 'E') == 'E') {
            presenter.onResume(baseActivity, HyprUserAgentOperation.getInstance());

            sCounterB = (sCounterA + 75) % 128;
        }
    }

}
