/*
 * Supplies the texts shown while unlocking or pairing a workstation and when confirming a
 * transaction, with defaults taken from string resources at construction. Each getter rereads the
 * current profile on every call. Only for OOB version 2 or higher does it take the matching
 * non-empty text from the RP config and store it, so an override persists across later calls. No
 * UI adapter check is made; a missing profile or config surfaces as an exception that is caught,
 * keeping the cached text.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

/**
 * Hypr string config
 *
 * container for string customization
 *
 */
public class HyprStringConfig {

    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    private Context context;

    private String unlockingWorkstationText1;
    private String unlockingWorkstationText2;
    private String pairingWorkstationTitleText;
    private String pairingWorkstationText;
    private String transactionConfirmationText;


    /**
     * All five defaults are read from resources here, and the getters never go back to the
     * resources afterwards.
     */
    public HyprStringConfig(Context context) {
        this.context = context;

        unlockingWorkstationText1 = context.getResources().getString(R.string.hypr_progress_large_spinner_unlock_top);
        unlockingWorkstationText2 = context.getResources().getString(R.string.hypr_progress_large_spinner_unlock_middle);
        pairingWorkstationTitleText = context.getResources().getString(R.string.hypr_progress_large_spinner_add_workstation_top);
        pairingWorkstationText = context.getResources().getString(R.string.hypr_progress_large_spinner_add_workstation_bottom);
        transactionConfirmationText = context.getResources().getString(R.string.hypr_accept_transaction_desc);
    }

    public String getUnlockingWorkstationText1() {
        try {
            // Versions below 2 skip the RP config entirely, leaving the resource text in place.
            if (HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() >= 2) {
                String text = HyprSetup.getDataModel().getRpConfig().getUnlockingWorkstationText1();
                // A null or empty configured text is ignored rather than replacing the current
                // value.
                if (TextUtils.isEmpty(text) == false)
                    unlockingWorkstationText1 = text;
            }

        } catch (Exception e) {
            // Any failure keeps the previous text; it is logged only when the debug check passes.
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getUnlockingWorkstationText1 exception", e);
        }
        return unlockingWorkstationText1;
    }

    public String getUnlockingWorkstationText2() {
        try {
            // For versions below 2 the ternary yields an empty string, which the emptiness check
            // ignores, with the same effect as the if form above.
            String text = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() >= 2 ? HyprSetup.getDataModel().getRpConfig().getUnlockingWorkstationText2() : "";
            if (TextUtils.isEmpty(text) == false)
                unlockingWorkstationText2 = text;

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getUnlockingWorkstationText2 exception", e);
        }
        return unlockingWorkstationText2;
    }

    public String getPairingWorkstationTitleText() {
        try {
            // Same version gate, non-empty rule and caching as getUnlockingWorkstationText2,
            // applied to the pairing title.
            String text = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() >= 2 ? HyprSetup.getDataModel().getRpConfig().getPairingWorkstationTitleText() : "";
            if (TextUtils.isEmpty(text) == false)
                pairingWorkstationTitleText = text;

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getPairingWorkstationTitleText exception", e);
        }
        return pairingWorkstationTitleText;
    }

    public String getPairingWorkstationText() {
        try {
            // Same version gate, non-empty rule and caching as the other text getters, applied to
            // the pairing body text.
            String text = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() >= 2 ? HyprSetup.getDataModel().getRpConfig().getPairingWorkstationText() : "";
            if (TextUtils.isEmpty(text) == false)
                pairingWorkstationText = text;

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getPairingWorkstationText exception", e);
        }
        return pairingWorkstationText;
    }

    public String getTransactionConfirmationText() {
        try {
            // Same version gate and non-empty rule; once set, the configured confirmation text is
            // returned even if later lookups fail.
            String text = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getOobVersion() >= 2 ? HyprSetup.getDataModel().getRpConfig().getTransactionConfirmationText() : "";
            if (TextUtils.isEmpty(text) == false)
                transactionConfirmationText = text;

        } catch (Exception e) {
            if (App.isShowDebug(context, -1))
                Log.e(logTag, "getTransactionConfirmationText exception", e);
        }
        return transactionConfirmationText;
    }
}
