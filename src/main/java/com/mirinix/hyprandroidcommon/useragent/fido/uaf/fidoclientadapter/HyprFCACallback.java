package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * Outcome of a HyprFCA call. On success the result's success payload holds the FIDO client's
 * answer, if the call has one.
 */
public interface HyprFCACallback {
    void onSuccess(HyprStatusResult hyprStatusResult);

    void onFail(HyprStatusResult hyprStatusResult);
}
