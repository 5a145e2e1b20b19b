/*
 * Routes incoming authenticator TLV commands and collects the results of the activities they
 * launch. Two tags get a synchronous byte response from TlvProcessor. Three tags start the
 * subclass's activity through startActivityForResult, each with its own request code, and the
 * answer arrives later in onActivityResult. Any other tag writes an error into the caller's status
 * result and finishes the activity. onActivityResult sends failures to AsmAuthErrorHandling and
 * passes successful TLV output to the listener. Two static counters are shared by both methods and
 * by every instance.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.asm.AsmAuthErrorHandling;
import com.mirinix.hyprandroidcommon.asm.HyprAsmInterface;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.UnsupportedEncodingException;

public abstract class HyprBaseAuthenticator implements HyprAuthenticator {
    private static int sequenceCounter;
    private static int sequenceIndex = 1;
    private static final long serialVersionUID = 42L;
    /**
     * getClass() is resolved at runtime, so each concrete authenticator logs under its own
     * subclass name.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    public byte[] receiveTlvCommand(HyprStatusResult statusResult, HyprBaseActivity activity, byte[] tlvC, HyprPersona personaData) throws UnsupportedEncodingException {
        TlvProcessor processor = new TlvProcessor();
        // The tag read from the start of tlvC alone chooses the branch, and the full tlvC is still
        // forwarded unchanged.
        int tagCommand = processor.getTagCommand(tlvC);
        switch (tagCommand) {
            case 13313:
                // Every value except the constant short 0 comes from the concrete subclass's
                // getters.
                return processor.processGetInfoCommand(activity, getAaid(), (short) 0, getUserVerification(), getIndex(), getAttestationTypes(), personaData);
            case 13314:
                // The request codes 11010, 11020 and 11030 are the only ones that onActivityResult
                // accepts as valid.
                startTlvActivity(activity, tlvC, personaData, 11010);
                sequenceCounter = (((sequenceIndex | 7) << 1) - (sequenceIndex ^ 7)) % 128;
                break;
            case 13315: {
                startTlvActivity(activity, tlvC, personaData, 11020);
                int step = sequenceIndex + 31;
                sequenceCounter = step % 128;
                if (step % 2 != 0) {
                    // opaque branch; throws ArithmeticException
                    int trap = 84 / 0;
                }
                break;
            }
            case 13316:
                startTlvActivity(activity, tlvC, personaData, 11030);
                break;
            case 13318:
                return processor.processOpenSettingsCommand(personaData);
            default:
                String errorMsg = "sendTlvCommand invalid tlvC:" + tagCommand;
                // The nested result carries the detail: status type FIDO_AUTHENTICATOR_TLV, code 6
                // and a message naming the tag. The outer result gets error code 1 and text
                // pointing to that lower-level status.
                statusResult.setLowerLevelHyprStatusResult(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 6, errorMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                statusResult.setErrorCode(1);
                statusResult.setExtraInfo(activity.getString(R.string.hypr_error_check_lower_level_status));
                statusResult.setDisplayText(activity.getString(R.string.hypr_error_display_operation_failed));
                statusResult.setDisplayCode(4010);
                statusResult.setResolveAction(HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                Intent hyprStatusResultPassBack = new Intent();
                hyprStatusResultPassBack.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", statusResult);
                // The result code is RESULT_OK even on failure; the failure travels
                // in the INTENT_KEY_HYPR_STATUS_RESULT extra, which onActivityResult checks first.
                activity.setResult(Activity.RESULT_OK, hyprStatusResultPassBack);
                activity.finish();
                break;
        }
        return null;
    }

    /**
     * The raw TLV is always attached, but the persona is attached only when isValid() is true. If
     * the activity is in the background, its handler receives the HyprException and nothing is
     * started, so no onActivityResult follows for that request code.
     */
    private void startTlvActivity(HyprBaseActivity activity, byte[] tlvPassThrough, HyprPersona personaData, int requestCode) {
        sequenceIndex = ((sequenceCounter ^ 91) + ((sequenceCounter & 91) << 1)) % 128;
        Intent startTlvActivityIntent = getActivityIntent(activity);
        startTlvActivityIntent.putExtra("INTENT_KEY_TLV", tlvPassThrough);
        if (personaData.isValid()) {
            sequenceIndex = (sequenceCounter + 67) % 128;
            startTlvActivityIntent.putExtra("INTENT_KEY_PERSONA_DATA", personaData);
            sequenceIndex = ((sequenceCounter & 79) + (sequenceCounter | 79)) % 128;
        }
        try {
            HyprException.throwIfBackgrounded(activity);
        } catch (HyprException hyprException) {
            activity.handleHyprException(hyprException);
            return;
        }
        sequenceIndex = (sequenceCounter + 91) % 128;
        activity.startActivityForResult(startTlvActivityIntent, requestCode);
    }

    @Override
    public void onActivityResult(HyprAsmInterface activity, int requestCode, int resultCode, Intent data, HyprAuthenticatorListener listener) {
        boolean isKeyPresent = false;
        if (data != null && data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
            HyprStatusResult returnedResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            // A successful returned status does not end the method here. It falls through to the
            // request-code and result-code checks below.
            if (!returnedResult.isSuccess()) {
                int step = sequenceIndex + 43;
                sequenceCounter = step % 128;
                // The parity of step decides which request code removes the token. For example,
                // sequenceIndex 8 gives step 51, which is odd, so the comparison is with 24223.
                if (step % 2 != 0 ? requestCode == 24223 : requestCode == 11010) {
                    activity.removeAsmToken();
                }
                AsmAuthErrorHandling.onAsmErrorFinish(activity, activity.getBaseActivity().getString(R.string.hypr_error_check_lower_level_status), returnedResult);
                step = sequenceCounter + 37;
                sequenceIndex = step % 128;
                if (step % 2 == 0) {
                    // opaque branch; throws NullPointerException
                    ((HyprBaseAuthenticator) null).superHashCode();
                }
                return;
            }
        }
        // Unknown request codes return without any error handling or listener call. They are
        // logged only when App.isShowRelease returns true.
        if (requestCode != 11010 && requestCode != 11020 && requestCode != 11030) {
            if (App.isShowRelease(activity.getBaseActivity(), 65537L)) {
                int step = sequenceIndex + 49;
                sequenceCounter = step % 128;
                String msg = "onActivityResult invalid request code requestCode:" + requestCode;
                Log.e(logTag, msg);
                if (step % 2 != 0) {
                    // opaque branch; throws NullPointerException
                    ((HyprBaseAuthenticator) null).superHashCode();
                }
            }
            return;
        }
        // Any result code other than 10011 is treated as a failure, and the error handler receives
        // a null status.
        if (resultCode != 10011) {
            AsmAuthErrorHandling.onAsmErrorFinish(activity, "onActivityResult should not have gotten here without a HyprStatusResult returned from the authenticator to this asm", null);
            sequenceIndex = (sequenceCounter + 49) % 128;
        } else if (listener != null) {
            int step = (sequenceCounter & 123) + (sequenceCounter | 123);
            sequenceIndex = step % 128;
            if (step % 2 == 0) {
                // opaque branch; throws NullPointerException
                ((HyprBaseAuthenticator) null).superHashCode();
            }
            // Success needs the TLV byte extra. When no status result is attached, a fresh
            // FIDO_ASM status is passed instead.
            if (data != null && data.hasExtra("HYPR_ACT_RES_DATA_TLV")) {
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_ASM);
                if (data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                    hyprStatusResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
                    sequenceIndex = ((sequenceCounter & 71) + (sequenceCounter | 71)) % 128;
                }
                listener.onSuccess(data.getByteArrayExtra("HYPR_ACT_RES_DATA_TLV"), hyprStatusResult);
                return;
            }
            // Here either data is null or the TLV extra is missing. The message records both flags
            // for diagnosis.
            boolean isDataNull = data == null;
            if (isDataNull) {
                sequenceCounter = (((sequenceIndex | 15) << 1) - (sequenceIndex ^ 15)) % 128;
            }
            if (data != null) {
                sequenceIndex = (sequenceCounter + 69) % 128;
                if (data.hasExtra("HYPR_ACT_RES_DATA_TLV")) {
                    isKeyPresent = true;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("onActivityResult - success route but invalid data passed back - isDataNull:");
            sb.append(isDataNull);
            sb.append(" isKeyPresent:");
            sb.append(isKeyPresent);
            AsmAuthErrorHandling.onAsmErrorFinish(activity, sb.toString(), null);
            return;
        } else if (App.isShowRelease(activity.getBaseActivity(), 65537L)) {
            Log.e(logTag, "onActivityResult HyprAuthenticatorListener was null, exiting. resultCode:" + resultCode);
            return;
        }
        // Only the non-10011 branch reaches this line, after its error handling has run.
        sequenceIndex = (sequenceCounter + 99) % 128;
    }

    /**
     * Returns Object's identity-based hash, bypassing any hashCode override in a subclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
