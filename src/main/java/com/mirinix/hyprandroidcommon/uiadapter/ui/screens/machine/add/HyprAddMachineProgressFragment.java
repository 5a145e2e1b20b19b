/*
 * Shows progress for the add machine operation. newInstance puts the fragment data into the
 * arguments under the key FragmentDataState. onResume creates the presenter once, hands it to the
 * base progress fragment before the base onResume runs, and then starts it with the activity and
 * the shared user agent operation instance.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.add;

import android.os.Bundle;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressView;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;

/**
 * Progress view Fragment for the HYPR add machine operation.
 */
public class HyprAddMachineProgressFragment extends HyprProgressFragment implements HyprProgressView
{
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    private HyprAddMachineProgressPresenter presenter;

    public HyprAddMachineProgressFragment()
    {
    }

    public static HyprAddMachineProgressFragment newInstance(HyprProgressFragmentData fragmentData)
    {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", fragmentData);
        HyprAddMachineProgressFragment fragment = new HyprAddMachineProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTagName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume()
    {
        // The presenter is created only on the first resume and reused on later ones.
        if (presenter == null)
        {
            presenter = new HyprAddMachineProgressPresenter(this);
        }
        // The presenter is set before super.onResume so the base fragment already has it when it
        // resumes.
        super.setPresenter(presenter);
        super.onResume();

        HyprBaseActivity activity = this.getBaseActivity();
        // When the fragment has no activity, the presenter is not started for this resume.
        if (activity != null)
            presenter.onResume(activity, HyprUserAgentOperation.getInstance());
    }
}
