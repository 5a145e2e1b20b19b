/*
 * Handles the ok and cancel actions of the accept-authentication screen. The constructor keeps
 * nothing from the view it is given. onOk leaves the activity as it is, while onCancel finishes
 * the activity passed in, which closes the screen.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.acceptauthentication;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;

/**
 * Presenter for accept authentication screen
 */
public class HyprAcceptAuthenticationPresenter {
    private static int sCount;
    private static int sIndex = 1;
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * The view argument is not stored.
     */
    public HyprAcceptAuthenticationPresenter(HyprBaseScreenView viewScreen) {
    }

    public void onOk(HyprBaseActivity activity) {
        int i = sIndex + 73;
        sCount = i % 128;
        int r0 = i % 2;
    }

    public void onCancel(HyprBaseActivity activity) {
        boolean z;
        int i2 = sCount + 11;
        sIndex = i2 % 128;
        if (!(i2 % 2 == 0)) {
            z = true;
        } else {
            z = false;
        }
        // Finishing the activity ends the screen and returns to the previous one in the task.
        activity.finish();
        if (!z) {
            ((HyprAcceptAuthenticationPresenter) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
