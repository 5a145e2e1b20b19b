/*
 * Runs a get-registrations operation as a series of ASM intents, one per AAID that the operation
 * manager steps through, and returns the combined result. startOperation sends the first intent.
 * onActivityResult checks what the ASM sent back and flags it for processing. processResult parses
 * the reply and appends its registrations and matching deregistration keys to lists kept on the
 * instance; it then either sends the next intent or, once the manager reports all AAIDs done,
 * wraps the lists in a UAF message and finishes. Failures become a FIDO_CLIENT HyprStatusResult,
 * either stored on the activity result data or passed to returnFailFinish.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegAndDeregOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The lists, operation manager and current AAID are instance state carried between rounds, so one
 * instance must serve the whole operation from the first intent to the final result.
 */
public final class IntentManagerGetRegs extends IntentManagerBase {
  private static final long serialVersionUID = 42L;
  /**
   * Log tag prefixed to the runtime simple class name.
   */
  private final String logTag8 = "ACME_CM_" + getClass().getSimpleName();

  /**
   * Registrations gathered from every ASM reply so far; created on the first reply and kept until
   * the final message is built.
   */
  private List<AppRegistration> registrations;
  /**
   * One entry per gathered registration, pairing the AAID current at reply time with that
   * registration's key IDs.
   */
  private List<DeregAaidKey> deregAaidKeys;
  /**
   * Created once in processOperationIntent and reused, so the same manager decides which AAID
   * comes next and when all are processed.
   */
  private OperationManagerGetReg operationManager;
  /**
   * AAID of the intent last sent; set before each processMessage call so processResult can label
   * the keys in the reply that follows.
   */
  private String currentAaid;

  // Returns the UafIntentType name of this operation's result.
  @Override
  public final String getIntentTypeName() {
    return (UafIntentType.UAF_OPERATION_RESULT.name());
  }

  /**
   * Entry point that sends the first ASM intent; later rounds are started from processResult.
   */
  @Override
  public final void startOperation(HyprFidoClientInterface activity) {
    processOperationIntent(activity);
  }

  /**
   * Results with any other request code are ignored here.
   */
  @Override
  final void onActivityResult(HyprFidoClientInterface activity, int requestCode, int resultCode, Intent intent) {
    App.isShowDebug(activity.getBaseActivity(), -1L);
    // Request code of the ASM intent
    if (requestCode == 12120) {
      // Because of the short-circuit, the intent is validated only when handleResult returns
      // false; processing is flagged only if validation also passes, and a failed check leaves a
      // status result behind instead.
      if (!handleResult(activity, resultCode, intent) && isAsmIntentValid(activity, intent)) {
        activity.getActivityResultData().setProcessActivityResult(true);
      }
    }
  }

