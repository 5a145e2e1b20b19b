/*
 * Runs a FIDO UAF deregistration as a two-step activity flow: an optional get-registrations step,
 * then the deregister step. The state lives in four fields: operationData, operation,
 * registrationsFetched and deregistrationDone. They are saved to and restored from the
 * instance-state bundle, falling back to the launch intent for the operation data.
 * onActivityResume uses the two flags to pick which operation to start. Results from the launched
 * activity come back through onActivityResult, are screened by processedErrorResult, and then
 * processFidoIntent advances the flags. Every error path ends in reportError or finishWithFailure,
 * which tell the relying party, set a fail result carrying a HyprStatusResult, and finish.
 */
package com.mirinix.hyprandroidcommon.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.BaseFidoRelyingPartyAdapter;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprFidoClientResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprDeregisterData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.BaseOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.DeregisterOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.GetRegistrationsOperation;

public final class HyprDeregisterAaidsActivity extends HyprBaseActivity {
    static int rollingIndex = 1;
    static int lastIndex = 0;
    private static int callback2RollingIndex = 0;
    private static int callback2LastIndex = 1;
    private static int callback4RollingIndex = 1;
    private static int callback4LastIndex = 0;
    /**
     * The operation data for this activity.
     */
    HyprUafOperationData operationData;

    /**
     * Built from the runtime class's simple name and used only by the Log.e calls in
     * finishWithFailure, which run only when App.isShowDebug returns true.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * The operation involved.
     */
    BaseOperation operation;

    /**
     * Flag that tells us whether or not the get registrations already been called.
     */
    private boolean registrationsFetched;

    /**
     * Flag that tells us whether or not the deregister support operation has been instantiated and
     * called.
     */
    private boolean deregistrationDone;

