/*
 * Declares what a fingerprint authentication activity offers its screens: the data model, UI type,
 * AAID, retry counts and message, toast and dialog flags, finishing with success or failure, and
 * opening the verify screen. The accept-authentication presenter casts its hosting activity to
 * this type to call createVerifyFragment, so any activity hosting that screen must implement it.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.activities;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprUiType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidfingerprintframework.model.DataModel;

public interface HyprFingerprintActivityInterface {
    DataModel getDataModel();
    boolean isLockedOutReturnsCancelled();
    HyprUiType getUiType();
    boolean isLockedOutToastEnabled();
    void finishSuccess(HyprAuthUiResult.TlvRunnableAction mAction);
    String getAaid();
    boolean isErrorToastEnabled();
    void finishFail(short exceptionCode, HyprStatusResult hyprStatusResult, HyprAuthUiResult.TlvRunnableAction mAction);
    void createVerifyFragment();
    int getNumberRegRetries();
    int getNumberSensorRetries();
    String getSensorRetriesMessage();
    boolean isDialogRetriesInlineDisplayEnabled();
    boolean showDialogAlt1();
    HyprBaseActivity getBaseActivity();
}
