/*
 * Builds and launches the intents that drive a FIDO UAF client activity, then interprets what that
 * activity hands back. Each launcher picks an explicit client class when one is given and
 * otherwise the implicit FIDO operation action, attaches a persona only when it is valid, tags the
 * intent with a UAF intent type and starts it for a request code, giving up if
 * HyprException.throwIfBackgrounded throws. The two onActivityResult overloads route results by
 * request code through validateResultIntent and then processFidoIntent, and failures reach an
 * optional callback through reportFailure. State shared across calls lives elsewhere: the data
 * model's current-operation AAIDs, reset before each operation launch and filled from the client's
 * result, and the UI adapter's ActivityResultData.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivity;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.DiscoveryData;
import com.mirinix.hyprandroidcommon.fidomodel.data.HyprAdditionalData;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprFidoClientResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.BaseOperation;

import org.json.JSONException;

/**
 * Holds no instance state, so one instance can serve any number of launches; results come back
 * only through the activity's onActivityResult, which the caller must forward to one of the
 * onActivityResult overloads here.
 */
public final class HyprFidoClientManager {
    /**
     * Sent as the channelBindings extra only by operationStartActivityForResult; the
     * completion-status, discover and check-policy intents carry no channel bindings.
     */
    public static final String CHANNEL_BINDINGS = "{}";
    /**
     * Log tag for every Log.e call here; each log is gated by App.isShowDebug or
     * App.isShowRelease.
     */
    private static final String TAG_HYPR_FIDO_CLIENT_MANAGER = "HYPR_CM_HyprFidoClientManager";

    /**
     * Always targets HyprFidoClientActivity explicitly and passes only the persona, with no UAF
     * intent type or message; persona must be non-null because its extra data is touched first. On
     * launch it returns the one-argument HYPR_USER_AGENT result, which only means the activity was
     * started.
     */
    public final HyprStatusResult resetFidoClientByPersona(HyprBaseActivity activity, HyprPersona persona) {
        // The cleanup flag is set on the persona before it is put into the intent, and it stays
        // set even when the backgrounded check below stops the launch.
        persona.getExtraData().setAllDeregAaidsCleanupRequired(true);
        Intent intent = new Intent(activity, HyprFidoClientActivity.class);
        intent.putExtra("INTENT_KEY_PERSONA_DATA", persona);
        try {
            // Runs after the intent is built but before starting it; when it throws, the exception
            // goes to the activity and its own status result is returned instead of launching.
            HyprException.throwIfBackgrounded(activity);
        } catch (HyprException hyprException) {
            activity.handleHyprException(hyprException);
            return hyprException.getStatusResult();
        }
        activity.startActivityForResult(intent, HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE);
        return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
    }

    /**
     * Chooses the client class from operationData and delegates to the six-argument overload.
     * Example: operationData with no FIDO data launches HyprFidoClientActivity; FIDO data with a
     * class launches that class; FIDO data without a class, or a null operationData, leaves cls
     * null, so the implicit FIDO operation action is used.
     */
    public final HyprStatusResult operationStartActivityForResult(HyprBaseActivity activity, HyprUserAgentCallback listener, String uafMessage, String additionalData, HyprUafOperationData operationData) {
        Class cls = null;
        HyprPersona persona = null;
        if (operationData != null) {
            if (operationData.getFidoData() == null) {
                cls = HyprFidoClientActivity.class;
            } else if (operationData.getFidoData().getFidoClientClass() != null) {
                cls = operationData.getFidoData().getFidoClientClass();
            } else {
                // FIDO data is present but names no client class, so cls stays null and the
                // delegate falls back to the implicit action rather than to
                // HyprFidoClientActivity.
                App.isShowDebug(activity, -1L);
            }
            // The persona is still passed on when no client class was chosen; the delegate drops
            // it later unless persona.isValid() holds.
            if (operationData.getPersona() != null) {
                persona = operationData.getPersona();
            }
        }
        return operationStartActivityForResult(activity, listener, uafMessage, cls, additionalData, persona);
    }

