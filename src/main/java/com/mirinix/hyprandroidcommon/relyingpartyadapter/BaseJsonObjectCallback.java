package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * Result of a server call: the parsed reply, or the status of the failure.
 */
public interface BaseJsonObjectCallback {
    void onSuccess(BaseJsonObject baseJsonObject);

    void onFail(HyprStatusResult statusResult);
}