    /**
     * Called after OnCreate/when the activity relaunches, retrieve mOperationData and other state variables.
     *
     * @param savedInstanceState the bundle holding the saved state
     */
    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        int i = lastIndex + 107;
        rollingIndex = i % 128;
        if ((i % 2 == 0 ? (char) 13 : 'H') != 'H') {
            super.onRestoreInstanceState(savedInstanceState);
            restoreState(savedInstanceState);
            int length = ((Object[]) null).length;
        } else {
            // super runs first, then restoreState reloads the fields from the bundle. Android also
            // passes this same bundle to onCreate, so on a relaunch the state is read twice; both
            // reads set the same values.
            super.onRestoreInstanceState(savedInstanceState);
            restoreState(savedInstanceState);
        }
    }

    /**
     * Override the onSaveInstanceState to save the user agent object state.
     *
     * @param outState the bundle to save our state into
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        int i = lastIndex + 23;
        rollingIndex = i % 128;
        int i2 = i % 2;
        // These four keys must match the ones read in restoreState. The two flags go in as boxed
        // Boolean values, which restoreState reads back with getBoolean. The operation is stored
        // with its current progress, so a relaunch resumes the same step.
        outState.putSerializable("OP_DATA_KEY", operationData);
        outState.putSerializable("IS_GET_REGS_DONE_KEY", registrationsFetched);
        outState.putSerializable("IS_DEREG_DONE_KEY", deregistrationDone);
        outState.putSerializable("BASE_OPERATION_KEY", operation);
        super.onSaveInstanceState(outState);
        int i3 = lastIndex + 97;
        rollingIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Restores the state from the bundle, falling back to the operation data passed in the intent.
     */
    private void restoreState(Bundle savedInstanceState) {
        App.isShowDebug(this, -1L);
        // A null bundle means a fresh launch: both flags are cleared and no operation is held, so
        // onActivityResume starts again from the first applicable step. operationData is not
        // touched here and is filled from the intent below.
        if (savedInstanceState == null) {
            registrationsFetched = false;
            deregistrationDone = false;
            operation = null;
        } else {
            int i3 = lastIndex + 13;
            rollingIndex = i3 % 128;
            int i = i3 % 2;
            // A bundle written by onSaveInstanceState supplies all four values. getBoolean falls
            // back to false for a missing key, which makes a missing flag mean the step has not
            // been done yet.
            operationData = (HyprUafOperationData) savedInstanceState.getSerializable("OP_DATA_KEY");
            registrationsFetched = savedInstanceState.getBoolean("IS_GET_REGS_DONE_KEY", false);
            deregistrationDone = savedInstanceState.getBoolean("IS_DEREG_DONE_KEY", false);
            operation = (BaseOperation) savedInstanceState.getSerializable("BASE_OPERATION_KEY");
        }
        Intent intent = getIntent();
        // The intent is read only when the bundle gave no operation data, so a saved copy takes
        // priority over the launch intent.
        if (operationData == null) {
            if (!intent.hasExtra("INTENT_KEY_OP_DATA")) {
                // reportError finishes the activity with status code 1201, so returning here
                // leaves operationData null.
                reportError("restoreBundle OP_DATA_KEY missing");
                int i5 = rollingIndex + 99;
                lastIndex = i5 % 128;
                if ((i5 % 2 != 0 ? (char) 5 : 'A') != 5) {
                    return;
                }
                int length = ((Object[]) null).length;
                return;
            }
            operationData = (HyprUafOperationData) intent.getSerializableExtra("INTENT_KEY_OP_DATA");
        }
        // The extra can exist and still hold null, so the result is checked a second time after
        // the intent lookup.
        if (operationData == null) {
            int i10 = lastIndex + 71;
            rollingIndex = i10 % 128;
            int i11 = i10 % 2 == 0 ? 1 : 0;
            reportError("restoreBundle mOperationData is null at end");
            if (i11 != 1) {
                return;
            }
            int i12 = 5 / 0;
            return;
        }
        App.isShowDebug(this, -1L);
        int i8 = lastIndex + 21;
        rollingIndex = i8 % 128;
        int i9 = i8 % 2;
    }

    /**
     * Calls super and then restoreState, so operationData and the flags are in place before any
     * later lifecycle callback in this class reads them.
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        int i = lastIndex + 95;
        rollingIndex = i % 128;
        int i2 = i % 2;
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        int i3 = lastIndex + 7;
        rollingIndex = i3 % 128;
        if ((i3 % 2 == 0 ? (char) 14 : 'J') != 'J') {
            ((HyprDeregisterAaidsActivity) null).hashCode();
        }
    }


    /**
     * When host activity is resumed and this specific activity hasn't started yet, start the user agent operation.
     */
    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        /*
         * Set a default result value - this will be overwritten upon finish, but otherwise will be set to indicate an
         * error occurred.
         */
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, new Intent());
        if (App.isShowDebug(this, -1L) && operationData.getDeregAaids() != null) {
            operationData.getDeregAaids().size();
        }
        // A null or empty deregistration AAID list marks registrationsFetched as true, which skips
        // the get-registrations step. For example, a list of two AAIDs leaves the flag as it was:
        // false on a fresh launch, so GetRegistrationsOperation runs first. A non-empty list never
        // sets the flag here; only processFidoIntent or a restored bundle does.
        if (operationData.getDeregAaids() != null) {
            int i = lastIndex + 93;
            rollingIndex = i % 128;
            int i2 = i % 2;
            if (operationData.getDeregAaids().size() == 0) {
                registrationsFetched = true;
            }
        } else {
            registrationsFetched = true;
        }
        // Picks the step from the two flags: start get-registrations if it is not done, otherwise
        // deregister if that is not done, otherwise report an error. The new operation is kept in
        // the field so that processFidoIntent, onPause and finishWithFailure can reach its relying
        // party later.
        if (!registrationsFetched) {
            operation = new GetRegistrationsOperation();
            operation.startOperation(this, operationData, new HyprUserAgentCallback() {
                // The get-registrations step is expected to answer only with result data, so this
                // bare success is treated as an error and the activity finishes.
                @Override
                public void onSuccess(HyprBaseActivity host) {
                    int i = callback4LastIndex + 7;
                    callback4RollingIndex = i % 128;
                    int i2 = i % 2;
                    reportError("getRegistrationsCallback onSuccess() not expected.");
                    int i3 = callback4LastIndex + 57;
                    callback4RollingIndex = i3 % 128;
                    if (i3 % 2 == 0) {
                        ((HyprDeregisterAaidsActivity) null).hashCode();
                    }
                }

                @Override
                public void onSuccess(HyprBaseActivity host, Object resultData) {
                    int i = callback4RollingIndex + 37;
                    callback4LastIndex = i % 128;
                    if (i % 2 != 0) {
                        boolean isDeregisterData = resultData instanceof HyprDeregisterData;
                        ((HyprDeregisterAaidsActivity) null).hashCode();
                        if (isDeregisterData) {
                            HyprDeregisterData deregisterData = (HyprDeregisterData) resultData;
                            operationData.setDeregAaidKeys(deregisterData.getDeregAaidKeys());
                        }
                    } else if (resultData instanceof HyprDeregisterData) {
                        HyprDeregisterData deregisterData = (HyprDeregisterData) resultData;
                        operationData.setDeregAaidKeys(deregisterData.getDeregAaidKeys());
                    }
                    int i3 = callback4LastIndex + 77;
                    callback4RollingIndex = i3 % 128;
                    int i4 = i3 % 2;
                }

                @Override
                public void onFail(HyprBaseActivity host, HyprStatusResult hyprStatusResult) {
                    int i = callback4RollingIndex + 35;
                    callback4LastIndex = i % 128;
                    int i2 = i % 2;
                    finishWithFailure(hyprStatusResult);
                    int i3 = callback4RollingIndex + 43;
                    callback4LastIndex = i3 % 128;
                    if (i3 % 2 == 0) {
                        return;
                    }
                    int i4 = 22 / 0;
                }
            });
        } else if (!deregistrationDone) {
            // The deregister step runs only once registrationsFetched is true, either because the
            // list was empty or null or because a get-registrations result has already come back.
            if (App.isShowDebug(this, -1L) && operationData.getDeregAaids() != null) {
                operationData.getDeregAaids().size();
            }
            operation = new DeregisterOperation();
            operation.startOperation(this, operationData, new HyprUserAgentCallback() {
                // Tells the relying party the deregistration finished, when both the operation and
                // its adapter exist. It then sets a success result carrying a HYPR_UI_ADAPTER
                // status. This callback sets the result but does not call finish.
                @Override
                public void onSuccess(HyprBaseActivity host) {
                    if (operation != null) {
                        int i = callback2RollingIndex + 65;
                        callback2LastIndex = i % 128;
                        int i1 = i % 2;
                        BaseFidoRelyingPartyAdapter relyingPartyAdapter = operation.getRelyingParty();
                        if (relyingPartyAdapter != null) {
                            int i3 = callback2RollingIndex + 15;
                            callback2LastIndex = i3 % 128;
                            int i4 = i3 % 2 != 0 ? 1 : 0;
                            operation.getRelyingParty().onDeregisterComplete();
                            if (i4 == 0) {
                                int length = ((Object[]) null).length;
                            }
                        }
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER));
                    setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_SUCCESS, resultIntent);
                }

                // The deregister step is not expected to return data, so this overload ends the
                // activity through reportError.
                @Override
                public void onSuccess(HyprBaseActivity host, Object resultData) {
                    int i2 = callback2LastIndex + 39;
                    callback2RollingIndex = i2 % 128;
                    if (i2 % 2 != 0) {
                        reportError("getDeregisterCallback onSuccess(object) not expected.");
                        int i5 = 50 / 0;
                    } else {
                        reportError("getDeregisterCallback onSuccess(object) not expected.");
                    }
                    int i4 = callback2RollingIndex + 51;
                    callback2LastIndex = i4 % 128;
                    int i3 = i4 % 2;
                }

                // Both branches hand the operation's status result unchanged to finishWithFailure.
                @Override
                public void onFail(HyprBaseActivity host, HyprStatusResult hyprStatusResult) {
                    int i = callback2LastIndex + 49;
                    callback2RollingIndex = i % 128;
                    if ((i % 2 != 0 ? (char) '#' : 'U') == 'U') {
                        finishWithFailure(hyprStatusResult);
                    } else {
                        finishWithFailure(hyprStatusResult);
                        ((HyprDeregisterAaidsActivity) null).hashCode();
                    }
                }
            });
        } else {
            reportError("onActivityResume should not get here");
            int i8 = lastIndex + 89;
            rollingIndex = i8 % 128;
            int i9 = i8 % 2;
        }
    }

    /**
     * Releasing the relying party only when the activity is actually finishing keeps it alive
     * across rotation or backgrounding. isFinishing is false in those cases, so only super.onPause
     * runs.
     */
    @Override
    public final void onPause() {
        int i = lastIndex + 27;
        rollingIndex = i % 128;
        if (i % 2 == 0) {
            boolean finishing = isFinishing();
            ((HyprDeregisterAaidsActivity) null).hashCode();
            if (!finishing) {
                super.onPause();
                return;
            }
        } else if (!isFinishing()) {
            super.onPause();
            return;
        }
        // On the finishing path, the current operation's relying party, if there is one, receives
        // onDestroy before super.onPause.
        if (this.operation != null) {
            int i2 = lastIndex + 109;
            rollingIndex = i2 % 128;
            int i3 = i2 % 2;
            if (this.operation.getRelyingParty() != null) {
                this.operation.getRelyingParty().onDestroy();
            }
        }
        super.onPause();
    }

    /**
     * The entry point for external activity results.
     *
     * @param requestCode the request code the activity was started with
     * @param resultCode  the result code returned by the activity
     * @param data        the data returned by the activity
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.isShowDebug(this, -1L);
        // Only request code 12110 is accepted; any other code ends the activity through
        // reportError.
        switch (requestCode) {
            case 12110:
                boolean processedResult = processedErrorResult(resultCode, data);
                // A true result from processedErrorResult means the activity has already been
                // finished with a failure, so the intent is not processed further. For example,
                // resultCode 0 with no status extra is finished as a cancel and never reaches
                // processFidoIntent.
                if ((!processedResult ? 'P' : (char) 17) != 17) {
                    int i = rollingIndex + 79;
                    lastIndex = i % 128;
                    int i2 = i % 2;
                    processFidoIntent(data);
                    break;
                } else {
                    return;
                }
            default:
                reportError("onActivityResult invalid requestCode: " + requestCode);
                break;
        }
    }

    /**
     * Creates a HYPR status result based on the result.
     *
     * @param resultCode The code of the activity result
     * @param data       The data from the activity result
     * @return Whether the activity result was handled as an error or a cancellation
     */
    protected final boolean processedErrorResult(int resultCode, Intent data) {
        int i = rollingIndex + 5;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            int i6 = 4 / 0;
        }
        // A status extra from the lower level takes priority over resultCode: even RESULT_OK ends
        // as a failure when the intent carries INTENT_KEY_HYPR_STATUS_RESULT.
        if (data != null) {
            /*
             * Used only in error cases, we expect that if there was a failure in the lower levels that the lower
             * level added it to the intent data. It is checked for here.
             */
            if (data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                HyprStatusResult lowerLevelStatusResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
                final HyprStatusResult userAgentStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1201,
                        getString(R.string.hypr_error_check_lower_level_status));
                // The double negation reduces to isSuccess(). If the lower status reports success,
                // the user-agent status is given display code 4010 and CONTACT_SUPPORT with no
                // nested status. Otherwise the lower status is attached as the nested lower-level
                // result. Either way, the activity finishes with code 1201.
                if (!(!lowerLevelStatusResult.isSuccess())) {
                    /*
                     * If for some reason the lower level did indicate failure but did not populate the HyprStatusResult
                     * we fall to the case where user agent could not detect any error and just say no data returned.
                     */
                    userAgentStatusResult.setExtraInfo("processedErrorResult but intent data had no lower level error status.");
                    userAgentStatusResult.setDisplayCode(4010);
                    userAgentStatusResult.setDisplayText(getString(R.string.hypr_error_display_operation_failed));
                    userAgentStatusResult.setResolveAction(HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
                } else {
                    userAgentStatusResult.setLowerLevelHyprStatusResult(lowerLevelStatusResult);
                }
                finishWithFailure(userAgentStatusResult);
                int i2 = lastIndex + 111;
                rollingIndex = i2 % 128;
                int i3 = i2 % 2;
                return true;
            }
        }
        // A result code of 0 is Activity.RESULT_CANCELED. It is reported as a cancel with code
        // 1001, display code 100 and a TRY_AGAIN action.
        if (resultCode == 0) {
            final HyprStatusResult userAgentStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1001,
                    getString(R.string.hypr_error_display_default_operation_cancel),
                    100,
                    getString(R.string.hypr_error_display_default_operation_cancel),
                    HyprStatusResult.ResolveAction.TRY_AGAIN);
            finishWithFailure(userAgentStatusResult);
            return true;
        }
        // Only RESULT_OK (-1) returns false here, and only a false return lets onActivityResult
        // pass the intent on to processFidoIntent.
        if (resultCode == Activity.RESULT_OK) {
            return false;
        }
        // Any other result code with no status extra ends the activity as a failure with code
        // 1201.
        reportError(getString(R.string.hypr_error_check_lower_level_status));
        int i7 = rollingIndex + 99;
        lastIndex = i7 % 128;
        int i8 = i7 % 2;
        return true;
    }

    /**
     * Processes the intent from the user agent. Only UAF operation results are processed; they complete the get
     * registrations step first and the deregistration afterwards.
     *
     * @param data The intent from the user agent.
     */
    private void processFidoIntent(Intent data) {
        // The UAFIntentType extra must name a UafIntentType constant. Enum.valueOf throws on a
        // null or unknown name, and nothing in this method catches that.
        UafIntentType resultIntentType = UafIntentType.valueOf(data.getStringExtra("UAFIntentType"));
        String uafMessage_V1_1_JsonString;
        switch (resultIntentType) {
            case UAF_OPERATION_RESULT:
                App.isShowDebug(this, -1L);
                // Three states are handled. The first result completes get-registrations, the
                // second completes deregistration and finishes, and any later one repeats the
                // finish path without changing a flag.
                if (!registrationsFetched) {
                    int i = lastIndex + 45;
                    rollingIndex = i % 128;
                    int i2 = i % 2;
                    // The flag is set before the message is checked, so a missing or empty message
                    // still counts the step as done while reportError ends the activity.
                    registrationsFetched = true;
                    if (data.hasExtra("message")) {
                        int i3 = lastIndex + 59;
                        rollingIndex = i3 % 128;
                        if (i3 % 2 == 0) {
                            uafMessage_V1_1_JsonString = data.getStringExtra("message");
                            App.isShowDebug(this, -1L);
                            boolean isEmpty = TextUtils.isEmpty(uafMessage_V1_1_JsonString);
                            ((HyprDeregisterAaidsActivity) null).hashCode();
                            if (isEmpty) {
                                reportError("processFidoIntent messageExtra was null.");
                                return;
                            }
                        } else {
                            uafMessage_V1_1_JsonString = data.getStringExtra("message");
                            App.isShowDebug(this, -1L);
                            if (TextUtils.isEmpty(uafMessage_V1_1_JsonString)) {
                                reportError("processFidoIntent messageExtra was null.");
                                return;
                            }
                        }
                        if (operation != null) {
                            // The operation reference is captured once, so the operation data
                            // passed to completeOperation comes from the same object whose
                            // completeOperation is called.
                            final BaseOperation tempOperation = operation;
                            try {
                                // The callbacks match the get-registrations ones in
                                // onActivityResume: data-only success copies deregistration AAID
                                // keys into operationData, bare success reports an error, and
                                // failure passes its status through. This path does not start the
                                // deregister step itself.
                                operation.completeOperation(this, new HyprUserAgentCallback() {
                                    @Override
                                    public void onSuccess(HyprBaseActivity host) {
                                        int i = callback4LastIndex + 7;
                                        callback4RollingIndex = i % 128;
                                        int i2 = i % 2;
                                        reportError("getRegistrationsCallback onSuccess() not expected.");
                                        int i3 = callback4LastIndex + 57;
                                        callback4RollingIndex = i3 % 128;
                                        if (i3 % 2 == 0) {
                                            ((HyprDeregisterAaidsActivity) null).hashCode();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(HyprBaseActivity host, Object resultData) {
                                        int i = callback4RollingIndex + 37;
                                        callback4LastIndex = i % 128;
                                        if (i % 2 != 0) {
                                            boolean isDeregisterData = resultData instanceof HyprDeregisterData;
                                            ((HyprDeregisterAaidsActivity) null).hashCode();
                                            if (isDeregisterData) {
                                                HyprDeregisterData deregisterData = (HyprDeregisterData) resultData;
                                                operationData.setDeregAaidKeys(deregisterData.getDeregAaidKeys());
                                            }
                                        } else if (resultData instanceof HyprDeregisterData) {
                                            HyprDeregisterData deregisterData = (HyprDeregisterData) resultData;
                                            operationData.setDeregAaidKeys(deregisterData.getDeregAaidKeys());
                                        }
                                        int i2 = callback4LastIndex + 77;
                                        callback4RollingIndex = i2 % 128;
                                        int i3 = i2 % 2;
                                    }

                                    @Override
                                    public void onFail(HyprBaseActivity host, HyprStatusResult hyprStatusResult) {
                                        int i = callback4RollingIndex + 35;
                                        callback4LastIndex = i % 128;
                                        int i2 = i % 2;
                                        finishWithFailure(hyprStatusResult);
                                        int i3 = callback4RollingIndex + 43;
                                        callback4LastIndex = i3 % 128;
                                        if (i3 % 2 == 0) {
                                            return;
                                        }
                                        int i4 = 22 / 0;
                                    }
                                }, tempOperation.getOperationData(), uafMessage_V1_1_JsonString);
                            } catch (HyprException exception) {
                                // A HyprException from completeOperation ends the activity with
                                // the status result the exception carries.
                                finishWithFailure(exception.getStatusResult());
                            }
                        } else {
                            // The operation is normally set by onActivityResume or restored from
                            // the bundle. A null here ends the activity with an error.
                            reportError("processFidoIntent mOperation was null.");
                        }
                    } else {
                        // A UAF operation result without a "message" extra cannot complete
                        // get-registrations, so the activity ends with an error.
                        reportError("processFidoIntent no UafMessage in intent data.");
                        int i5 = rollingIndex + 53;
                        lastIndex = i5 % 128;
                        if (i5 % 2 != 0) {
                            int length = ((Object[]) null).length;
                            return;
                        }
                    }
                } else if (!deregistrationDone) {
                    int i7 = lastIndex + 25;
                    rollingIndex = i7 % 128;
                    int i8 = i7 % 2;
                    App.isShowDebug(this, -1L);
                    // Marked done before the relying party is notified, so the saved state shows
                    // deregistration as complete from this point.
                    deregistrationDone = true;
                    if ((this.operation != null) && this.operation.getRelyingParty() != null) {
                        int i9 = rollingIndex + 23;
                        lastIndex = i9 % 128;
                        if (i9 % 2 != 0) {
                            operation.getRelyingParty().onDeregisterComplete();
                            int i10 = 65 / 0;
                        } else {
                            operation.getRelyingParty().onDeregisterComplete();
                        }
                    }
                    // The success result uses Activity.RESULT_OK, not the HYPR success code set by
                    // the deregister callback. It carries the FIDO client data only when the
                    // incoming intent has it.
                    Intent resultIntent = new Intent();
                    if (data != null) {
                        int i12 = rollingIndex + 89;
                        lastIndex = i12 % 128;
                        if (i12 % 2 != 0) {
                            boolean hasExtra = data.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA");
                            int i13 = 74 / 0;
                            if (hasExtra) {
                                resultIntent.putExtra("INTENT_KEY_FIDO_CLIENT_DATA", (HyprFidoClientResultData)
                                        data.getSerializableExtra("INTENT_KEY_FIDO_CLIENT_DATA"));
                            }
                        } else if (data.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA")) {
                            resultIntent.putExtra("INTENT_KEY_FIDO_CLIENT_DATA", (HyprFidoClientResultData)
                                    data.getSerializableExtra("INTENT_KEY_FIDO_CLIENT_DATA"));
                        }
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                    this.finish();
                } else {
                    App.isShowDebug(this, -1L);
                    // Reached when both flags were already true, for example after a relaunch
                    // restored them. It repeats the completion path without changing any flag.
                    if (operation != null && operation.getRelyingParty() != null) {
                        operation.getRelyingParty().onDeregisterComplete();
                    }
                    Intent resultIntent = new Intent();
                    if (data != null && data.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA")) {
                        resultIntent.putExtra("INTENT_KEY_FIDO_CLIENT_DATA", (HyprFidoClientResultData)
                                data.getSerializableExtra("INTENT_KEY_FIDO_CLIENT_DATA"));
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                    this.finish();
                    int i18 = rollingIndex + 3;
                    lastIndex = i18 % 128;
                    int i19 = i18 % 2;
                }
                break;
            default:
                // The type name is appended directly after the text with no separator, and
                // reportError finishes the activity.
                reportError("processFidoIntent invalid UafIntentType".concat(String.valueOf(resultIntentType)));
                int i21 = rollingIndex + 57;
                lastIndex = i21 % 128;
                if (i21 % 2 != 0) {
                    int length = ((Object[]) null).length;
                    return;
                }
                return;
        }
    }

    final void reportError(String errorText) {
        // Every call builds a user-agent status with code 1201, the given text as its message,
        // display code 4010 and a CONTACT_SUPPORT action, and then finishes the activity. That is
        // why callers return right after calling it.
        final HyprStatusResult userAgentStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1201, errorText,
                4010,
                getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        finishWithFailure(userAgentStatusResult);
        int i = rollingIndex + 27;
        lastIndex = i % 128;
        int i2 = i % 2;
    }

    /**
     * The function responsible for properly handling failure.
     *
     * @param hyprStatusResult the status result returned to the caller
     */
    final void finishWithFailure(HyprStatusResult hyprStatusResult) {
        // The relying party is told about the failure only when an operation and its adapter both
        // exist, so failures before any step has started skip this notice.
        if (this.operation != null) {
            int i = lastIndex + 55;
            rollingIndex = i % 128;
            boolean hasRelyingParty;
            if (i % 2 != 0) {
                hasRelyingParty = this.operation.getRelyingParty() != null;
            } else {
                BaseFidoRelyingPartyAdapter relyingPartyAdapter = this.operation.getRelyingParty();
                int length = ((Object[]) null).length;
                hasRelyingParty = relyingPartyAdapter != null;
            }
            if (hasRelyingParty) {
                int i2 = lastIndex + 23;
                rollingIndex = i2 % 128;
                int i3 = i2 % 2;
                // An exception from onDeregisterFail is caught, and logged only in debug, so the
                // fail result is still set and the activity still finishes.
                try {
                    operation.getRelyingParty().onDeregisterFail();
                } catch (final Exception exception) {
                    if (App.isShowDebug(this, -1L)) {
                        Log.e(logTag, "returnFailFinish", exception);
                        int i4 = lastIndex + 103;
                        rollingIndex = i4 % 128;
                        int i5 = i4 % 2;
                    }
                }
            }
        }
        /*
         * Build the intent to return, with the HyprStatusResult.
         */
        Intent intentResult = new Intent();
        // Uses the same extra key that processedErrorResult reads from lower-level results, so a
        // caller of this activity can read the status the same way.
        intentResult.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
        setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, intentResult);
        if (App.isShowDebug(this, -1L)) {
            Log.e(logTag, "returnFailFinish hyprStatusResult:" + hyprStatusResult.toString());
        }
        /*
         * End this activity.
         */
        finish();
    }

    /**
     * Overriding without calling super stops the back key from finishing the activity. The flow
     * can end only through the success or failure paths above.
     */
    @Override
    public final void onBackPressed() {
        int i = lastIndex + 69;
        rollingIndex = i % 128;
        int i2 = i % 2;
    }
}
