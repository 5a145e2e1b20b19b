/*
 * Serves as the single entry point that starts FIDO UAF, device setup, workstation and browser
 * operations and routes their activity results back to the caller. Each start method wraps the
 * caller's callback in an OperationCleanupCallback and stores it in callback; most then put the
 * matching BaseOperation in currentOperation and start it with that wrapper, while discover and
 * checkPolicy hand off to a new HyprFidoClientManager instead. onActivityResult dispatches
 * returned results by request code and reports them to the stored callback. Both fields live on
 * the lazily created singleton, so each new start replaces the previous callback and operation
 * until onOperationFinished clears them.
 */
package com.mirinix.hyprandroidcommon.useragent;

import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.activities.HyprDeregisterAaidsActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFidoClientManager;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.AuthenticateOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.BaseOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.BrowserDeregisterOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.GetInfoOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.GetRegistrationsOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.LogDiagnosticOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OobLicenseDeviceSetupOperationV1;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OobLicenseDeviceSetupOperationV2;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OobRpDeviceRegistrationOperationV1;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OobRpDeviceRegistrationOperationV2;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OobRpDeviceSetupOperationV1;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OobRpDeviceSetupOperationV2;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.OpenSettingsOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.RegisterOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.ServerInfoOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.WorkstationDeregisterOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.WorkstationStatusOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.WorkstationUnlockCancelOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.WorkstationUnlockCompleteOperationV1;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.WorkstationUnlockCompleteOperationV2;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.WorkstationUnlockOperation;

import java.io.Serializable;

