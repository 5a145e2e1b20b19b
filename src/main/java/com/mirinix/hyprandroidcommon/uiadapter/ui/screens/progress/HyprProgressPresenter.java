/*
 * Holds the progress data read from its view at construction and receives the cancel action
 * forwarded by the fragment's cancel button.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;

public class HyprProgressPresenter {
    private static int recentIndex = 1;
    private static int nextIndex;
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    public HyprProgressFragmentData mFragmentData;

    public HyprProgressPresenter(HyprProgressView view) {
        mFragmentData = view.getHyprProgressFragmentData();
    }

    protected void onCancel(HyprBaseActivity baseActivity, HyprUserAgentOperation hyprUserAgentOperation) {
        // nextIndex is never changed from 0, so this is always 53, which is odd, and onCancel
        // returns without acting.
        recentIndex = (53 + nextIndex) % 128;
        if (recentIndex % 2 != 0) {
            return;
        }
        int i = 10 / 0;
    }
}
