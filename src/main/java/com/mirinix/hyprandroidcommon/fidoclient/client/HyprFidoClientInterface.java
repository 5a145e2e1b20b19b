/*
 * Lets the FIDO client managers reach the activity that hosts them: they read its data model and
 * its pending activity result, ask for discovery or the AAID chooser, and report how the activity
 * should finish. On each resume, DiscoverThread checks getActivityResultData() to choose between
 * handing that result to the intent manager and starting the operation.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.ClientDataModel;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * What the intent and operation managers need from the FIDO client activity that runs them.
 */
public interface HyprFidoClientInterface {
    HyprBaseActivity getBaseActivity();

    ClientDataModel getClientDataModel();

    /**
     * DiscoverThread tests this object's isProcessActivityResult() flag, together with the
     * activity's ignore-on-resume setting, to decide whether processResult or startOperation runs.
     */
    ActivityResultData getActivityResultData();

    String getReturnIntentTypeName();

    void processActivityFinishResult(String intentTypeName, String extraIntentKey, String extraIntentValue, HyprStatusResult statusResult);

    void processActivityFinishResult(String intentTypeName, String extraIntentKey, String extraIntentValue, HyprStatusResult statusResult, Intent intent);

    void processResetActivityFinishResult();

    void returnFailFinish(String intentTypeName, HyprStatusResult statusResult);

    void startDiscovery() throws HyprException;

    void openChooseAaidActivity() throws HyprException;
}
