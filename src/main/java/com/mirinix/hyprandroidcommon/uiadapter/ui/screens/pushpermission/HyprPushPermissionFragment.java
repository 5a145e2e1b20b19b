/*
 * Shows the push-permission screen, a fragment that inflates a layout with OK and cancel buttons
 * and hands their clicks to a presenter. newInstance packs the screen's BaseFragmentData into the
 * fragment arguments. onViewCreated restores saved state and looks up the two buttons. onResume
 * creates the presenter once and wires both buttons to it, passing along the current base
 * activity. The presenter decides what confirming and cancelling do, and pausing the screen
 * reports an error through the activity.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushpermission;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;

public class HyprPushPermissionFragment extends HyprBaseFragment implements HyprBaseScreenView {
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    /**
     * Created on the first onResume and kept for later resumes; the click listeners read it when a
     * click happens, and it is already set before any listener is attached.
     */
    HyprPushPermissionPresenter presenter;
    /**
     * Looked up by id in onViewCreated; if the layout lacks the view it stays null, and onResume
     * then attaches no listener to it.
     */
    private Button okButton;
    private Button cancelButton;
    static int fragmentCounter = 0;
    static int fragmentCounterNext = 1;

    public static HyprPushPermissionFragment newInstance(BaseFragmentData frData) {
        Bundle args = new Bundle();
        // The data travels as a Serializable under the key "FragmentDataState", so it survives
        // fragment re-creation together with the other arguments.
        args.putSerializable("FragmentDataState", frData);
        HyprPushPermissionFragment frg = new HyprPushPermissionFragment();
        frg.setArguments(args);
        int i = fragmentCounter + 121;
        fragmentCounterNext = i % 128;
        if (i % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return frg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int i = fragmentCounterNext + 99;
        fragmentCounter = i % 128;
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is null on a first creation, so restoreBundle receives null in that
        // case; state is restored before the buttons are looked up.
        restoreBundle(savedInstanceState);
        this.okButton = (Button) view.findViewById(R.id.button_ok);
        this.cancelButton = (Button) view.findViewById(R.id.button_cancel);
        int i2 = fragmentCounterNext + 45;
        fragmentCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 76 / 0;
        }
    }

    @Override
    public String getTagName() {
        int i = fragmentCounter + 65;
        fragmentCounterNext = i % 128;
        // The tag is the simple class name, here "HyprPushPermissionFragment".
        String simpleName = getClass().getSimpleName();
        int i2 = fragmentCounterNext + 7;
        fragmentCounter = i2 % 128;
        return simpleName;
    }

    @Override
    public int getFragmentLayout() {
        int i = fragmentCounter + 17;
        fragmentCounterNext = i % 128;
        // The layout for this screen; it has to contain button_ok and button_cancel for the clicks
        // to be wired.
        int i2 = R.layout.hypr_common_fragment_push_permission;
        if (i % 2 == 0) {
            int i4 = 0 / 0;
        }
        int i3 = fragmentCounterNext + 25;
        fragmentCounter = i3 % 128;
        if (i3 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return i2;
    }

    @Override
    public void onResume() {
        int i = fragmentCounterNext + 105;
        fragmentCounter = i % 128;
        if (!(i % 2 != 0)) {
            super.onResume();
            // Built only on the first resume, so repeated pause and resume cycles keep the same
            // presenter.
            if (this.presenter == null) {
                this.presenter = new HyprPushPermissionPresenter(this);
            }
        } else {
            super.onResume();
            Object obj = null;
            obj.hashCode();
            if (this.presenter == null) {
                this.presenter = new HyprPushPermissionPresenter(this);
            }
        }
        // Without a base activity nothing is wired. Each resume replaces both listeners, so clicks
        // go to the presenter with the activity current at the latest resume.
        final HyprBaseActivity activity = getBaseActivity();
        if (activity != null) {
            int i2 = fragmentCounterNext + 117;
            fragmentCounter = i2 % 128;
            View view = this.okButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Confirming hands the captured activity to the presenter, which reports
                        // setup progress.
                        presenter.onConfirm(activity);
                    }
                });
                int i3 = fragmentCounter + 111;
                fragmentCounterNext = i3 % 128;
            }
            View view2 = this.cancelButton;
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Cancelling goes through the presenter, which resets the flow and reports
                        // the cancellation.
                        presenter.onCancel(activity);
                    }
                });
            }
        }
    }

    @Override
    public void onPauseFragment() {
        // When the screen pauses with an activity present, the activity is told the app went to
        // the background; with no activity nothing happens.
        HyprBaseActivity activity = getBaseActivity();
        if (activity != null) {
            int i = fragmentCounter + 99;
            fragmentCounterNext = i % 128;
            if (App.isShowDebug(activity, -1L)) {
                int i2 = fragmentCounter + 59;
                fragmentCounterNext = i2 % 128;
                activity.isFinishing();
                if (i2 % 2 == 0) {
                    Object[] objArr = null;
                    int length = objArr.length;
                }
            }
            activity.errorOnBackgroundApp();
        }
    }
}
