/*
 * Client activity for discovery that supplies IntentManagerDiscover as its manager, always reports
 * that result data is ignored on resume, and gives the back button no effect.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import java.io.Serializable;

public final class HyprDiscoverActivity extends HyprBaseClientActivity {

    final private String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    protected IntentManagerBase getNewIntentManager() {
        return new IntentManagerDiscover();
    }

    @Override
    protected IntentManagerBase restoreIntentManager(Serializable hyprIntentManager) {
        return (IntentManagerDiscover) hyprIntentManager;
    }

    @Override
    public boolean isIgnoreResultDataOnResume() {
        return true;
    }

    @Override
    public void onBackPressed() {
        //ignore all back button presses
    }

}
