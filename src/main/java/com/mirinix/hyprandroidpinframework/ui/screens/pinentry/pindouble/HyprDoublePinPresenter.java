package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble;

import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivityInterface;

/**
 * Double enter and confirm Pin presenter.
 *  The dev can implement this presenter for custom changes or updates
 *
 */
public abstract class HyprDoublePinPresenter {

    private final String logTag = "HYPR_PI_" + getClass().getSimpleName();

    /**
     * The view argument is not kept here. onPinEntryComplete receives the activity interface on
     * every call instead.
     */
    public HyprDoublePinPresenter(HyprBaseScreenView hyprPinActivityInterface) {
    }

    /**
     * Call back on pin entry complete. The Pin text can be cleared immediately after this call.
     *
     * @param hyprPinActivityInterface the pi activity interface
     * @param pinText                  the pin text
     * @param pinText2                 second pin - for confirmation, in some cases first and
     *                                 second pin can be the same data
     */
    public abstract void onPinEntryComplete(HyprPinActivityInterface hyprPinActivityInterface,
        String pinText, String pinText2);
}
