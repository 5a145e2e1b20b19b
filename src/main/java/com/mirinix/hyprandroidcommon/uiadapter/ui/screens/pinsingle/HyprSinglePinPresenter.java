package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle;

import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;

/**
 * Presenter to interface with a Pin Screen.
 */
public abstract class HyprSinglePinPresenter {
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * The view is accepted but not kept. Subclasses that need it must store it themselves.
     */
    public HyprSinglePinPresenter(HyprBaseScreenView view) { }

    /**
     * Processing when pin entry is complete
     *
     * @param pin         the pin to process
     * @param processNext a Runnable to execute when the processing is complete.
     */
    public abstract void onPinEntryComplete(String pin, Runnable processNext);
}
