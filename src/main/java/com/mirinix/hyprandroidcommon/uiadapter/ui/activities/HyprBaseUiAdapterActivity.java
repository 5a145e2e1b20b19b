/*
 * Connects the shared UI adapter to the activity lifecycle. onCreate notifies the adapter, checks
 * the license and the initial device setup, and, when the data model holds a pending action that
 * adds a remote device, sets the current session's add-remote-device state to Start. Resume events
 * and activity results are passed on to the adapter with this activity as context.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;

public abstract class HyprBaseUiAdapterActivity extends HyprBaseActionActivity {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter's onCreate runs before the license and setup checks and whether or not any
        // action is pending.
        HyprSetup.getHyprUiAdapter().onCreate();
        boolean isLicensed;
        boolean isDeviceSetup = false;
        try {
            isLicensed = HyprSetup.getHyprUiAdapter().isLicenseEnabled();
        } catch (HyprException e) {
            // License state unknown: require the initial device setup
            isLicensed = true;
        }
        // A failed setup query leaves isDeviceSetup false, so with a license in force the start
        // state is then not set.
        try {
            isDeviceSetup = HyprSetup.getHyprUiAdapter().isInitialOobDeviceSetupCompleted();
        } catch (HyprException e) {} 

        HyprApiActionData apiData = HyprSetup.getDataModel().getHyprApiActionData();
        if (apiData != null && apiData.getAction() != null) {
            // Any other pending action returns here without touching the session state; with no
            // pending action at all the method simply ends.
            if (!HyprApiAction.isAddingRemoteDevice(apiData.getAction())) {
                return;
            }
            // Adding a remote device starts only without a license or once the initial device setup is done
            if (!isLicensed || isDeviceSetup) {
                App.isShowDebug(this, -1L);
                try {
                    HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.Start);
                } catch (HyprException e) {
                    // When setting the state throws, the error is logged if App allows it, and the
                    // exception's status result goes to onActionFail with this activity.
                    if (App.isShowRelease(this, 67585L)) Log.e(logTag, "onCreate exception", e);
                    HyprSetup.getHyprUiAdapter().onActionFail(this, e.getStatusResult());
                }
            }
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        HyprSetup.getHyprUiAdapter().onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.isShowDebug(this, -1L);
        // The request code, result code and data reach the adapter unchanged.
        HyprSetup.getHyprUiAdapter().onActivityResult(this, requestCode, resultCode, data);
    }

}
