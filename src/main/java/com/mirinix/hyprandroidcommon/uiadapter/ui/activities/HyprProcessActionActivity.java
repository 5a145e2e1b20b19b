package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.os.Bundle;

/**
 * This activity is for processing the current "HyprAction".
 * The base class processes the action in onCreate and forwards onActivityResult to the UI Adapter,
 * so this activity does not need to do anything itself.
 */
public final class HyprProcessActionActivity extends HyprBaseUiAdapterActivity {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();


    /**
     * Overridden only to make it final. No layout is set, so this activity shows no UI of its own.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base onCreate performs the processing for the current action.
        super.onCreate(savedInstanceState);
    }

    // Back navigation is ignored while the action is processed.
    @Override
    public final void onBackPressed() {
    }

}
