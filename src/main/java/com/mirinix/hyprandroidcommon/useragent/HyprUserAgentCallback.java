package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.Serializable;

/**
 * Outcome of a user agent operation: a plain success, a success carrying the operation's result
 * data, or a failure.
 */
public interface HyprUserAgentCallback extends Serializable {
    void onSuccess(HyprBaseActivity activity);

    void onSuccess(HyprBaseActivity activity, Object resultData);

    void onFail(HyprBaseActivity activity, HyprStatusResult hyprStatusResult);
}