    /**
     * Launches a UAF_OPERATION for uafMessage and returns either a plain HYPR_USER_AGENT result
     * meaning the client was started, or a failure: 1004 when the message cannot be turned into
     * JSON and 1006 when no activity resolves the intent. The real outcome arrives later through
     * onActivityResult with HYPR_FIDO_CLIENT_INTENT_REQ_CODE.
     */
    public final HyprStatusResult operationStartActivityForResult(HyprBaseActivity activity, HyprUserAgentCallback listener, String uafMessage,
                                                                  Class fidoClientClass,
                                                                  String additionalData, HyprPersona persona) {
        // Clears the AAIDs of the previous operation before a new one starts, so the six-argument
        // onActivityResult sees only what this client run selects; skipped when no data model has
        // been set up.
        if (HyprSetup.getDataModel() != null) {
            HyprSetup.getDataModel().getUafFidoData().resetCurrentOpAaids();
        }
        HyprAdditionalData hyprAdditionalData = new HyprAdditionalData();
        // A null or empty additionalData keeps the default-constructed HyprAdditionalData instead
        // of parsing the string.
        if (!TextUtils.isEmpty(additionalData)) {
            hyprAdditionalData = new HyprAdditionalData(additionalData);
        }
        Intent intent;
        BaseJsonObject uafMessageObject;
        // Only the explicit client class receives the additional data inside the UAF message; the
        // implicit branch below builds the message with null additional data.
        if (fidoClientClass != null) {
            App.isShowDebug(activity, -1L);
            intent = new Intent(activity, fidoClientClass);
            uafMessageObject = new UafMessage(uafMessage, hyprAdditionalData);
        } else {
            // No client class given: leave it to any FIDO client registered for the intent action
            App.isShowDebug(activity, -1L);
            intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
            uafMessageObject = new UafMessage(uafMessage, null);
        }
        // A persona that is null or fails isValid() is silently left out instead of failing the
        // launch.
        if (persona != null && persona.isValid()) {
            intent.putExtra("INTENT_KEY_PERSONA_DATA", persona);
        }
        // Both the implicit action and this MIME type are set, so an implicit intent resolves only
        // to activities that declare the FIDO operation action with this type.
        intent.setType("application/fido.uaf_client+json");
        try {
            // The extras written here are the request contract read by the client: the intent type
            // name, the channel bindings and the message JSON; getJsonObject can throw
            // JSONException, which skips the launch and goes to the 1004 handler.
            intent.putExtra("UAFIntentType", UafIntentType.UAF_OPERATION.name());
            intent.putExtra("channelBindings", CHANNEL_BINDINGS);
            intent.putExtra("message", uafMessageObject.getJsonObject().toString());
            if (App.isShowDebug(activity, -1L)) {
                UafIntentType uafIntentType = UafIntentType.UAF_OPERATION;
                uafMessageObject.getJsonObject();
            }
            // The backgrounded check sits inside the outer try, after the extras are built, so a
            // JSON failure wins over a backgrounded state.
            try {
                HyprException.throwIfBackgrounded(activity);
            } catch (HyprException hyprException) {
                activity.handleHyprException(hyprException);
                return hyprException.getStatusResult();
            }
            // An implicit intent with no matching activity throws ActivityNotFoundException here,
            // which the second handler turns into code 1006.
            activity.startActivityForResult(intent, HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
        } catch (JSONException e) {
            String format = "uafOperation asmRequest JSONException:" + e.toString();
            if (listener != null) {
                String string = activity.getString(R.string.hypr_error_display_operation_failed);
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1004, format, 4010, string, HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                reportFailure(activity, listener, hyprStatusResult);
            }
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, format, 4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        } catch (ActivityNotFoundException activityNotFoundException) {
            // Reached when neither the given client class nor any activity for the implicit action
            // and MIME type could be started.
            String format = "uafOperation ActivityNotFoundException - no FIDO Client Activity found.";
            if (listener != null) {
                String string = activity.getString(R.string.hypr_error_display_operation_failed);
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1006, format, 4010, string, HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                reportFailure(activity, listener, hyprStatusResult);
            }
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1006, format, 4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        }
    }

    /**
     * Sends a completion status using HyprFidoClientActivity and the persona from
     * FidoClientManager.loadPersona, with lastResultCode as the operation type and empty AAID and
     * app ID. With no callback, any launch failure is only logged by reportFailure and returned.
     */
    public final HyprStatusResult completionStatusStartActivity(HyprBaseActivity activity, String lastResultCode, int operationStatus) {
        FidoClientManager.getInstance();
        HyprStatusResult istartActivity = completionStatusStartActivity(activity, null, lastResultCode, operationStatus, HyprFidoClientActivity.class,
                "", "", FidoClientManager.loadPersona(activity));
        return istartActivity;
    }

    /**
     * Pulls the client class, AAID, FIDO app ID and persona out of operationData and delegates;
     * missing or empty values become empty strings or null, and a null class selects the implicit
     * action.
     */
    public final HyprStatusResult completionStatusStartActivity(HyprBaseActivity activity, HyprUserAgentCallback callback,
                                                                String operationType, int operationStatus, HyprUafOperationData operationData) {
        String aaid = "";
        String fidoAppId = "";
        HyprPersona persona = null;
        Class fidoClientClass = null;
        if (operationData != null) {
            HyprUafFidoData uafFidoData = operationData.getFidoData();
            if (uafFidoData != null && operationData.getFidoData().getFidoClientClass() != null) {
                fidoClientClass = operationData.getFidoData().getFidoClientClass();
            }
            if (!TextUtils.isEmpty(operationData.getAaid())) {
                aaid = operationData.getAaid();
            }
            if (!TextUtils.isEmpty(operationData.getFidoAppId())) {
                fidoAppId = operationData.getFidoAppId();
            }
            if (operationData.getPersona() != null) {
                persona = operationData.getPersona();
            }
        }
        return completionStatusStartActivity(activity, callback, operationType, operationStatus, fidoClientClass, aaid, fidoAppId, persona);
    }

    /**
     * Launches a UAF_OPERATION_COMPLETION_STATUS intent under HYPR_ACT_COMP_STATUS_REQ_CODE, a
     * request code the onActivityResult overloads handle apart from operation results; returns the
     * started result or a 1004 or 1006 failure as the operation launcher does.
     */
    public final HyprStatusResult completionStatusStartActivity(HyprBaseActivity activity, HyprUserAgentCallback callback,
                                                                String operationType, int operationStatus,
                                                                Class fidoClientClass,
                                                                String aaid, String fidoAppId, HyprPersona persona) {
        App.isShowDebug(activity, -1L);
        Intent intent;
        // Unlike operationStartActivityForResult, the choice of client class changes only the
        // intent target here, not the message content.
        if (fidoClientClass == null) {
            App.isShowDebug(activity, -1L);
            intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        } else {
            intent = new Intent(activity, fidoClientClass);
        }
        if (persona != null && persona.isValid()) {
            intent.putExtra("INTENT_KEY_PERSONA_DATA", persona);
        }
        intent.setType("application/fido.uaf_client+json");
        try {
            // The message extra carries a UAF message built from an empty string, while the actual
            // status travels as CompletionStatusMessage JSON under its own key.
            intent.putExtra("UAFIntentType", UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name());
            intent.putExtra("message", new UafMessage("", null).getJsonObject().toString());
            intent.putExtra("INTENT_KEY_COMP_STATUS_MESSAGE", new CompletionStatusMessage(operationType,
                    operationStatus, aaid, fidoAppId).getJsonObject().toString());
            try {
                HyprException.throwIfBackgrounded(activity);
            } catch (HyprException hyprException) {
                activity.handleHyprException(hyprException);
                return hyprException.getStatusResult();
            }
            // Uses the completion-status request code, so the four-argument onActivityResult
            // returns plain success for it whatever the result code is.
            activity.startActivityForResult(intent, HyprActivityResultData.HYPR_ACT_COMP_STATUS_REQ_CODE);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
        } catch (JSONException e) {
            String format = "uafOperation asmRequest JSONException:" + e.toString();
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, format, 4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            // Reported even when callback is null; reportFailure then only logs and returns.
            reportFailure(activity, callback, hyprStatusResult);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1004, format, 4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        } catch (ActivityNotFoundException activityNotFoundException) {
            String format = "uafOperation ActivityNotFoundException - no FIDO Client Activity found.";
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1006, format, 4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            reportFailure(activity, callback, hyprStatusResult);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1006, format, 4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        }
    }

    /**
     * Launches a DISCOVER request with only the intent type and an optional persona, with no
     * message or channel bindings. The client's DISCOVER_RESULT is later parsed into DiscoveryData
     * by processFidoIntent. A failed resolution is code 1101.
     */
    public final HyprStatusResult discoverStartActivity(HyprBaseActivity activity, HyprUafOperationData opData,
                                                        HyprUserAgentCallback callback,
                                                        Class fidoClientClass,
                                                        HyprPersona persona) {
        Intent intent;
        if (fidoClientClass != null) {
            App.isShowDebug(activity, -1L);
            intent = new Intent(activity, fidoClientClass);
        } else {
            App.isShowDebug(activity, -1L);
            intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        }
        if (persona != null && persona.isValid()) {
            intent.putExtra("INTENT_KEY_PERSONA_DATA", persona);
        }
        intent.setType("application/fido.uaf_client+json");
        intent.putExtra("UAFIntentType", UafIntentType.DISCOVER.name());
        try {
            // The backgrounded check shares the try with the launch, so either a HyprException or
            // an ActivityNotFoundException ends up in a handler below.
            HyprException.throwIfBackgrounded(activity);
            activity.startActivityForResult(intent, HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
        } catch (ActivityNotFoundException activityNotFoundException) {
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1101, "discoverStartActivity ActivityNotFoundException - no FIDO Client Activity found.",
                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            reportFailure(activity, callback, hyprStatusResult);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1101,
                    "discoverStartActivity ActivityNotFoundException - no FIDO Client Activity found.",
                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        } catch (HyprException hyprException) {
            activity.handleHyprException(hyprException);
            return hyprException.getStatusResult();
        }
    }

    /**
     * Launches a CHECK_POLICY request built like the discover intent; failure to resolve a client
     * is code 1102, and a successful CHECK_POLICY_RESULT later calls the callback's onSuccess with
     * no payload.
     */
    public final HyprStatusResult checkPolicyStartActivity(HyprBaseActivity activity, HyprUafOperationData operationData,
                                                           HyprUserAgentCallback callback,
                                                           Class fidoClientClass,
                                                           HyprPersona persona) {
        Intent intent;
        boolean matcherVal;
        if (fidoClientClass == null) {
            App.isShowDebug(activity, -1L);
            intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        } else {
            App.isShowDebug(activity, -1L);
            intent = new Intent(activity, fidoClientClass);
        }
        // matcherVal is true only for a non-null persona that passes isValid(), the same rule the
        // other launchers apply inline.
        if (persona != null) {
            matcherVal = persona.isValid();
        } else {
            matcherVal = false;
        }
        if (matcherVal) {
            intent.putExtra("INTENT_KEY_PERSONA_DATA", persona);
        }
        intent.setType("application/fido.uaf_client+json");
        intent.putExtra("UAFIntentType", UafIntentType.CHECK_POLICY.name());
        try {
            HyprException.throwIfBackgrounded(activity);
            activity.startActivityForResult(intent, HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
        } catch (ActivityNotFoundException activityNotFoundException) {
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1102, "checkPolicy ActivityNotFoundException - no FIDO Client Activity found.",
                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            reportFailure(activity, callback, hyprStatusResult);
            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1102,
                    "checkPolicy ActivityNotFoundException - no FIDO Client Activity found.",
                    4010, activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        } catch (HyprException hyprException) {
            activity.handleHyprException(hyprException);
            return hyprException.getStatusResult();
        }
    }

    /**
     * Handles a client result when no callback or operation object is available: nothing is
     * reported to a listener, and the outcome is only returned. Success for an operation yields a
     * result whose success payload is the client's UAF response message.
     */
    public final HyprStatusResult onActivityResult(HyprBaseActivity activity, int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case HyprActivityResultData.HYPR_ACT_GETREG_REQ_CODE:
            case HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE:
                // -1 is Activity.RESULT_OK; anything else is a cancel or failure from the client.
                if (resultCode != -1) {
                    // A cancelled or failed client may still hand back its own status result
                    if (data != null && data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                        HyprStatusResult returnedResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
                        if (returnedResult != null) {
                            if (App.isShowDebug(activity, -1L)) {
                                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                                HyprPrefs.sharedPrefs(activity);
                                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                            }
                            return returnedResult;
                        }
                    }
                    if (App.isShowDebug(activity, -1L)) {
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                        HyprPrefs.sharedPrefs(activity);
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                    }
                    // Without a status result from the client, a non-OK return becomes the generic
                    // 10012 failure.
                    return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                            10012, "Unknown Error - HyprStatusResult not returned from FidoClient.",
                            4010, activity.getString(R.string.hypr_error_display_operation_failed),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                }
                // Passes a null listener, so validation failures are returned without any
                // callback.
                HyprStatusResult validationResult = validateResultIntent(activity, null, data);
                if (validationResult.isSuccess()) {
                    if (App.isShowDebug(activity, -1L)) {
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                        HyprPrefs.sharedPrefs(activity);
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                    }
                    // With null listener and null operation, an operation result only carries the
                    // message as payload; a discover result has no listener to receive it and
                    // comes back as failure 1005.
                    return processFidoIntent(activity, data, null, null);
                }
                if (App.isShowDebug(activity, -1L)) {
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                    HyprPrefs.sharedPrefs(activity);
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                }
                return validationResult;
            // The completion-status launch expects nothing back, so any result code and data are
            // accepted as success.
            case HyprActivityResultData.HYPR_ACT_COMP_STATUS_REQ_CODE:
                if (App.isShowDebug(activity, -1L)) {
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                    HyprPrefs.sharedPrefs(activity);
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                }
                return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
            // Any other request code is not meant for this class and becomes failure 10012 naming
            // the code.
            default:
                if (App.isShowRelease(activity, 65793L)) {
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult NOT HANDLED requestCode:" +
                            reqCode + " resultCode:" + resultCode + " data:" + data);
                }
                if (App.isShowDebug(activity, -1L)) {
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                    HyprPrefs.sharedPrefs(activity);
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                }
                return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        10012, "Unknown Error - not handled request code: " + reqCode,
                        4010, activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        }
    }

    /**
     * Handles a client result with a callback and the operation that started it. OK results go
     * through validation and processFidoIntent, which can complete the operation and notify the
     * listener. Non-OK results are acted on only for a RelayFido relying party with OOB enabled;
     * every other case ends in the plain HYPR_USER_AGENT result at the bottom.
     */
    public final HyprStatusResult onActivityResult(HyprBaseActivity activity, int reqCode, int resultCode, Intent data,
                                                   HyprUserAgentCallback listener,
                                                   BaseOperation baseOperation) {
        App.isShowDebug(activity, -1L);
        switch (reqCode) {
            case HyprActivityResultData.HYPR_ACT_GETREG_REQ_CODE:
            case HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE:
                // ActivityResultData is shared UI-adapter state; its flag is set to true for every
                // client result and cleared below only while a remote device operation is still
                // running.
                ActivityResultData activityResultData = HyprSetup.getHyprUiAdapter().getActivityResultData();
                activityResultData.setProcessActivityResult(true);
                // The client may report the AAIDs it chose; they replace the current-operation
                // AAIDs that operationStartActivityForResult reset before launch.
                if (data != null && data.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA")) {
                    HyprFidoClientResultData hyprFidoClientResultData = (HyprFidoClientResultData) data.getSerializableExtra("INTENT_KEY_FIDO_CLIENT_DATA");
                    HyprSetup.getDataModel().getUafFidoData().setCurrentOpAaids(hyprFidoClientResultData.getAaidsSelected());
                    if (App.isShowDebug(activity, -1L)) {
                        HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids();
                    }
                }
                if (resultCode == -1) {
                    // Validation failures are reported to the listener here, so the caller should
                    // not report them again.
                    HyprStatusResult validationResult = validateResultIntent(activity, listener, data);
                    if (validationResult.isSuccess()) {
                        if (App.isShowDebug(activity, -1L)) {
                            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                            HyprPrefs.sharedPrefs(activity);
                            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                        }
                        return processFidoIntent(activity, data, listener, baseOperation);
                    }
                    if (App.isShowDebug(activity, -1L)) {
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                        HyprPrefs.sharedPrefs(activity);
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                    }
                    return validationResult;
                }
                // For a RelayFido party with OOB enabled, a cancelled or failed client result
                // answers with the status result already held in ActivityResultData rather than
                // one built here.
                if (HyprSetup.getDataModel().getUafFidoData().getRelyingPartyType() == RelyingPartyType.RelayFido
                        && HyprSetup.getDataModel().getUafFidoData().isOobEnabled()) {
                    try {
                        // No remote devices on the current profile means nothing can be waiting on
                        // this result, so the stored status is reported and returned at once.
                        if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getSize() <= 0) {
                            reportFailure(activity, listener, activityResultData.getHyprStatusResult());
                            if (App.isShowDebug(activity, -1L)) {
                                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                                HyprPrefs.sharedPrefs(activity);
                                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                            }
                            return activityResultData.getHyprStatusResult();
                        }
                        // Only when a mobile-initiated machine unlock has started and an unlock,
                        // add or delete of a remote device is in progress is the result deferred;
                        // otherwise the stored status is reported.
                        if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas()
                                        .getCurSessionData().isOobMobileInitiatedMachineUnlockStarted()
                                && (
                                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isUnlockRemoteDeviceStateInProgress() ||
                                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isAddRemoteDeviceStateInProgress() ||
                                        HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().isDeleteRemoteDeviceStateInProgress())) {
                            // A remote device operation is still running, so the result is not processed here
                            App.isShowDebug(activity, -1L);
                            // Clearing the flag and then falling through to the break returns the
                            // plain HYPR_USER_AGENT result while the remote operation keeps
                            // control.
                            activityResultData.setProcessActivityResult(false);
                        } else {
                            // The null check here is redundant with reportFailure's own check, but
                            // keeps the call from logging a null-callback message.
                            if (listener != null) {
                                reportFailure(activity, listener, activityResultData.getHyprStatusResult());
                            }
                            if (App.isShowDebug(activity, -1L)) {
                                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                                HyprPrefs.sharedPrefs(activity);
                                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                            }
                            return activityResultData.getHyprStatusResult();
                        }
                    } catch (HyprException hyprException) {
                        // Any HyprException raised while reading the remote device data is treated
                        // like the failure path: logged in release builds, reported, and answered
                        // with the stored status.
                        if (App.isShowRelease(activity, 65793L)) {
                            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult hyprException: " + hyprException.toString());
                        }
                        reportFailure(activity, listener, activityResultData.getHyprStatusResult());
                        if (App.isShowDebug(activity, -1L)) {
                            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
                            HyprPrefs.sharedPrefs(activity);
                            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
                        }
                        return activityResultData.getHyprStatusResult();
                    }
                }
                // Also reached for non-OK results outside the RelayFido OOB case, which therefore
                // end in the plain HYPR_USER_AGENT result below.
                break;
            default:
                if (App.isShowRelease(activity, 65793L)) {
                    Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult NOT HANDLED requestCode:" +
                            reqCode + " resultCode:" + resultCode + " data:" + data);
                }
                break;
        }
        if (App.isShowDebug(activity, -1L)) {
            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ======PRINTING OUT DB======\n");
            HyprPrefs.sharedPrefs(activity);
            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onActivityResult ===========================");
        }
        return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
    }

    /**
     * Dispatches on the UAFIntentType extra of a validated result intent, delivering success to
     * the listener or completing the operation, and reports code 1005 for a null intent, a missing
     * discovery payload, a missing listener for discovery, or an unexpected type.
     */
    private static HyprStatusResult processFidoIntent(HyprBaseActivity activity, Intent intent,
                                                      HyprUserAgentCallback listener, BaseOperation completionStatusOperation) {
        if (intent != null) {
            // validateResultIntent has already guaranteed a non-empty value, but Enum.valueOf
            // still throws IllegalArgumentException for a name that is not a UafIntentType, and
            // nothing here catches it.
            UafIntentType intentType = UafIntentType.valueOf(intent.getStringExtra("UAFIntentType"));
            App.isShowDebug(activity, -1L);
            switch (intentType) {
                case UAF_OPERATION_RESULT: {
                    HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
                    if (intent.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                        HyprStatusResult hyprStatusResult = (HyprStatusResult) intent.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
                        if (hyprStatusResult != null) {
                            // Only the client's extra data is copied; its status type and codes
                            // are not, so the returned result is always the fresh HYPR_USER_AGENT
                            // result.
                            result.setStatusExtraData(hyprStatusResult.getStatusExtraData());
                        }
                    }
                    // With no message extra, the result is returned without a payload and the
                    // operation is not completed.
                    if (!intent.hasExtra("message")) {
                        return result;
                    }
                    String uafMessage = intent.getStringExtra("message");
                    App.isShowDebug(activity, -1L);
                    // A null or empty message is normalized to an empty string so
                    // completeOperation and the payload never receive null.
                    if (TextUtils.isEmpty(uafMessage)) {
                        uafMessage = "";
                    }
                    try {
                        // The operation completes with its own operation data and the client's
                        // response message before the payload is set, so a HyprException skips the
                        // payload entirely.
                        if (completionStatusOperation != null) {
                            completionStatusOperation.completeOperation(activity, listener, completionStatusOperation.getOperationData(), uafMessage);
                        }
                        result.setSuccessPayload(uafMessage);
                        return result;
                    } catch (HyprException e) {
                        // The listener sees the exception's own status result, while the caller
                        // gets a separate 1005 result built from the exception text.
                        reportFailure(activity, listener, e.getStatusResult());
                        return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, e.toString(), 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    }
                }
                case DISCOVER_RESULT: {
                    if (intent.hasExtra("discoveryData")) {
                        String discoveryDataString = intent.getStringExtra("discoveryData");
                        // Gson maps the discovery JSON string onto DiscoveryData; a malformed
                        // string makes Gson throw, which is not caught here.
                        DiscoveryData discoveryData = new Gson().fromJson(discoveryDataString, DiscoveryData.class);
                        if (listener != null) {
                            listener.onSuccess(activity, discoveryData);
                            return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
                        }
                        // Without a listener the parsed discovery data has nowhere to go, so this
                        // is treated as failure 1005; reportFailure then only logs.
                        String reportMsg = "processFidoIntent HyprAuthenticatorListener was null, exiting. IntentType:" + String.valueOf(intentType);
                        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                        reportFailure(activity, listener, hyprStatusResult);
                        return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    }
                    String reportMsg = "processFidoIntent no DiscoveryData in intent data.";
                    HyprStatusResult failure = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    reportFailure(activity, listener, failure);
                    return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                }
                // A policy check carries no payload: success just means the client returned this
                // type with error code zero.
                case CHECK_POLICY_RESULT:
                    if (listener != null) {
                        listener.onSuccess(activity);
                    } else if (App.isShowRelease(activity, 65793L)) {
                        Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "processFidoIntent HyprAuthenticatorListener was null, exiting. IntentType:" + String.valueOf(intentType));
                    }
                    return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
                // Request types such as UAF_OPERATION or DISCOVER coming back unchanged, or any
                // other type, land here as failure 1005.
                default: {
                    String reportMsg = "processFidoIntent invalid UafIntentType" + String.valueOf(intentType);
                    HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    reportFailure(activity, listener, hyprStatusResult);
                    return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                }
            }
        }
        // Reached only for a null intent; both onActivityResult overloads validate first, so their
        // calls never take this path.
        String reportMsg = "processFidoIntent data was null.";
        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        reportFailure(activity, listener, hyprStatusResult);
        return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1005, reportMsg, 4010, activity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
    }

    /**
     * Applies checks in a fixed order: intent present, errorCode extra present, errorCode equal to
     * zero, UAFIntentType extra present, UAFIntentType non-empty. The first one that fails is
     * reported to the listener and returned as a 1005 failure whose message names the check;
     * passing all returns the plain HYPR_USER_AGENT result that callers test with isSuccess().
     */
    private static HyprStatusResult validateResultIntent(HyprBaseActivity activity, HyprUserAgentCallback listener, Intent data) {
        String operationResult;
        if (data == null) {
            operationResult = "onActivityResult no intent data";
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1005, operationResult, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            reportFailure(activity, listener, statusResult);
            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1005, operationResult, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            return result;
        } else if (!data.hasExtra("errorCode")) {
            // The client must always send an errorCode extra, even on success; its absence fails
            // before the value is read.
            operationResult = "onActivityResult missing extra:errorCode";
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1005, operationResult, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            reportFailure(activity, listener, statusResult);
            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1005, operationResult, 4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            return result;
        } else {
            // The default 255 is non-zero, so a value that cannot be read as a short is treated as
            // a failure rather than as success.
            short errorCode = data.getShortExtra("errorCode", (short) 255);
            // Example: errorCode 0 moves on to the intent type checks, while errorCode 3 returns
            // failure 1005 with message "onActivityResult errorCode extra:3".
            if (errorCode != 0) {
                operationResult = "onActivityResult errorCode extra:" + errorCode;
                HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1005, operationResult, 4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                reportFailure(activity, listener, statusResult);
                HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1005, operationResult, 4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                return result;
            } else if (!data.hasExtra("UAFIntentType")) {
                // The intent type is required because processFidoIntent dispatches on it.
                operationResult = "onActivityResult missing extra:UAFIntentType";
                HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1005, operationResult, 4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                reportFailure(activity, listener, statusResult);
                HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1005, operationResult, 4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                return result;
            } else {
                String responseIntent = data.getStringExtra("UAFIntentType");
                // An empty string is rejected here so processFidoIntent never passes an empty name
                // to valueOf.
                if (TextUtils.isEmpty(responseIntent)) {
                    operationResult = "onActivityResult extra:UAFIntentType was empty.";
                    HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                            1005, operationResult, 4010,
                            activity.getString(R.string.hypr_error_display_operation_failed),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    reportFailure(activity, listener, statusResult);
                    HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                            1005, operationResult, 4010,
                            activity.getString(R.string.hypr_error_display_operation_failed),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                    return result;
                } else {
                    return new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT);
                }
            }
        }
    }

    /**
     * Central failure sink: logs the status in debug builds and forwards it to the callback's
     * onFail when one is present; a null callback is allowed and only logged, which is why callers
     * pass possibly null listeners without checking.
     */
    private static void reportFailure(HyprBaseActivity activity, HyprUserAgentCallback listener, final HyprStatusResult statusReport) {
        if (App.isShowDebug(activity, -1L)) {
            Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onCallbackFail statusReport" + statusReport.toString());
        }

        // Returning here keeps a null callback from throwing, so failure paths can report with a
        // null listener.
        if (listener == null) {
            if (App.isShowDebug(activity, -1L)) {
                Log.e(TAG_HYPR_FIDO_CLIENT_MANAGER, "onCallbackFail callback was null.");
            }
            return;
        }
        // statusReport is passed as is; callers return a separate copy with equal values, so
        // changes the callback makes do not reach the returned result.
        listener.onFail(activity, statusReport);
    }

}