public final class HyprUafUserAgent
        implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Left null until the first getInstance call creates it.
     */
    private static HyprUafUserAgent instance;
    /**
     * Evaluates to "HYPR_CM_HyprUafUserAgent", since getClass() on this final class can only
     * return HyprUafUserAgent.
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Wrapper of the most recently started request's callback; each start method replaces it and
     * onOperationFinished sets it to null, after which notifyFailure and the success branches of
     * onActivityResult only log.
     */
    private HyprUserAgentCallback callback = null;
    /**
     * Package-private so OperationCleanupCallback can read it when a result arrives; null before
     * the first start and after onOperationFinished.
     */
    BaseOperation currentOperation;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller going through getInstance shares callback and currentOperation.
     */
    public static HyprUafUserAgent getInstance() {
        if (instance == null) {
            instance = new HyprUafUserAgent();
        }
        return instance;
    }

    /**
     * Follows the same three steps as the other operation starters: wrap the callback, replace
     * currentOperation, then start it with the wrapper. The wrapper reads agent.currentOperation
     * only when it fires, so assigning the operation before startOperation lets even an immediate
     * result reach it.
     */
    public final void serverInfo(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        // The operation being replaced does not get onDestroy here; in this class only
        // onOperationFinished calls it.
        this.currentOperation  = new ServerInfoOperation();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    @Deprecated
    public final void oobLicenseDeviceSetupV1(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new OobLicenseDeviceSetupOperationV1();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void oobLicenseDeviceSetupV2(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation  = new OobLicenseDeviceSetupOperationV2();
        this.currentOperation .startOperation(activity, operationData, this.callback);
    }

    @Deprecated
    public final void oobRpDeviceSetupV1(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation  = new OobRpDeviceSetupOperationV1();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void oobRpDeviceSetupV2(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new OobRpDeviceSetupOperationV2();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    @Deprecated
    public final void oobDeviceRegistrationV1(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new OobRpDeviceRegistrationOperationV1();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void oobDeviceRegistrationV2(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new OobRpDeviceRegistrationOperationV2();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void workstationUnlock(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new WorkstationUnlockOperation();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    @Deprecated
    public final void workstationUnlockCompleteV1(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new WorkstationUnlockCompleteOperationV1();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void workstationUnlockCompleteV2(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new WorkstationUnlockCompleteOperationV2();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void workstationUnlockCancel(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new WorkstationUnlockCancelOperation();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void workstationStatus(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation  = new WorkstationStatusOperation();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void workstationDeregister(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new WorkstationDeregisterOperation();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void browserDeregister(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation = new BrowserDeregisterOperation();
        this.currentOperation.startOperation(activity, operationData, this.callback);
    }

    public final void logDiagnostic(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        this.callback = new OperationCleanupCallback(this, callback);
        this.currentOperation  = new LogDiagnosticOperation();
        this.currentOperation .startOperation(activity, operationData, this.callback);
    }

    /**
     * Stores the wrapper in this.callback but leaves currentOperation as it was, then passes the
     * caller's callback, the optional client class and the optional persona to a fresh
     * HyprFidoClientManager, which starts discovery.
     */
    public final void discover(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        Class clientClass;
        this.callback = new OperationCleanupCallback(this, callback);
        // Testing getFidoData first means a request without FIDO data yields a null client class
        // instead of a NullPointerException.
        if (operationData.getFidoData() != null && operationData.getFidoData().getFidoClientClass() != null) {
            clientClass = operationData.getFidoData().getFidoClientClass();
        } else {
            clientClass = null;
        }
        HyprPersona persona;
        // The persona is null when operationData carries none.
        if (operationData.getPersona() == null) {
            persona = null;
        } else {
            persona = operationData.getPersona();
        }
        new HyprFidoClientManager().discoverStartActivity(activity, operationData, callback, clientClass, persona);
    }

    /**
     * Same wiring as discover, except that the manager's checkPolicyStartActivity starts the flow.
     */
    public final void checkPolicy(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        Class clientClass;
        this.callback = new OperationCleanupCallback(this, callback);
        if (operationData.getFidoData() != null && operationData.getFidoData().getFidoClientClass() != null) {
            clientClass = operationData.getFidoData().getFidoClientClass();
        } else {
            clientClass = null;
        }

        HyprPersona persona;
        if (operationData.getPersona() == null) {
            persona = null;
        } else {
            persona = operationData.getPersona();
        }
        new HyprFidoClientManager().checkPolicyStartActivity(activity, operationData, callback, clientClass, persona);
    }

    /**
     * Dispatches on operationData.getRequest(): Register, Authenticate, GetInfo, OpenSettings and
     * GetRegistrations each start a BaseOperation, Deregister launches
     * HyprDeregisterAaidsActivity, and any other type fails with status 1003.
     */
    public final void uafOperation(HyprBaseActivity activity, HyprUafOperationData operationData, HyprUserAgentCallback callback) {
        Intent passToDeregIntent;
        // This check runs before this.callback is replaced, so a previous operation keeps its
        // callback. Invalid data is reported straight to this caller's callback.
        if (!operationData.isValid()) {
            callback.onFail(activity, new HyprStatusResult(
                    HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1003,
                    "uafOperation operationData invalid:" + operationData.toString(),
                    4010,
                    activity.getString(R.string.hypr_error_display_operation_failed),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
            return;
        }
        this.callback = new OperationCleanupCallback(this, callback);
        App.isShowDebug(activity, -1);
        // For example, a GetInfo request creates a GetInfoOperation and returns at once; only
        // Deregister leaves the switch through break and reaches the launch code below.
        switch (operationData.getRequest()) {
            case Register: {
                this.currentOperation  = new RegisterOperation();
                this.currentOperation .startOperation(activity, operationData, this.callback);
                return;
            }
            case Authenticate: {
                this.currentOperation = new AuthenticateOperation();
                this.currentOperation.startOperation(activity, operationData, this.callback);
                return;
            }
            // Deregister leaves currentOperation unchanged; its outcome is handled in the
            // HYPR_DEREGISTER_ACT_REQ_CODE branch of onActivityResult.
            case Deregister:
                passToDeregIntent = new Intent(activity, HyprDeregisterAaidsActivity.class);
                passToDeregIntent.putExtra("INTENT_KEY_OP_DATA", operationData);
                // The operation data is always attached, but the persona only when it reports
                // itself valid.
                if (operationData.getPersona().isValid()) {
                    passToDeregIntent.putExtra("INTENT_KEY_PERSONA_DATA", operationData.getPersona());
                }
                break;
            case GetInfo:
                this.currentOperation = new GetInfoOperation();
                this.currentOperation.startOperation(activity, operationData, this.callback);
                return;
            case OpenSettings:
                this.currentOperation = new OpenSettingsOperation();
                this.currentOperation.startOperation(activity, operationData, this.callback);
                return;
            case GetRegistrations:
                this.currentOperation = new GetRegistrationsOperation();
                this.currentOperation.startOperation(activity, operationData, this.callback);
                return;
            // Unlisted request types arrive here after this.callback was replaced, so
            // notifyFailure delivers 1003 through the new wrapper, whereas the validation failure
            // above calls the caller's callback directly.
            default:
                this.notifyFailure(activity, new HyprStatusResult(
                        HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1003,
                        "uafOperationFido invalid requestType:" + operationData.getRequest(),
                        4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                return;
        }

        try {
            // If this throws, the deregister activity is never started and the exception goes to
            // activity.handleHyprException rather than to the callback.
            HyprException.throwIfBackgrounded(activity);
            activity.startActivityForResult(passToDeregIntent, HyprActivityResultData.HYPR_DEREGISTER_ACT_REQ_CODE);
        } catch (HyprException hyprException) {
            activity.handleHyprException(hyprException);
        }
    }

    /**
     * Dispatches an activity result by request code and reports through the stored wrapper.
     */
    public final void onActivityResult(HyprBaseActivity activity, int requestCode, int resultCode, Intent data) {
        App.isShowDebug(activity, -1);
        switch (requestCode) {
            // Putting default first does not change matching, since a Java switch picks a case by
            // value regardless of order; unknown codes are logged with the result code and intent,
            // then ignored.
            default:
                Log.e(this.logTag, "onActivityResult NOT HANDLED requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
                return;
            case HyprActivityResultData.HYPR_DEREGISTER_ACT_REQ_CODE:
                if (App.isShowDebug(activity, -1)) {
                    HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids();
                }
                // The shared ActivityResultData from the UI adapter is flagged as processed before
                // the result code is checked, so success and failure both mark it.
                ActivityResultData result = HyprSetup.getHyprUiAdapter().getActivityResultData();
                result.setProcessActivityResult(true);
                // -1 is Activity.RESULT_OK; any other code, such as RESULT_CANCELED (0), fails
                // with the status held in that ActivityResultData.
                if (resultCode != -1) {
                    this.notifyFailure(activity, result.getHyprStatusResult());
                    return;
                }
                if (this.callback != null) {
                    this.callback.onSuccess(activity);
                    return;
                }
                // This line runs only when this.callback is null, so notifyFailure ends up logging
                // the 1005 status instead of delivering it.
                this.notifyFailure(activity, new HyprStatusResult(
                        HyprStatusResult.StatusType.HYPR_USER_AGENT,
                        1005,
                        "onActivityResult callback was null, exiting. IntentType:1005",
                        4010,
                        activity.getString(R.string.hypr_error_display_operation_failed),
                        HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                return;
            case HyprActivityResultData.HYPR_FIDO_CLIENT_INTENT_REQ_CODE:
                App.isShowDebug(activity, -1);
                // The manager receives the wrapper and currentOperation as they stand at this
                // moment and decides how to report the FIDO client result.
                new HyprFidoClientManager().onActivityResult(activity, requestCode, resultCode, data, this.callback, this.currentOperation);
                return;
            case HyprActivityResultData.HYPR_DEREG_AAID_CLEANUP_ACT_REQ_CODE:
                App.isShowDebug(activity, -1);
                // The cleanup activity's result is consumed here with no callback.
                return;
            case HyprActivityResultData.HYPR_ACT_COMP_STATUS_REQ_CODE:
                App.isShowDebug(activity, -1);
                // This branch reports only success; with no callback it logs and never calls
                // onFail.
                if (this.callback != null) {
                    this.callback.onSuccess(activity);
                    return;
                }
                Log.e(this.logTag, "onCallbackSuccess mCallback was null.");
                return;
        }
    }

    /**
     * Resets the shared state so the next start begins empty: drops the callback, lets the
     * operation release its resources through onDestroy, then nulls it, and the null check skips
     * onDestroy when no operation is set.
     */
    public final void onOperationFinished() {
        this.callback = null;
        if (this.currentOperation != null) {
            this.currentOperation.onDestroy();
        }
        this.currentOperation  = null;
    }

    /**
     * Sends a failure to the stored wrapper; with no callback the status is only logged, which
     * calls toString on hyprStatusResult, so it must be non-null.
     */
    private void notifyFailure(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
        if ((this.callback != null)) {
            this.callback.onFail(activity, hyprStatusResult);
        } else {
            Log.e(this.logTag, "onCallbackFail mCallback was null. Cannot finish here. hyprStatusResult:" + hyprStatusResult.toString());
        }
    }

}
