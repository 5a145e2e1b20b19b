/*
 * Declares what a PIN activity exposes to code that drives it: its data model, base activity,
 * entered PIN, AAID and UI type, a call that creates the verify fragment, and two ways to finish.
 * One fails with a status and a status result, the other succeeds, and both take a TLV runnable
 * action.
 */
package com.mirinix.hyprandroidpinframework.ui.activities;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprUiType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidpinframework.model.DataModel;

public interface HyprPinActivityInterface
{
    DataModel getDataModel();

    HyprBaseActivity getBaseActivity();

    String getPin();

    String getAaid();

    HyprUiType getUiType();

    void createVerifyFragment();

    void finishFail(final short status, final HyprStatusResult statusResult, final HyprAuthUiResult.TlvRunnableAction tlvRunnableAction);

    void finishSuccess(final HyprAuthUiResult.TlvRunnableAction tlvRunnableAction);
}
