package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.os.Bundle;

import com.mirinix.hyprandroidcommon.R;

/**
 * This activity is for processing the current "HyprAction" with a UI.
 * The base class processes the action in onCreate and forwards onActivityResult to the UI Adapter.
 */
public final class HyprUiActionActivity extends HyprBaseUiAdapterActivity {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base onCreate performs the processing for the current action.
        super.onCreate(savedInstanceState);
        // The base onCreate returns normally even when it stops early, so the layout is always
        // set, whatever the current action is.
        setContentView(R.layout.hypr_common_activity_ui_action_activity);
    }

}
