/*
 * Sends the stored completion status of a registration to the authenticator apps involved, then
 * closes the flow. processIntent reads the CompletionStatusMessage held in the client data model.
 * When there is nothing to send, it finishes with null results. Otherwise it hands one aaid at a
 * time to sendCompletionForAaid, which resolves that authenticator's activity, starts it with the
 * message as JSON and reports whether the send counts as done. processResult runs when the started
 * activity returns and finishes the hosting activity, and all methods share the static counters
 * and the data model passed in.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;

import java.util.Iterator;

public final class IntentTypeOperationCompletionStatus extends IntentTypeBase {

    private static final long serialVersionUID = 42L;
    // Counters that steer the obfuscated control flow.
    private static int flowState = 0;
    private static int flowIndex = 1;

    /**
     * Tag for the error logs written in sendCompletionForAaid.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    final String getOperationName() {
        // flowState + 92 - 1 is flowState + 91, kept in 0..127 by the modulo for non-negative
        // state.
        int i = ((flowState + 92) - 1) % 128;
        flowIndex = i;
        if ((i % 2 != 0 ? (char) 31 : 'S') != 31) {
            String name = UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name();
            int i2 = 75 / 0;
            return name;
        }
        // Reached when the updated flowIndex is odd, e.g. flowState 0 gives 91.
        return UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name();
    }

    /**
     * Decides whether and where to send the completion status. Nothing is sent when no message is
     * stored or its request type is not Register; both cases end the step through
     * processActivityFinishResult with null arguments.
     */
    @Override
    public final void processIntent(HyprFidoClientInterface clientInterface) {
        int i = flowState + 17;
        flowIndex = i % 128;
        if (App.isShowDebug(clientInterface.getBaseActivity(), -1L)) {
            int i2 = flowState;
            // (i2 ^ 3) + ((i2 & 3) << 1) equals i2 + 3, so flowState 4 makes flowIndex 7.
            int i3 = (i2 ^ 3) + ((i2 & 3) << 1);
            flowIndex = i3 % 128;
            // Remainder of a stripped debug log; it still reads the message.
            clientInterface.getClientDataModel().getCompletionStatusMessage();
            if (i3 % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
        }
        if (clientInterface.getClientDataModel().getCompletionStatusMessage() == null) {
            App.isShowDebug(clientInterface.getBaseActivity(), -1L);
            clientInterface.processActivityFinishResult(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name(), null, null, null);
            return;
        }
        int i4 = flowIndex + 43;
        flowState = i4 % 128;
        // Compared against the enum constant's name, so the stored request type must match the
        // string Register exactly to continue.
        boolean isRegister = clientInterface.getClientDataModel().getCompletionStatusMessage().getRequestType().equals(Request.Register.name());
        if (i4 % 2 != 0) {
            int i5 = 69 / 0;
        }
        if (!isRegister) {
            App.isShowDebug(clientInterface.getBaseActivity(), -1L);
            clientInterface.processActivityFinishResult(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name(), null, null, null);
            return;
        }
        String appId = clientInterface.getClientDataModel().getCompletionStatusMessage().getAppId();
        // A null or empty appId in the message is replaced by the app id of the current operation.
        if (TextUtils.isEmpty(appId)) {
            int i3 = flowIndex + 79;
            flowState = i3 % 128;
            appId = clientInterface.getClientDataModel().getCurrentOpAppId();
            flowIndex = (((flowState ^ 21) + ((flowState & 21) << 1)) % 128);
        }
        // An aaid named in the message targets that single authenticator; the send result is not
        // checked and the current-operation aaids are not walked.
        if (!TextUtils.isEmpty(clientInterface.getClientDataModel().getCompletionStatusMessage().getAaid())) {
            flowState = (flowIndex + 11) % 128;
            sendCompletionForAaid(clientInterface, clientInterface.getClientDataModel().getCompletionStatusMessage().getAaid(), appId);
            return;
        }
        // Without a named aaid, the current operation's aaids are tried in iteration order until a
        // send returns true; an empty list falls through to finishing the step.
        if (clientInterface.getClientDataModel().getCurrentOpAaids().size() > 0) {
            flowState = (((flowIndex & 7) + (flowIndex | 7)) % 128);
            Iterator<String> it = clientInterface.getClientDataModel().getCurrentOpAaids().iterator();
            // Stops at the first authenticator that accepted the message.
            while (it.hasNext()) {
                int i5 = flowState + 123;
                flowIndex = i5 % 128;
                boolean sent = sendCompletionForAaid(clientInterface, it.next(), appId);
                if (i5 % 2 == 0) {
                    int i6 = 58 / 0;
                }
                if (sent) {
                    break;
                }
            }
            flowIndex = (flowState + 121) % 128;
            return;
        }
        // Reached only when the message names no aaid and the current operation lists none.
        App.isShowDebug(clientInterface.getBaseActivity(), -1L);
        clientInterface.processActivityFinishResult(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name(), null, null, null);
    }

    /**
     * Returns true only when the intent is started with request code 11100; the 10707 path and
     * every failure return false, so the caller's loop moves on to the next aaid. A missing
     * AsmIntentInfo or any exception finishes the step with null results, while a background
     * failure goes to the activity's handleHyprException instead.
     */
    private boolean sendCompletionForAaid(HyprFidoClientInterface clientInterface, String aaid, String appId) {
        flowIndex = ((flowState + 98) - 1) % 128;
        AsmIntentInfo asmIntentInfo = clientInterface.getClientDataModel().getAsmIntentInfo(aaid);
        if (asmIntentInfo == null) {
            if (App.isShowDebug(clientInterface.getBaseActivity(), -1L)) {
                Log.e(this.logTag, "process asmIntentInfo was null for aaid:"
                        + clientInterface.getClientDataModel().getCompletionStatusMessage().getAaid()
                        + " - ignoring since complete msg");
            }
            clientInterface.processActivityFinishResult(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name(), null, null, null);
            flowIndex = (flowState + 31) % 128;
            return false;
        }
        // The aaid leaves the current-operation list before anything is sent, so it stays removed
        // even if a later step fails.
        clientInterface.getClientDataModel().removeCurrentOpAaid(clientInterface.getBaseActivity(), aaid);
        String packageName = asmIntentInfo.getPackageName();
        String activityName = asmIntentInfo.getActivityName();
        Intent intent = new Intent();
        // Explicit component from the ASM info, so the intent is delivered to that package's named
        // activity.
        intent.setClassName(packageName, activityName);
        try {
            // Persona data is attached only when the stored persona reports itself valid.
            if (clientInterface.getClientDataModel().getHyprPersona().isValid()) {
                int i2 = flowState;
                flowIndex = (((i2 | 43) << 1) - (i2 ^ 43)) % 128;
                intent.putExtra("INTENT_KEY_PERSONA_DATA", clientInterface.getClientDataModel().getHyprPersona());
            }
            if (App.isShowDebug(clientInterface.getBaseActivity(), -1L)) {
                int i4 = flowState;
                flowIndex = (((i4 & 71) + (i4 | 71)) % 128);
                clientInterface.getClientDataModel().getHyprPersona().isValid();
                clientInterface.getClientDataModel().getHyprPersona();
                int i5 = flowIndex;
                flowState = (((i5 | 65) << 1) - (i5 ^ 65)) % 128;
            }
            // Request type and status code come from the stored message, while aaid and appId are
            // the per-authenticator values passed in, so each authenticator gets its own message.
            BaseJsonObject statusMessage = new CompletionStatusMessage(
                    clientInterface.getClientDataModel().getCompletionStatusMessage().getRequestType(),
                    clientInterface.getClientDataModel().getCompletionStatusMessage().getStatusCode(),
                    aaid, appId);
            try {
                // A HyprException raised here is handed to the base activity's handler and this
                // aaid counts as not sent.
                HyprException.throwIfBackgrounded(clientInterface.getBaseActivity());
            } catch (HyprException e2) {
                clientInterface.getBaseActivity().handleHyprException(e2);
                return false;
            }
            flowIndex = (flowState + 73) % 128;
            int i7 = flowIndex;
            // (i7 & 85) + (i7 | 85) equals i7 + 85: flowState 0 gives flowIndex 73 and i8 158, the
            // even branch, code 11100 and true; flowState 1 gives 74 and 159, code 10707 and
            // false.
            int i8 = (i7 & 85) + (i7 | 85);
            flowState = i8 % 128;
            if (i8 % 2 != 0) {
                intent.putExtra("INTENT_KEY_COMP_STATUS_MESSAGE", statusMessage.getJsonObject().toString());
                clientInterface.getBaseActivity().startActivityForResult(intent, 10707);
                return false;
            } else {
                intent.putExtra("INTENT_KEY_COMP_STATUS_MESSAGE", statusMessage.getJsonObject().toString());
                clientInterface.getBaseActivity().startActivityForResult(intent, 11100);
                return true;
            }
        } catch (Exception e3) {
            // Any exception while building the persona extra, the message or the intent ends up
            // here.
            if (App.isShowDebug(clientInterface.getBaseActivity(), -1L)) {
                Log.e(this.logTag, "process failed for msg so not dereg");
            }
            clientInterface.processActivityFinishResult(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name(), null, null, null);
            flowIndex = (flowState + 97) % 128;
            return false;
        }
    }

    /**
     * Ends the operation by finishing the hosting activity; resultString is not read.
     */
    @Override
    final void processResult(HyprFidoClientInterface clientInterface, String resultString) {
        int i = flowState + 125;
        flowIndex = i % 128;
        clientInterface.getBaseActivity().finish();
        int i2 = (flowState + 122) - 1;
        flowIndex = i2 % 128;
        if ((i2 % 2 == 0 ? '\\' : 'J') == 'J') {
            return;
        }
        Object[] objArr = null;
        int length = objArr.length;
    }
}
