/*
 * Shows a screen where the user accepts or cancels an authentication, with an account label and ok
 * and cancel buttons whose actions go to a presenter. newInstance puts the fragment data into the
 * arguments bundle. onViewCreated restores saved state and finds the three views. onResume then
 * creates a presenter if none is set, attaches the click listeners and fills the account label
 * with the current remote device's display name. The wiring in onResume needs the views found in
 * onViewCreated and a presenter; any view or presenter that is null is skipped rather than wired.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;

/**
 * Screen that lets the user accept or cancel an authentication
 */
public class HyprAcceptAuthenticationFragment extends HyprBaseFragment implements HyprBaseScreenView {
    private static int sCount;
    private static int sIndex = 1;
    // handles the ok and cancel actions
    protected HyprAcceptAuthenticationPresenter mPresenter;

    private View okButton;
    private TextView accountText;
    private View cancelButton;

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    public static HyprAcceptAuthenticationFragment newInstance(BaseFragmentData baseFragmentData) {
        Bundle args = new Bundle();
        // The data is stored under the key "FragmentDataState" in the arguments.
        args.putSerializable("FragmentDataState", baseFragmentData);
        HyprAcceptAuthenticationFragment f = new HyprAcceptAuthenticationFragment();
        f.setArguments(args);
        int i = sCount + 5;
        sIndex = i % 128;
        int i2 = i % 2;
        if (i2 != 0) {
            return f;
        }
        int i3 = 24 / 0;
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int i = sCount + 7;
        sIndex = i % 128;
        int i2 = i % 2;
        super.onViewCreated(view, savedInstanceState);
        restoreBundle(savedInstanceState);
        // findViewById returns null if the layout has no view with that id; onResume checks each
        // view for null before using it.
        this.okButton = view.findViewById(R.id.button_ok);
        this.cancelButton = view.findViewById(R.id.button_cancel);
        this.accountText = (TextView) view.findViewById(R.id.text_authentication_account);
        int i3 = sIndex + 29;
        sCount = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public String getTagName() {
        int i = sIndex + 93;
        sCount = i % 128;
        int i2 = i % 2;
        String simpleName = getClass().getSimpleName();
        if (i2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = sIndex + 45;
        sCount = i3 % 128;
        int i4 = i3 % 2;
        return simpleName;
    }

    @Override
    public int getFragmentLayout() {
        int i = sCount + 109;
        sIndex = i % 128;
        int i2 = i % 2;
        // Layout inflated for this screen; it must hold the ok, cancel and account views found in
        // onViewCreated.
        int i4 = R.layout.hypr_common_fragment_accept_authentication;
        if (i2 == 0) {
            ((HyprAcceptAuthenticationFragment) null).superHashCode();
        }
        int i5 = sCount + 121;
        sIndex = i5 % 128;
        int i6 = i5 % 2;
        return i4;
    }

    @Override
    public void onResume() {
        boolean z;
        int i = sIndex + 27;
        sCount = i % 128;
        if (i % 2 == 0) {
            super.onResume();
            z = this.mPresenter == null;
        } else {
            super.onResume();
            HyprAcceptAuthenticationPresenter presenter = this.mPresenter;
            int i2 = 23 / 0;
            z = presenter == null;
        }
        // A presenter is created only when none is set, so one passed to setPresenter beforehand
        // is kept. It is also kept across later resumes.
        if (z) {
            if (getBaseActivity() != null) {
                App.isShowDebug(getBaseActivity(), -1L);
            }
            setPresenter(new HyprAcceptAuthenticationPresenter(this));
        }
        // Without a hosting base activity nothing below runs: no listeners are attached and the
        // label is not filled.
        final HyprBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            if (!(this.okButton == null || this.mPresenter == null)) {
                // Each resume sets a new listener, which replaces the previous one and captures
                // the activity found during this resume.
                this.okButton.setOnClickListener(new View.OnClickListener() {
                    private static int sCount;

                    private static int sIndex = 1;

                    @Override
                    public final void onClick(View view) {
                        int i = sIndex + 101;
                        sCount = i % 128;
                        int i1 = i % 2;
                        // The activity is passed on so the presenter can act on the hosting
                        // screen.
                        HyprAcceptAuthenticationFragment.this.mPresenter.onOk(baseActivity);
                        int i2 = sIndex + 67;
                        sCount = i2 % 128;
                        if (i2 % 2 != 0) {
                            int i3 = 92 / 0;
                        }
                    }
                });
            }
            if (!(this.cancelButton == null || this.mPresenter == null)) {
                this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    private static int sIndex = 1;

                    private static int sCount;

                    @Override
                    public final void onClick(View view) {
                        int i = sCount + 105;
                        sIndex = i % 128;
                        int i2 = i % 2;
                        // The presenter closes the hosting activity on cancel.
                        HyprAcceptAuthenticationFragment.this.mPresenter.onCancel(baseActivity);
                        int i3 = sIndex + 15;
                        sCount = i3 % 128;
                        int i4 = i3 % 2;
                    }
                });
            }
            if (this.accountText != null) {
                try {
                    // With no UI adapter set up, the label keeps its layout text.
                    if (HyprSetup.getHyprUiAdapter() == null) {
                        return;
                    }
                    int i2 = sCount + 31;
                    sIndex = i2 % 128;
                    int i3 = i2 % 2;
                    if (i3 != 0) {
                        // With no app profiles there is no user profile to read a device from, so
                        // the label is left unchanged.
                        if (HyprSetup.getDataModel().getAppProfiles().getSize() <= 0) {
                            return;
                        }
                    } else {
                        int size = HyprSetup.getDataModel().getAppProfiles().getSize();
                        int length = ((Object[]) null).length;
                        if (size <= 0) {
                            return;
                        }
                    }
                    // The remote device of the current user profile supplies the name shown as the
                    // account.
                    HyprRemoteDeviceData curRemoteDevice = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                    // A null current device leaves the label unchanged.
                    if (curRemoteDevice != null) {
                        String machineLocalDisplayName = curRemoteDevice.getMachineLocalDisplayName();
                        this.accountText.setText(machineLocalDisplayName);
                    }
                } catch (HyprException e) {
                    if (getFragmentActivity() != null) {
                        App.isShowDebug(getFragmentActivity(), -1L);
                    }
                }
            }
        }
    }

    /**
     * Protected so a subclass or caller can supply its own presenter before the first resume.
     */
    protected void setPresenter(HyprAcceptAuthenticationPresenter hyprAcceptAuthenticationPresenter) {
        int i = sCount + 59;
        sIndex = i % 128;
        int i2 = i % 2;
        int i3 = 91;
        if (i2 == 0) {
            i3 = 21;
        }
        this.mPresenter = hyprAcceptAuthenticationPresenter;
        if (i3 != 91) {
            int i4 = 73 / 0;
        }
    }

    /**
     * The activity hosting this screen, or null while the fragment is not attached.
     */
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
