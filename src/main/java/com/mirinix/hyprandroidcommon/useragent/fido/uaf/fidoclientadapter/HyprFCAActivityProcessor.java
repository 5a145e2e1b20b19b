/*
 * Routes a FIDO client adapter action held by a FidoClientManager to the screen or manager call
 * that runs it, and later turns the returned status into a callback notification and a finished
 * activity result. processAction runs first. Register, Authenticate and Deregister launch
 * HyprFidoClientActivity for a result through HyprFidoClientManager, the two Complete actions
 * start a completion status screen, GetRegistrations launches HyprGetRegistrationsAaidsActivity,
 * and ResetApp resets the client for the loaded persona. processActionResult switches on the same
 * action, records an end timestamp with HyprPerf, calls onSuccess or onFail on the callback chosen
 * for that action, and finishes the activity through finishWithResult.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivity;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.activities.HyprGetRegistrationsAaidsActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprGetRegistrationsData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is the log tag, so one instance can serve any number of activities. Both entry
 * points are package-private, so only classes in this package can drive it.
 */
public final class HyprFCAActivityProcessor {

    /**
     * Initialize the DEBUG TAG to help with debugging
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Method to process an action for the HyprBaseActivity clients
     *
     * @param hyprActivity {@link com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity} Current activity instance
     * @param hyprUiAdapterData {@link FidoClientManager} Contains all the data in case of the action needs
     *                                              UI from the app or interaction with the HyprClientManager
     * @param hyprFidoClientManager {@link HyprFidoClientManager} Instance of the manager that will process the action
     */
    final void processAction(HyprBaseActivity hyprActivity,
                                    FidoClientManager hyprUiAdapterData,
                                    HyprFidoClientManager hyprFidoClientManager) {
        // The flag starts at 1000 and is lowered to 0 only by the two Complete actions when
        // isActive() is true. It is then passed to completionStatusStartActivity. For example,
        // RegisterComplete with isActive false sends 1000, and with isActive true sends 0. The
        // other cases ignore it.
        int flag = 1000;
        switch(hyprUiAdapterData.getAction()) {
            case Register:
                // The action is not passed to this call. Here only the session tag, session label
                // and persona are given, and these three arguments are identical in the Register,
                // Authenticate and Deregister cases.
                hyprFidoClientManager.operationStartActivityForResult(hyprActivity, null,
                        hyprUiAdapterData.getSessionTag(), HyprFidoClientActivity.class, hyprUiAdapterData.getSessionLabel(),
                        FidoClientManager.loadPersona(hyprActivity));
                break;
            case RegisterComplete:
                if (hyprUiAdapterData.isActive()) {
                    flag = 0;
                }
                // The request type is sent as the enum constant's name string, so the receiver
                // gets "Register" rather than the enum value.
                hyprFidoClientManager.completionStatusStartActivity(hyprActivity,
                        Request.Register.name(), flag);
                break;
            case Authenticate:
                hyprFidoClientManager.operationStartActivityForResult(hyprActivity, null,
                        hyprUiAdapterData.getSessionTag(), HyprFidoClientActivity.class, hyprUiAdapterData.getSessionLabel(),
                        FidoClientManager.loadPersona(hyprActivity));
                break;
            case AuthenticateComplete:
                if (hyprUiAdapterData.isActive()) {
                    flag = 0;
                }
                hyprFidoClientManager.completionStatusStartActivity(hyprActivity,
                        Request.Authenticate.name(), flag);
                break;
            case Deregister:
                hyprFidoClientManager.operationStartActivityForResult(hyprActivity, null,
                        hyprUiAdapterData.getSessionTag(), HyprFidoClientActivity.class, hyprUiAdapterData.getSessionLabel(),
                        FidoClientManager.loadPersona(hyprActivity));
                break;
            case GetRegistrations:
                // Unlike the other cases, this starts the activity directly from the current
                // activity instead of going through the manager. The current activity stays open
                // until its result returns under HYPR_ACT_GETREG_REQ_CODE.
                Intent getRegistrations = new Intent(hyprActivity, HyprGetRegistrationsAaidsActivity.class);

                HyprGetRegistrationsData getRegistrationsData = new HyprGetRegistrationsData();
                List<String> aaidList = new ArrayList<>();
                // The session label is the only entry in the AAID list. A null label would still
                // be added as a single null element.
                aaidList.add(hyprUiAdapterData.getSessionLabel());
                getRegistrationsData.setDeregAaids(aaidList);
                // The receiving activity must read the registration data and the persona under
                // these same two extra keys.
                getRegistrations.putExtra("INTENT_KEY_GET_REGS_DATA", getRegistrationsData);
                getRegistrations.putExtra("INTENT_KEY_PERSONA_DATA", FidoClientManager.loadPersona(hyprActivity));
                hyprActivity.startActivityForResult(getRegistrations, HyprActivityResultData.HYPR_ACT_GETREG_REQ_CODE);
                break;
            case ResetApp:
                hyprFidoClientManager.resetFidoClientByPersona(hyprActivity, FidoClientManager.loadPersona(hyprActivity));
                break;
            default:
                // Only the log line depends on the debug check. The activity is finished with the
                // error status either way.
                if(App.isShowDebug(hyprActivity, -1L))
                    Log.e(logTag, "processAction invalid action:" + hyprUiAdapterData.getAction());
                // In processAction, only this default branch finishes the activity. Every other
                // case leaves it open so it can wait for the launched operation or reset.
                finishWithResult(hyprActivity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                        1000,
                        "processAction HyprApiActionData action is invalid: " + hyprUiAdapterData.getAction(),
                        4010,
                        hyprActivity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                break;
        }
    }

    /**
     * Method used to process the returned result from the call to the {@link HyprFidoClientManager}
     *
     * @param hyprActivity {@link com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity} Current activity instance that started the call
     * @param hyprUiAdapterData {@link FidoClientManager} Contains all the result data
     * @param hyprStatusResult {@link HyprStatusResult} Results from the call
     */
    final void processActionResult(final HyprBaseActivity hyprActivity,
                                          final FidoClientManager hyprUiAdapterData,
                                          HyprStatusResult hyprStatusResult) {
        // Each case sets this to true only when its callback is non-null and the incoming status
        // reports success. So a successful operation with no callback is recorded in the timestamp
        // as false, and it notifies nobody.
        boolean isActivationResult = false;
        switch(hyprUiAdapterData.getAction()) {
            case Register:
                // Register reports through the callback returned by getUafCallback().
                if(hyprUiAdapterData.getUafCallback() != null && hyprStatusResult.isSuccess()) {
                    isActivationResult = true;
                }
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_REG, isActivationResult);
                // The boolean returned by the debug check is discarded, so the call has no effect
                // on the flow here.
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getUafCallback() != null) {
                    if (isActivationResult) {
                        hyprUiAdapterData.getUafCallback().onSuccess(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getUafCallback().onFail(hyprStatusResult);
                    }
                }
                break;
            case RegisterComplete:
                if(hyprUiAdapterData.getResultCallback() != null && hyprStatusResult.isSuccess()) {
                    isActivationResult = true;
                }
                // The two Complete cases use the timestamp overload without the result flag, so
                // isActivationResult only chooses between onSuccess and onFail for them.
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_REG_COMP);
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getResultCallback() != null) {
                    if (isActivationResult) {
                        hyprUiAdapterData.getResultCallback().onSuccess(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getResultCallback().onFail(hyprStatusResult);
                    }
                }
                break;
            case Authenticate:
                isActivationResult = false;
                // Authenticate reports through the callback returned by getErrorCallback(). Each
                // following case likewise pairs its action with the single getter it reads.
                if(hyprUiAdapterData.getErrorCallback() != null && hyprStatusResult.isSuccess()) {
                    isActivationResult = true;
                }
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_AUTH, isActivationResult);
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getErrorCallback() != null) {
                    if (isActivationResult) {
                        hyprUiAdapterData.getErrorCallback().onSuccess(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getErrorCallback().onFail(hyprStatusResult);
                    }
                }
                break;
            case AuthenticateComplete:
                isActivationResult = false;
                if(hyprUiAdapterData.getRegisterCallback() != null && hyprStatusResult.isSuccess()) {
                    isActivationResult = true;
                }
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_AUTH_COMP);
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getRegisterCallback() != null) {
                    // The test is negated with the branches swapped, so the behaviour matches the
                    // other cases: onFail unless the status succeeded.
                    if (!isActivationResult) {
                        hyprUiAdapterData.getRegisterCallback().onFail(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getRegisterCallback().onSuccess(hyprStatusResult);
                    }
                }
                break;
            case Deregister:
                isActivationResult = false;
                if(hyprUiAdapterData.getAuthenticateCallback() != null && hyprStatusResult.isSuccess()) {
                    isActivationResult = true;
                }
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_DEREG, isActivationResult);
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getAuthenticateCallback() != null) {
                    if (isActivationResult) {
                        hyprUiAdapterData.getAuthenticateCallback().onSuccess(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getAuthenticateCallback().onFail(hyprStatusResult);
                    }
                }
                break;
            case GetRegistrations:
                isActivationResult = false;
                if(hyprUiAdapterData.getDeregisterCallback() != null && hyprStatusResult.isSuccess()) {
                    isActivationResult = true;
                }
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_GET_REGISTRATIONS, isActivationResult);
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getDeregisterCallback() != null) {
                    if (isActivationResult) {
                        hyprUiAdapterData.getDeregisterCallback().onSuccess(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getDeregisterCallback().onFail(hyprStatusResult);
                    }
                }
                break;
            case ResetApp:
                // The ternary is the same non-null test as in the other cases, written in two
                // steps. A failed status then forces the flag back to false.
                isActivationResult = hyprUiAdapterData.getCheckCallback() == null ? false : true;
                if (!hyprStatusResult.isSuccess()) {
                    isActivationResult = false;
                }
                HyprPerf.getInstance().addTimestamp(hyprActivity,
                        HyprTimestampType.END_FCA_OP_DEREG, isActivationResult);
                App.isShowDebug(hyprActivity, -1L);
                if (hyprUiAdapterData.getCheckCallback() != null) {
                    if (isActivationResult) {
                        hyprUiAdapterData.getCheckCallback().onSuccess(hyprStatusResult);
                    } else {
                        hyprUiAdapterData.getCheckCallback().onFail(hyprStatusResult);
                    }
                }
                break;
            default:
                // The default branch gates its log with a release-mode check, while
                // processAction's default uses the debug check.
                if (App.isShowRelease(hyprActivity, 65793L))
                    Log.e(logTag, "processActionResult invalid action:" + hyprUiAdapterData.getAction());
                finishWithResult(hyprActivity, new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER,
                        1000,
                        "processActionResult HyprApiActionData action is invalid: " + hyprUiAdapterData.getAction(),
                        4010,
                        hyprActivity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                // The return stops the method here, so the shared finish code below never runs for
                // an invalid action. This keeps the activity from being finished twice.
                return;
        }
        // The activity always finishes with a fresh HYPR_UI_ADAPTER status rather than the
        // incoming one. That happens after the callback has already seen the original status, and
        // only the extra data can carry over.
        HyprStatusResult finalHyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);
        // The incoming status must return non-null extra data and a non-null auth list, or this
        // line throws a NullPointerException. Extra data with an empty auth list is not copied.
        if (hyprStatusResult.getStatusExtraData().getAuthExtraData().size() > 0) {
            finalHyprStatusResult.setStatusExtraData(hyprStatusResult.getStatusExtraData());
        }
        finishWithResult(hyprActivity, finalHyprStatusResult);
    }

    /**
     * Helper method to finish the current HYPR activity with the result
     */
    private static void finishWithResult(HyprBaseActivity hyprActivity,
                                         HyprStatusResult hyprStatusResult) {
        // The status travels as an intent extra under this key, so whoever started the activity
        // reads it from the result intent in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
        // The result code is 10011 when the status reports success and 10012 otherwise, so a
        // caller can branch on the code before unpacking the extra.
        if (hyprStatusResult.isSuccess()) {
            hyprActivity.setResult(10011, intent);
        } else {
            hyprActivity.setResult(10012, intent);
        }
        // The activity finishes immediately after its result is set, so no caller can change the
        // result afterwards.
        hyprActivity.finish();
    }
}
