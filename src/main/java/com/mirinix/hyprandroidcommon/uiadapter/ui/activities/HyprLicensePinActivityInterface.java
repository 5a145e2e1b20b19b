package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * The activity hosting the licence PIN screen: the screen reports the outcome of the PIN entry
 * through it.
 */
public interface HyprLicensePinActivityInterface {
    HyprBaseActivity getBaseActivity();

    void setResultIntentSuccess();

    void setResultIntentFailed(HyprStatusResult hyprStatusResult);
}