  // Returns true if should continue processing intent in onActivityResult.
  private boolean isAsmIntentValid(HyprFidoClientInterface activity, Intent intent) {
    // Empty intent
    if (intent == null) {
      // Each failed check in this method stores a status with the same codes, display text and
      // resolve action, differing only in the details text, and returns false without throwing.
      String errorDetails = "isAsmIntentValid no intent data";
      activity.getActivityResultData().setHyprStatusResult(
              new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                      255,
                      errorDetails,
                      4010,
                      activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                      HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      return false;
    }

    // Missing expected extra
    if (!intent.hasExtra("message")) {
      String errorDetails = "isAsmIntentValid missing extra: message";
      activity.getActivityResultData().setHyprStatusResult(
              new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                      255,
                      errorDetails,
                      4010,
                      activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                      HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      return false;
    }

    // Blank expected message extra
    String message = intent.getStringExtra("message");
    // isEmpty rejects both a null value and an empty string, so an extra that is present but blank
    // or not readable as a string fails here.
    if (TextUtils.isEmpty(message)) {
      String errorDetails = "isAsmIntentValid extra: message was empty.";
      activity.getActivityResultData().setHyprStatusResult(
              new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                      255,
                      errorDetails,
                      4010,
                      activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                      HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      return false;
    }

    // Handle ASM level error
    Gson gson = new Gson();
    try {
      // The raw ASMResponse class is enough here because only the status code is read; the typed
      // payload is parsed later in processResult.
      ASMResponse asmIntentResult = gson.fromJson(message, ASMResponse.class);
      // Any non-zero ASM status counts as failure, with the code put in the details; status 1, for
      // example, gives "isAsmIntentValid asmStatusCode: 1".
      if (asmIntentResult.getStatusCode() != 0) {
        String errorDetails = "isAsmIntentValid asmStatusCode: " + asmIntentResult.getStatusCode();
        activity.getActivityResultData().setHyprStatusResult(
                new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                        255,
                        errorDetails,
                        4010,
                        activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        return false;
      }
    } catch (Exception e) {
      // Catches parse failures and any exception from reading the parsed response, so every
      // problem in this step yields false rather than propagating.
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "isAsmIntentValid exception", e);
      }
      String errorDetails = "isAsmIntentValid gson exception: " + e.toString();
      activity.getActivityResultData().setHyprStatusResult(
              new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                      255,
                      errorDetails,
                      4010,
                      activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                      HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      return false;
    }
    return true;
  }

  @Override
  public final void processResult(HyprFidoClientInterface activity, ActivityResultData activityResultData) {
    String message = activityResultData.getMessageExtra();
    Gson gson = new Gson();
    // A TypeToken keeps the generic argument, so Gson builds the response data as
    // GetRegAndDeregOut; a plain class token would not carry that type.
    Type type = new TypeToken<ASMResponse<GetRegAndDeregOut>>() {}.getType();
    ASMResponse<GetRegAndDeregOut> response = null;
    try {
      response = gson.fromJson(message, type);
    } catch (Exception ex) {
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "processAsmIntent exception", ex);
      }
      String errorDetails = "processAsmIntent gson exception: " + ex.toString();
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      return;
    }

    // This method parses the reply on its own and ends the whole operation on a non-zero status,
    // rather than only recording it.
    if (response.getStatusCode() != 0) {
      String errorDetails = "processAsmIntent invalid status code:" + response.getStatusCode();
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      return;
    }

    GetRegAndDeregOut asmIntentData = response.getResponseData();
    // The lists are created lazily and never reset, so each round's reply appends to those of
    // earlier rounds.
    if (registrations == null) {
      registrations = new ArrayList<>();
    }
    if (deregAaidKeys == null) {
      deregAaidKeys = new ArrayList<>();
    }
    // Example: with two AAIDs, if the first reply holds 2 registrations and the second holds 1,
    // both lists end with 3 entries; in deregAaidKeys the first two carry the first AAID and the
    // last carries the second.
    for (AppRegistration reg : asmIntentData.getAppRegistrations()) {
      registrations.add(reg);
      // An empty AAID ends the operation, since each dereg key is tagged with it.
      if (TextUtils.isEmpty(currentAaid)) {
        String errorDetails = "processAsmIntent invalid empty currentAaid";
        activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                255,
                errorDetails,
                4010,
                activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        return;
      }

      deregAaidKeys.add(new DeregAaidKey(currentAaid, reg.getKeyIds()));
    }

    // Finish with the collected registrations, or process the next aaid intent.
    if (operationManager.allAaidsProcessed(activity)) {
      // Builds GetRegAndDeregOut from everything gathered, turns it into JSON text and wraps that
      // text in a UafMessage; a JSONException raised while building either JSON object is caught
      // below.
      try {
        String messageString, dataString = null;
        BaseJsonObject result;
        result = new GetRegAndDeregOut(registrations, deregAaidKeys);
        BaseJsonObject uafMessage = new UafMessage(result.getJsonObject().toString(), null);
        App.isShowDebug(activity.getBaseActivity(), -1L);
        messageString = uafMessage.getJsonObject().toString();
        if (TextUtils.isEmpty(messageString)) {
          String errorDetails = "processAsmIntent messageExtra was null";
          activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                  255,
                  errorDetails,
                  4010,
                  activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                  HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
          return;
        }
        // On success, the serialised UAF message is returned under the "message" key with the
        // operation-result intent type.
        activity.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(),
                "message", messageString, null);
      } catch (JSONException ex) {
        if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
          Log.e(logTag8, "processAsmIntent exception", ex);
        }
        String errorDetails = "processAsmIntent json exception: " + ex;
        activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                255,
                errorDetails,
                4010,
                activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
      }
    } else {
      // Not every AAID is done yet, so the next round starts, which updates currentAaid before
      // sending.
      processOperationIntent(activity);
    }
  }

  /**
   * Sends one ASM intent for the operation manager's current AAID; every exception is turned into
   * a failed finish rather than thrown.
   */
  private void processOperationIntent(HyprFidoClientInterface activity) {
    try {
      // Create new operation manager one time and keep.
      if (operationManager == null) {
        operationManager = new OperationManagerGetReg();
      }

      // If discovery info not available (likely because not yet run), report error and return.
      if (!activity.getClientDataModel().isDiscoveryValid()) {
        if (App.isShowDebug(activity.getBaseActivity(), -1L)) {
          Log.e(logTag8, "processOperationIntent starting discovery due to activity.getClientDataModel().getAaidAsmIntentInfos() size 0");
        }
        // Ends the operation at once instead of running discovery here.
        String errorDetails = "discovery not run before getregs";
        activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
                255,
                errorDetails,
                4010,
                activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        return;
      }

      // Store current aaid and process message.
      currentAaid = operationManager.getCurrentAaid(activity);
      // currentAaid has to be set before this call, because processResult labels the keys in the
      // resulting reply with that value.
      String operationInput = null;
      operationManager.processMessage(activity, null, null, operationInput);
    } catch (NullPointerException ex) {
      // NullPointerException has its own branch ahead of the general catch, although its details
      // text uses the same wording as the fallback.
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "processOperationIntent exception", ex);
      }
      String errorDetails = "processOperationIntent exception: " + ex.toString();
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    } catch (JSONException ex) {
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "processOperationIntent exception", ex);
      }
      String errorDetails = "processOperationIntent JSONException: " + ex.toString();
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    } catch (ActivityNotFoundException ex) {
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "processOperationIntent exception", ex);
      }
      // Covers the case where no activity can handle an intent started during this call.
      String errorDetails = "processOperationIntent ActivityNotFoundException - no FIDO ASM Activity found.";
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    } catch (HyprException ex) {
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "processOperationIntent exception", ex);
      }
      String errorDetails = "processOperationIntent hypr exception: " + ex.toString();
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    } catch (Exception ex) {
      // Fallback for any other exception; the narrower catches above must stay before it, as Java
      // rejects catching a subclass after its superclass.
      if (App.isShowRelease(activity.getBaseActivity(), 65665L)) {
        Log.e(logTag8, "processOperationIntent exception", ex);
      }
      String errorDetails = "processOperationIntent exception: " + ex.toString();
      activity.returnFailFinish(getIntentTypeName(), new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT,
              255,
              errorDetails,
              4010,
              activity.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
              HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }
  }
}
