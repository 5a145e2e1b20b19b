/*
 * The contract between face/voice UI code and its host activity. It exposes the shared
 * `DataModel`, the base activity, the UI type, the `getAaid` string and a hook to create the
 * verify fragment. It also offers three ways to end the flow, each passing on a TLV runnable
 * action.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.activities;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprUiType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfacevoiceframework.model.DataModel;

public interface HyprFaceVoiceActivityInterface {
    void createVerifyFragment();

    DataModel getDataModel();

    HyprBaseActivity getBaseActivity();

    HyprUiType getUiType();

    String getAaid();

    void finishSuccess(HyprStatusResult status, HyprAuthUiResult.TlvRunnableAction tlvRunnableAction);

    void finishSuccess(HyprAuthUiResult.TlvRunnableAction tlvRunnableAction);

    /**
     * Failure carries a short action code and a status result alongside the action.
     */
    void finishFail(short action, HyprStatusResult statusResult, HyprAuthUiResult.TlvRunnableAction tlvRunnableAction);
}
