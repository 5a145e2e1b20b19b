package com.mirinix.hyprandroidcommon.asm;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidomodel.constants.AsmStatusCode;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMResponse;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * Ends an ASM or authenticator activity on an error: the result carries the failed status (and,
 * for an ASM, an ASMResponse with an error status code), then the activity finishes.
 */
public final class AsmAuthErrorHandling {

    private static final String LOG_TAG = "HYPR_CM_AsmAuthErrorHandling";

    private AsmAuthErrorHandling() {
    }

    /**
     * Fails the ASM with a FIDO_ASM status built from the message; a status passed in is kept as
     * its lower-level status.
     */
    public static void onAsmErrorFinish(HyprAsmInterface asm, String errorMessage, HyprStatusResult lowerLevelStatus) {
        Activity activity = asm.getBaseActivity();
        if (App.isShowRelease(activity, 65601L)) {
            Log.e(LOG_TAG, "onAsmErrorFinish " + errorMessage);
        }
        HyprStatusResult status = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_ASM,
                AsmStatusCode.UAF_ASM_STATUS_ERROR, errorMessage, 4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        if (lowerLevelStatus != null) {
            status.setLowerLevelHyprStatusResult(lowerLevelStatus);
        }
        onAsmErrorStatusProvidedFinish(activity, status);
    }

    public static void onAsmErrorStatusProvidedFinish(HyprAsmInterface asm, HyprStatusResult status) {
        onAsmErrorStatusProvidedFinish(asm.getBaseActivity(), status);
    }

    /**
     * The ASM answers RESULT_OK with an ASMResponse whose statusCode is UAF_ASM_STATUS_ERROR, plus
     * the status; the client reads the failure from the status.
     */
    public static void onAsmErrorStatusProvidedFinish(Activity activity, HyprStatusResult status) {
        Intent intent = new Intent();
        intent.setType("application/fido.uaf_asm+json");
        try {
            intent.putExtra("message", new ASMResponse<>(AsmStatusCode.UAF_ASM_STATUS_ERROR).getJsonObjectString());
        } catch (Exception e) {
            Log.e(LOG_TAG, "onAsmErrorStatusProvidedFinish response", e);
        }
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", status);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Fails an authenticator activity: the failed FIDO_AUTHENTICATOR_TLV status goes back to the
     * ASM with the authenticators' failure result code.
     */
    public static void finishAuthenticatorOnError(Activity activity, String errorMessage) {
        if (App.isShowRelease(activity, 65553L)) {
            Log.e(LOG_TAG, "finishAuthenticatorOnError " + errorMessage);
        }
        HyprStatusResult status = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV,
                AsmStatusCode.UAF_ASM_STATUS_ERROR, errorMessage, 4010,
                activity.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", status);
        activity.setResult(10012, intent);
        activity.finish();
    }
}
