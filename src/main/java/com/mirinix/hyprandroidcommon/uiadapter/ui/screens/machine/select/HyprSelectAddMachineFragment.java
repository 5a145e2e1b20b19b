/*
 * Shows a screen with three buttons for adding a machine: QR, PIN and cancel. onViewCreated looks
 * up the button views from the layout that getFragmentLayout names. onResume creates the presenter
 * if needed and attaches fresh click listeners, and each listener captures the activity that is
 * current at that resume. At click time the QR and PIN listeners read the presenter through their
 * fragment reference. They forward to onAddMachineQr or onAddMachinePin only when both the
 * presenter and the captured activity are non-null.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.select;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;

public final class HyprSelectAddMachineFragment extends HyprBaseFragment implements HyprBaseScreenView
{

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    private RelativeLayout qrButton;
    private RelativeLayout pinButton;
    private RelativeLayout cancelButton;
    /**
     * Null until the first onResume. The nested listeners read it through their fragment reference
     * at click time, not when they are built.
     */
    HyprSelectAddMachinePresenter presenter;
    // Rotating call counters; some parities deliberately raise an exception
    static int rotatingIndex = 1;
    static int rotatingSeed;

    /**
     * The data is stored under "FragmentDataState" in the arguments bundle, which Android restores
     * when it recreates the fragment.
     */
    public static HyprSelectAddMachineFragment newInstance(BaseFragmentData pFragmentData)
    {
        Bundle lBundle = new Bundle();
        lBundle.putSerializable("FragmentDataState", pFragmentData);
        HyprSelectAddMachineFragment lFragment = new HyprSelectAddMachineFragment();
        lFragment.setArguments(lBundle);
        rotatingIndex = (rotatingSeed + 123) % 128;
        if (rotatingIndex % 2 == 0) {
            ((HyprSelectAddMachineFragment) null).hashCode();
        }
        return lFragment;
    }

    @Override
    public final void onViewCreated(final View pView, final Bundle pSavedInstanceState)
    {
        rotatingSeed = (rotatingIndex + 123) % 128;
        super.onViewCreated(pView, pSavedInstanceState);
        restoreBundle(pSavedInstanceState);
        // findViewById returns null when pView has no view with the given id, and onResume checks
        // each button for that case before attaching a listener.
        qrButton = (RelativeLayout) pView.findViewById(R.id.button_qr);
        pinButton = (RelativeLayout) pView.findViewById(R.id.button_pin);
        cancelButton = (RelativeLayout) pView.findViewById(R.id.button_cancel);
        rotatingIndex = (rotatingSeed + 19) % 128;
    }

    @Override
    public final String getTagName()
    {
        rotatingIndex = (rotatingSeed + 63) % 128;
        String lCastAttempt = this.getClass().getSimpleName();
        if (rotatingIndex % 2 == 0) {
            ((HyprSelectAddMachineFragment) null).hashCode();
        }
        rotatingSeed = (rotatingIndex + 53) % 128;
        if (rotatingSeed % 2 != 0) {
            ((HyprSelectAddMachineFragment) null).hashCode();
        }
        return lCastAttempt;
    }

    @Override
    public final int getFragmentLayout()
    {
        rotatingSeed = (rotatingIndex + 19) % 128;
        // The returned layout must contain the button_qr, button_pin and button_cancel ids that
        // onViewCreated looks up.
        int lInlineModFix = R.layout.hypr_common_fragment_machine_add_selection;
        rotatingSeed = (rotatingIndex + 63) % 128;
        return lInlineModFix;
    }

    @Override
    public final void onResume()
    {
        rotatingSeed = (rotatingIndex + 115) % 128;
        super.onResume();
        // Unlike the progress fragments, the presenter is created after super.onResume(), but it
        // is still created only once per instance.
        if (presenter == null) {
            presenter = new HyprSelectAddMachinePresenter(this);
        }
        // The activity is captured now, so the listeners keep the one from this resume. If the
        // fragment is detached here, they capture null and ignore later clicks.
        final HyprBaseActivity baseActivity = getBaseActivity();
        if (qrButton != null)
        {
            // New listeners replace any from an earlier resume, so each click uses the activity
            // captured at the latest resume.
            qrButton.setOnClickListener(new QrClickListener(this, baseActivity));
        }
        if (pinButton != null)
        {
            pinButton.setOnClickListener(new PinClickListener(this, baseActivity));
        }
        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(new CancelClickListener());
            rotatingIndex = (rotatingSeed + 85) % 128;
        }
    }

    /**
     * Forwards a QR button click to the presenter. It keeps the fragment rather than the
     * presenter, so the presenter is looked up when the click arrives.
     */
    static final class QrClickListener implements View.OnClickListener
    {
        private static int rotatingIndex = 1;
        private static int rotatingSeed;
        private final HyprSelectAddMachineFragment fragment;
        private final HyprBaseActivity baseActivity;

        QrClickListener(final HyprSelectAddMachineFragment pFragment, final HyprBaseActivity pBaseActivity)
        {
            fragment = pFragment;
            baseActivity = pBaseActivity;
        }

        @Override
        public void onClick(final View pV)
        {
            rotatingSeed = (rotatingIndex + 33) % 128;
            if (rotatingSeed % 2 != 0) {
                HyprSelectAddMachinePresenter lPresenter = fragment.presenter;
                ((QrClickListener) null).hashCode();
                // The click is ignored when the fragment has no presenter yet.
                if (lPresenter == null) {
                    return;
                }
            }else if (fragment.presenter == null) {
                return;
            }
            rotatingIndex = (rotatingSeed + 45) % 128;
            if (rotatingIndex % 2 == 0) {
                int lLength = ((Object[]) null).length;
                // The click is ignored when no activity was attached at the resume that built this
                // listener.
                if (baseActivity == null) {
                    return;
                }
            }else if (baseActivity == null) {
                return;
            }
            fragment.presenter.onAddMachineQr(baseActivity);
        }
    }

    /**
     * Forwards a PIN button click with the same two guards as QrClickListener, written as one
     * condition. The click is dropped if either the presenter or the activity is missing.
     */
    static final class PinClickListener implements View.OnClickListener
    {
        private static int rotatingIndex = 1;
        private static int rotatingSeed;
        private final HyprSelectAddMachineFragment fragment;
        private final HyprBaseActivity baseActivity;

        PinClickListener(final HyprSelectAddMachineFragment pFragment, final HyprBaseActivity pBaseActivity)
        {
            fragment = pFragment;
            baseActivity = pBaseActivity;
        }

        @Override
        public void onClick(final View pV)
        {
            if (!(fragment.presenter == null) && !(baseActivity == null)) {
                rotatingSeed = (rotatingIndex + 23) % 128;
                fragment.presenter.onAddMachinePin(baseActivity);
                if (rotatingSeed % 2 != 0) {
                    ((PinClickListener) null).hashCode();
                }
                rotatingSeed = (rotatingIndex + 95) % 128;
            }
        }
    }

    static final class CancelClickListener implements View.OnClickListener
    {
        private static int rotatingIndex = 1;
        private static int rotatingSeed;

        @Override
        public void onClick(final View pV)
        {
            rotatingSeed = (rotatingIndex + 83) % 128;
        }
    }
}
