/*
 * Routes the ASM request held in a HyprAsmInterface's data model to a handler chosen by request
 * type, then ends the interface's base activity with the outcome. processIntent maps the request
 * type through an int table resolved at runtime to one of six cases. Most cases create an instance
 * of a class resolved at runtime through PayloadLoader or EncodedClassLoader and call one of its
 * methods by reflection, passing a shared HyprStatusResult that the callee may fill. A non-null
 * response goes back through returnIntentResult as intent extras, and errors go through
 * AsmAuthErrorHandling. processCompStatusDeregister handles a completion status that follows a
 * Register request, and getHyprAuthenticatorListener builds a listener bound to this manager for
 * request kinds 2 to 4.
 */
package com.mirinix.hyprandroidcommon.asm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticatorListener;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticateIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregisterIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegistrationsOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegisterIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.utils.HyprConformanceLogger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches the ASM request carried by the calling intent and returns the
 * outcome to the calling activity.
 */
public final class AsmIntentManager implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds regardless of the
     * computed default; the log tag is the only instance state.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Built per instance from the simple class name; because the class is final, getClass() is
     * always AsmIntentManager, so the tag is "HYPR_CM_AsmIntentManager".
     */
    private final String mLogTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Package-private, so only code in the asm package can create a manager; nothing is set beyond
     * the field initializer.
     */
    AsmIntentManager() {
    }

    /**
     * Static accessor that lets code outside this class, given a non-null manager, log under the
     * same private tag.
     */
    public static String getLogTag(AsmIntentManager manager) {
        return manager.mLogTag;
    }

    /**
     * Static bridge to the private returnIntentResult, so code holding a manager can end the
     * activity the same way processIntent does.
     */
    public static void returnIntentResultFor(AsmIntentManager manager, HyprStatusResult hyprStatusResult,
            HyprAsmInterface hyprAsmInterface, ASMResponse asmResponse) {
        manager.returnIntentResult(hyprStatusResult, hyprAsmInterface, asmResponse);
    }

    public final void processCompStatusDeregister(HyprAsmInterface hyprAsmInterface) throws HyprException {
        try {
            // The status's request type is compared with Request.Register.name(), the constant's
            // name as a String; any other request type goes straight to finishing.
            if (hyprAsmInterface.getAsmDataModel().getCompletionStatus().getRequestType().equals(Request.Register.name())) {
                if (hyprAsmInterface.getAsmDataModel().getCompletionStatus().getStatusCode() == 0) {
                    String aaid = hyprAsmInterface.getAsmDataModel().getCompletionStatus().getAaid();
                    String appId = hyprAsmInterface.getAsmDataModel().getCompletionStatus().getAppId();
                    App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L);
                    // The token state helper class is resolved at runtime.
                    Object tokenStateChecker;
                    try {
                        // Creates an instance through the no-argument constructor of the class
                        // PayloadLoader returns for these arguments; the same arguments are used
                        // again below for the method lookup, so both refer to one class.
                        tokenStateChecker = ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                .getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        // Reflection wraps an exception thrown inside a constructor or method in
                        // an InvocationTargetException, so its cause is rethrown to surface the
                        // real exception; a throwable with no cause is rethrown unchanged.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    HyprBaseActivity baseActivity = hyprAsmInterface.getBaseActivity();
                    String sessionId = hyprAsmInterface.getAsmDataModel().getSessionId();
                    try {
                        ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                .getMethod("\u02ca", Context.class, String.class, String.class, String.class)
                                .invoke(tokenStateChecker, baseActivity, sessionId, appId, aaid);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } else {
                    // Failure branch: only the aaid is read up front; the app id is read again
                    // from the status where registrations are matched.
                    String aaid = hyprAsmInterface.getAsmDataModel().getCompletionStatus().getAaid();
                    if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                        hyprAsmInterface.getAsmDataModel().getKeyIds().size();
                    }
                    // This try covers the whole scan. The first exception from any deregister call
                    // stops all remaining deregistrations and is logged only when App.isShowDebug
                    // returns true, and the activity still finishes with RESULT_OK.
                    try {
                        HyprBaseAsmAuthenticators authenticators = hyprAsmInterface.getAsmDataModel().getAuthenticators();
                        if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                            authenticators.getIndexList();
                        }
                        // Walks every index in the authenticator list. Indices with no
                        // authenticator, or whose authenticator has a different aaid, are skipped,
                        // so if two indices match the aaid, the same key ids are deregistered at
                        // each.
                        Iterator<Short> indexIterator = authenticators.getIndexList().iterator();
                        while (indexIterator.hasNext()) {
                            Short authenticatorIndex = indexIterator.next();
                            App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L);
                            HyprAuthenticator hyprAuthenticator = authenticators.getHyprAuthenticator(authenticatorIndex.shortValue());
                            if (hyprAuthenticator == null) {
                                continue;
                            }
                            if (!hyprAuthenticator.getAaid().equals(aaid)) {
                                continue;
                            }
                            if (hyprAsmInterface.getAsmDataModel().getKeyIds().size() == 0) {
                                // No key ids given: deregister every key of the matching app registrations.
                                Iterator<AppRegistration> registrationIterator = hyprAsmInterface.getAsmDataModel().getAppRegistrations().iterator();
                                while (registrationIterator.hasNext()) {
                                    AppRegistration registration = registrationIterator.next();
                                    // Only registrations whose app id equals the completion
                                    // status's app id are used.
                                    if (!registration.getAppId().equals(hyprAsmInterface.getAsmDataModel().getCompletionStatus().getAppId())) {
                                        continue;
                                    }
                                    Iterator<String> keyIdIterator = registration.getKeyIds().iterator();
                                    while (keyIdIterator.hasNext()) {
                                        // Each key id gets its own Deregister request at this
                                        // authenticator index; deregister decides which failures
                                        // still remove the key id.
                                        deregister(hyprAsmInterface, aaid, keyIdIterator.next(), authenticatorIndex);
                                    }
                                }
                            } else {
                                // Explicit key ids from the data model are used as given, with no
                                // check that they belong to the completion status's app id.
                                Iterator<String> keyIdIterator = hyprAsmInterface.getAsmDataModel().getKeyIds().iterator();
                                while (keyIdIterator.hasNext()) {
                                    deregister(hyprAsmInterface, aaid, keyIdIterator.next(), authenticatorIndex);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Only Exceptions land here; an Error from the scan goes to the outer
                        // catch and is rethrown, so the activity is not finished.
                        if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                            Log.e(this.mLogTag, "processCompStatusDereg not handling exception", e);
                        }
                    }
                }
            }
            // Reached after status code 0, after a handled failure, and for any non-Register
            // request type; the intent carries no extras.
            Intent intent = new Intent();
            hyprAsmInterface.getBaseActivity().setResult(Activity.RESULT_OK, intent);
            hyprAsmInterface.getBaseActivity().finish();
        } catch (Throwable undeclared) {
            // Checked exceptions from reflection reach the caller as thrown, even though only
            // HyprException is declared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sends one Deregister request for a single key id at the given authenticator index, then
     * removes that key id from the data model. An UnsupportedEncodingException from the component is only
     * logged, and removeKeyId still runs. Any other failure skips removeKeyId and reaches the
     * caller.
     */
    private void deregister(HyprAsmInterface hyprAsmInterface, String aaid, String keyId, Short authenticatorIndex) throws HyprException {
        try {
            // The request is built and then read back for its index and args, so the component
            // gets exactly the index and DeregisterIn stored here; the app id comes from the
            // completion status, not from the registration being scanned.
            ASMRequest asmRequest = new ASMRequest<>(Request.Deregister, HyprUafFidoData.HYPR_ASM_VERSION,
                    authenticatorIndex.shortValue(),
                    new DeregisterIn(hyprAsmInterface.getAsmDataModel().getCompletionStatus().getAppId(), keyId));
            Object deregisterComponent;
            try {
                // A fresh instance of the runtime-resolved class is made for each key id.
                deregisterComponent = ((Class) PayloadLoader.callObjectMethod('\u815c', 397, 32))
                        .getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                // A new FIDO_ASM status is created per call and never returned, and the invoke
                // result is ignored, so the component's outcome reaches the caller only as an
                // exception.
                HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_ASM);
                int index = asmRequest.getAuthenticatorIndex();
                DeregisterIn deregisterIn = (DeregisterIn) asmRequest.getArgs();
                try {
                    ((Class) PayloadLoader.callObjectMethod('\u815c', 397, 32))
                            .getDeclaredMethod("\u02ca", HyprStatusResult.class, HyprAsmInterface.class, int.class,
                            DeregisterIn.class).invoke(deregisterComponent, hyprStatusResult, hyprAsmInterface, index, deregisterIn);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (UnsupportedEncodingException e) {
                if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                    Log.e(this.mLogTag, "processCompStatusDereg not handling exception", e);
                }
            }
            // Runs after a successful call or a swallowed UnsupportedEncodingException;
            // removeKeyId also receives the interface.
            hyprAsmInterface.getAsmDataModel().removeKeyId(hyprAsmInterface, keyId);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Entry point for the request in the data model. A null request type finishes with an error.
     * Otherwise a case number derived from the type fills asmResponse, and any Exception becomes
     * an error finish that prefers a status a component already set. A non-null response is
     * returned to the caller, and a null response leads to an error finish only when the status is
     * unsuccessful.
     */
    public final void processIntent(HyprAsmInterface hyprAsmInterface) {
        try {
            ASMRequest request = hyprAsmInterface.getAsmDataModel().getRequest();
            Request requestType = request.getRequestType();
            // One status object is passed into every component call and into the helpers, and the
            // checks after the switch read it, so a callee can report an error by setting it
            // before returning or throwing.
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_ASM);
            App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L);
            // Checked before the table lookup, since ordinal() on a null type would throw.
            if (requestType == null) {
                AsmAuthErrorHandling.onAsmErrorFinish(hyprAsmInterface, "processIntent type null", null);
                return;
            }
            ASMResponse asmResponse;
            try {
                switch (((int[]) ((Class) PayloadLoader.callObjectMethod('\u8612', 200, 49))
                        .getDeclaredField("\u02cb").get(null))[requestType.ordinal()]) {
                    case 1: {
                        Object infoComponent;
                        try {
                            // EncodedClassLoader resolves this class, and the same arguments are
                            // reused for the method lookup.
                            infoComponent = ((Class) EncodedClassLoader.load(32, 260, '\0'))
                                    .getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        HyprBaseActivity baseActivity = hyprAsmInterface.getBaseActivity();
                        try {
                            asmResponse = (ASMResponse) ((Class) EncodedClassLoader.load(32, 260, '\0'))
                                    .getDeclaredMethod("\u02cb", Context.class, HyprStatusResult.class,
                                    HyprAsmInterface.class).invoke(infoComponent, baseActivity, hyprStatusResult, hyprAsmInterface);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            // Logging runs only when the conformance logger is on; any exception
                            // here, including one from a null response, is swallowed so logging
                            // never changes the result.
                            if (HyprConformanceLogger.isOn()) {
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmGetInfoReq:" + request.getJsonObject().toString());
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmGetInfoResp:" + asmResponse.getJsonObject().toString());
                            }
                        } catch (Exception e) {
                            // conformance logging is best effort
                        }
                        break;
                    }
                    case 2: {
                        HyprAuthenticator hyprAuthenticator = hyprAsmInterface.getAsmDataModel().getAuthenticators().getHyprAuthenticator(request.getAuthenticatorIndex());
                        // No authenticator at this index finishes the request with an error.
                        if (hyprAuthenticator == null) {
                            if (App.isShowRelease(hyprAsmInterface.getBaseActivity(), 65601L)) {
                                Log.e(this.mLogTag, "authenticator null");
                            }
                            AsmAuthErrorHandling.onAsmErrorFinish(hyprAsmInterface, "processIntent authenticator null", null);
                            return;
                        }
                        Object tokenStateChecker;
                        try {
                            tokenStateChecker = ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                    .getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        HyprBaseActivity baseActivity = hyprAsmInterface.getBaseActivity();
                        String sessionId = hyprAsmInterface.getAsmDataModel().getSessionId();
                        // The args are cast to RegisterIn; a request here carrying other args
                        // throws ClassCastException, which ends in the error finish below.
                        String appId = ((RegisterIn) request.getArgs()).getAppId();
                        String aaid = hyprAuthenticator.getAaid();
                        Object tokenState;
                        try {
                            tokenState = ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                    .getMethod("\u02cb", Context.class, String.class, String.class, String.class)
                                    .invoke(tokenStateChecker, baseActivity, sessionId, appId, aaid);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (tokenState != null) {
                            HyprBaseActivity confirmActivity = hyprAsmInterface.getBaseActivity();
                            String confirmSessionId = hyprAsmInterface.getAsmDataModel().getSessionId();
                            String confirmAppId = ((RegisterIn) request.getArgs()).getAppId();
                            String confirmAaid = hyprAuthenticator.getAaid();
                            boolean confirmed;
                            try {
                                confirmed = ((Boolean) ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                        .getMethod("\u02ce", Context.class, String.class, String.class, String.class)
                                        .invoke(tokenStateChecker, confirmActivity, confirmSessionId, confirmAppId, confirmAaid))
                                        .booleanValue();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if (confirmed) {
                                // Already registered with a confirmed token: authenticate with the stored keys instead.
                                asmResponse = processAuthenticateWithKeys(hyprAsmInterface, hyprStatusResult, request,
                                        hyprAsmInterface.getAsmDataModel().getKeyIdsForApp(((RegisterIn) request.getArgs()).getAppId()));
                                break;
                            }
                        }
                        asmResponse = processRegister(hyprAsmInterface, hyprStatusResult, request);
                        break;
                    }
                    case 3: {
                        HyprAuthenticator hyprAuthenticator = hyprAsmInterface.getAsmDataModel().getAuthenticators().getHyprAuthenticator(request.getAuthenticatorIndex());
                        Object tokenStateChecker;
                        try {
                            tokenStateChecker = ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                    .getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        HyprBaseActivity baseActivity = hyprAsmInterface.getBaseActivity();
                        String sessionId = hyprAsmInterface.getAsmDataModel().getSessionId();
                        String appId = ((AuthenticateIn) request.getArgs()).getAppId();
                        String aaid = hyprAuthenticator.getAaid();
                        boolean confirmed;
                        try {
                            confirmed = ((Boolean) ((Class) PayloadLoader.callObjectMethod('\ub386', 249, 32))
                                    .getMethod("\u02ce", Context.class, String.class, String.class, String.class)
                                    .invoke(tokenStateChecker, baseActivity, sessionId, appId, aaid))
                                    .booleanValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (!confirmed) {
                            // Error code 1, display code 4030 and the not-registered display
                            // string are set on the shared status, which is then reported as
                            // provided rather than through a generic message.
                            hyprStatusResult.setErrorCode(1);
                            hyprStatusResult.setExtraInfo("processIntent token not confirmed");
                            hyprStatusResult.setDisplayText(hyprAsmInterface.getBaseActivity().getString(R.string.hypr_error_display_not_registered));
                            hyprStatusResult.setDisplayCode(4030);
                            AsmAuthErrorHandling.onAsmErrorStatusProvidedFinish(hyprAsmInterface, hyprStatusResult);
                            return;
                        }
                        asmResponse = processAuthenticate(hyprAsmInterface, hyprStatusResult, request);
                        break;
                    }
                    case 4: {
                        Object deregisterComponent;
                        try {
                            deregisterComponent = ((Class) PayloadLoader.callObjectMethod('\u815c', 397, 32))
                                    .getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int authenticatorIndex = request.getAuthenticatorIndex();
                        DeregisterIn deregisterIn = (DeregisterIn) request.getArgs();
                        try {
                            asmResponse = (ASMResponse) ((Class) PayloadLoader.callObjectMethod('\u815c', 397, 32))
                                    .getMethod("\u02ca", HyprStatusResult.class, HyprAsmInterface.class, int.class,
                                    DeregisterIn.class).invoke(deregisterComponent, hyprStatusResult, hyprAsmInterface, authenticatorIndex, deregisterIn);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            if (HyprConformanceLogger.isOn()) {
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmDeregReq:" + request.getJsonObject().toString());
                            }
                        } catch (Exception e) {
                            // conformance logging is best effort
                        }
                        break;
                    }
                    // Case 5 calls no component: the response is built directly from the data
                    // model's app registrations, with 0 as the first constructor argument.
                    case 5: {
                        List<AppRegistration> registrations = hyprAsmInterface.getAsmDataModel().getAppRegistrations();
                        GetRegistrationsOut getRegistrationsOut = new GetRegistrationsOut(registrations);
                        asmResponse = new ASMResponse<>(0, getRegistrationsOut);
                        try {
                            if (HyprConformanceLogger.isOn()) {
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmGetRegsReq:" + request.getJsonObject().toString());
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmGetRegsResp:" + asmResponse.getJsonObject().toString());
                            }
                        } catch (Exception e) {
                            // conformance logging is best effort
                        }
                        break;
                    }
                    case 6: {
                        Object settingsComponent;
                        try {
                            settingsComponent = ((Class) EncodedClassLoader.load(32, 292, '\0'))
                                    .getDeclaredConstructor().newInstance();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int authenticatorIndex = request.getAuthenticatorIndex();
                        try {
                            asmResponse = (ASMResponse) ((Class) EncodedClassLoader.load(32, 292, '\0'))
                                    .getDeclaredMethod("\u02ca", HyprStatusResult.class, HyprAsmInterface.class,
                                    int.class).invoke(settingsComponent, hyprStatusResult, hyprAsmInterface, authenticatorIndex);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            if (HyprConformanceLogger.isOn()) {
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmOpenSettingsReq:" + request.getJsonObject().toString());
                                HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmOpenSettingsResp:" + asmResponse.getJsonObject().toString());
                            }
                        } catch (Exception e) {
                            // conformance logging is best effort
                        }
                        break;
                    }
                    // The message includes the type; for example, Register mapped to a number
                    // outside 1 to 6 gives "processIntent invalid requestType:Register".
                    default:
                        AsmAuthErrorHandling.onAsmErrorFinish(hyprAsmInterface, "processIntent invalid requestType:" + String.valueOf(requestType), null);
                        return;
                }
            } catch (Exception e) {
                if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                    Log.e(this.mLogTag, "processIntent exception", e);
                }
                // A component that set an error on the shared status before throwing gets that
                // status reported. Otherwise the exception's toString becomes the extra info, such
                // as "processIntent exception:java.lang.ClassCastException: ..." with its message.
                if (!hyprStatusResult.isSuccess()) {
                    AsmAuthErrorHandling.onAsmErrorStatusProvidedFinish(hyprAsmInterface, hyprStatusResult);
                    return;
                }
                AsmAuthErrorHandling.onAsmErrorFinish(hyprAsmInterface, "processIntent exception:" + e.toString(), null);
                return;
            }
            // The response is returned even when the status holds an error, since
            // returnIntentResult attaches the status beside the message.
            if (asmResponse != null) {
                returnIntentResult(hyprStatusResult, hyprAsmInterface, asmResponse);
                return;
            }
            // A null response with a successful status leaves the activity running when this
            // method returns.
            if (!hyprStatusResult.isSuccess()) {
                AsmAuthErrorHandling.onAsmErrorStatusProvidedFinish(hyprAsmInterface, hyprStatusResult);
            }
        } catch (Throwable undeclared) {
            // Errors from the cases skip the catch above and reach here, so they are rethrown
            // without finishing the activity.
            throw sneakyThrow(undeclared);
        }
    }

    private static ASMResponse processRegister(HyprAsmInterface hyprAsmInterface, HyprStatusResult hyprStatusResult, ASMRequest asmRequest) throws UnsupportedEncodingException, HyprException {
        try {
            Object registerComponent;
            try {
                registerComponent = ((Class) PayloadLoader.callObjectMethod('\0', 461, 32))
                        .getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int authenticatorIndex = asmRequest.getAuthenticatorIndex();
            RegisterIn registerIn = (RegisterIn) asmRequest.getArgs();
            ASMResponse response;
            try {
                response = (ASMResponse) ((Class) PayloadLoader.callObjectMethod('\0', 461, 32))
                        .getDeclaredMethod("\u0971", HyprStatusResult.class, HyprAsmInterface.class, int.class,
                        RegisterIn.class).invoke(registerComponent, hyprStatusResult, hyprAsmInterface, authenticatorIndex, registerIn);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Conformance logging needs the logger on and a non-null request JSON; a failure here
            // is swallowed and the response is still returned.
            try {
                JSONObject jsonObject = asmRequest.getJsonObject();
                if (HyprConformanceLogger.isOn()) {
                    if (jsonObject != null) {
                        HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmRegReq:" + jsonObject.toString());
                        HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmRegResp:" + response.getJsonObject().toString());
                    }
                }
            } catch (Exception e) {
                // conformance logging is best effort
            }
            return response;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static ASMResponse processAuthenticateWithKeys(HyprAsmInterface hyprAsmInterface, HyprStatusResult hyprStatusResult, ASMRequest asmRequest, List<String> list) throws UnsupportedEncodingException, HyprException {
        try {
            Object authenticateComponent;
            try {
                authenticateComponent = ((Class) PayloadLoader.callObjectMethod('\ued43', 333, 32))
                        .getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            RegisterIn registerIn = (RegisterIn) asmRequest.getArgs();
            AuthenticateIn authenticateIn = new AuthenticateIn();
            authenticateIn.setAppId(registerIn.getAppId());
            authenticateIn.setFinalChallenge(registerIn.getFinalChallenge());
            authenticateIn.setKeyIds(list);
            // The index comes from the Register request, so authentication runs at the
            // authenticator that registration would have used.
            int authenticatorIndex = asmRequest.getAuthenticatorIndex();
            ASMResponse response;
            try {
                response = (ASMResponse) ((Class) PayloadLoader.callObjectMethod('\ued43', 333, 32))
                        .getDeclaredMethod("\u02cf", HyprStatusResult.class, HyprAsmInterface.class, int.class,
                        AuthenticateIn.class).invoke(authenticateComponent, hyprStatusResult, hyprAsmInterface, authenticatorIndex, authenticateIn);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                JSONObject jsonObject = asmRequest.getJsonObject();
                if (HyprConformanceLogger.isOn()) {
                    if (jsonObject != null) {
                        // Logged under the AsmReg labels because the incoming request is a
                        // Register request, although the response comes from the authentication
                        // call.
                        HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmRegReq:" + jsonObject.toString());
                        HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmRegResp:" + response.getJsonObject().toString());
                    }
                }
            } catch (Exception e) {
                // A logging failure returns the same response as the normal path.
                return response;
            }
            return response;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static ASMResponse processAuthenticate(HyprAsmInterface hyprAsmInterface, HyprStatusResult hyprStatusResult, ASMRequest asmRequest) throws UnsupportedEncodingException, HyprException {
        try {
            Object authenticateComponent;
            try {
                authenticateComponent = ((Class) PayloadLoader.callObjectMethod('\ued43', 333, 32))
                        .getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int authenticatorIndex = asmRequest.getAuthenticatorIndex();
            AuthenticateIn authenticateIn = (AuthenticateIn) asmRequest.getArgs();
            ASMResponse response;
            try {
                response = (ASMResponse) ((Class) PayloadLoader.callObjectMethod('\ued43', 333, 32))
                        .getMethod("\u02cf", HyprStatusResult.class, HyprAsmInterface.class, int.class,
                        AuthenticateIn.class).invoke(authenticateComponent, hyprStatusResult, hyprAsmInterface, authenticatorIndex, authenticateIn);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                JSONObject jsonObject = asmRequest.getJsonObject();
                if (HyprConformanceLogger.isOn()) {
                    if (jsonObject != null) {
                        HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmAuthReq:" + jsonObject.toString());
                        HyprConformanceLogger.logToFile(hyprAsmInterface.getBaseActivity(), "HyprFidoClientAsmLogs.txt", "AsmAuthResp:" + response.getJsonObject().toString());
                    }
                }
            } catch (Exception e) {
                // conformance logging is best effort
            }
            return response;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Ends the calling activity with RESULT_OK. The status result is always attached under
     * "INTENT_KEY_HYPR_STATUS_RESULT", and the response JSON goes under "message". A null response
     * adds no "message" extra. A response whose JSON cannot be built sends "" so the caller still
     * gets the status.
     */
    private void returnIntentResult(HyprStatusResult hyprStatusResult, HyprAsmInterface hyprAsmInterface, ASMResponse asmResponse) {
        Intent intent = new Intent();
        try {
            if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                asmResponse.getJsonObject();
            }
        } catch (Exception e) {
            // only evaluated for debugging
        }
        if (asmResponse != null) {
            String message;
            try {
                // JSONException is the only exception caught here; any other exception from
                // getJsonObject propagates to the caller of returnIntentResult.
                message = asmResponse.getJsonObject().toString();
            } catch (JSONException e) {
                if (App.isShowDebug(hyprAsmInterface.getBaseActivity(), -1L)) {
                    Log.e(this.mLogTag, "returnIntentResult json exception returning empty string.", e);
                }
                message = "";
            }
            intent.putExtra("message", message);
        }
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
        // setResult comes before finish so the result is delivered to the calling activity.
        hyprAsmInterface.getBaseActivity().setResult(Activity.RESULT_OK, intent);
        hyprAsmInterface.getBaseActivity().finish();
    }

    /**
     * Builds the listener for the current request kind from the same ordinal table as
     * processIntent, read here with getField, which finds only a public field. Kinds 2, 3 and 4
     * each construct a different runtime-resolved class through its (AsmIntentManager,
     * HyprAsmInterface) constructor, passing this manager. A null type or any other kind finishes
     * the activity with an error and returns null, so callers must handle null.
     */
    public final HyprAuthenticatorListener getHyprAuthenticatorListener(HyprAsmInterface hyprAsmInterface) {
        try {
            Request requestType = hyprAsmInterface.getAsmDataModel().getRequest().getRequestType();
            if (requestType == null) {
                AsmAuthErrorHandling.onAsmErrorFinish(hyprAsmInterface, "getHyprAuthenticatorListener type null", null);
            } else {
                int requestKind = ((int[]) ((Class) PayloadLoader.callObjectMethod('\u8612', 200, 49))
                        .getField("\u02cb").get(null))[requestType.ordinal()];
                // Kind 2 matches the case processIntent handles with RegisterIn arguments.
                if (requestKind == 2) {
                    try {
                        return (HyprAuthenticatorListener) ((Class) PayloadLoader.callObjectMethod('\u764c', 53, 49))
                                .getDeclaredConstructor(AsmIntentManager.class, HyprAsmInterface.class)
                                .newInstance(this, hyprAsmInterface);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Kind 3 matches processIntent's AuthenticateIn case.
                if (requestKind == 3) {
                    try {
                        return (HyprAuthenticatorListener) ((Class) PayloadLoader.callObjectMethod('\0', 102, 49))
                                .getDeclaredConstructor(AsmIntentManager.class, HyprAsmInterface.class)
                                .newInstance(this, hyprAsmInterface);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Kind 4 matches processIntent's DeregisterIn case.
                if (requestKind == 4) {
                    try {
                        return (HyprAuthenticatorListener) ((Class) PayloadLoader.callObjectMethod('\ude10', 151, 49))
                                .getDeclaredConstructor(AsmIntentManager.class, HyprAsmInterface.class)
                                .newInstance(this, hyprAsmInterface);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Kinds 1, 5, 6 and any other mapped value land here: the activity finishes with
                // an error and null is returned below.
                AsmAuthErrorHandling.onAsmErrorFinish(hyprAsmInterface, "getHyprAuthenticatorListener should not be called for requestType:" + String.valueOf(requestType), null);
            }
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any Throwable is thrown as it is
        // while callers treat it as unchecked. The RuntimeException return type lets callers write
        // throw sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
