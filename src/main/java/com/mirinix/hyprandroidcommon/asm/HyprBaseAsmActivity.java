/*
 * Loads a FIDO ASM request into an Android activity and starts the work that processes it.
 * restoreBundle reads the launching intent's persona and then either a JSON request under
 * "message" or a completion status message into an AsmDataModel, creating that model and an
 * AsmIntentManager if they are absent. When onActivityResume runs and the app is in the
 * foreground, it sets a default FIDO_ASM status and builds a worker Runnable reflectively from
 * this activity, then runs it on a new thread. The model and intent manager survive recreation
 * through the saved-instance Bundle. Reflective failures are unwrapped to their cause and rethrown
 * unchecked through rethrow.
 */
package com.mirinix.hyprandroidcommon.asm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.RegisterIn;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

/**
 * activity that runs it asm process
 */
public abstract class HyprBaseAsmActivity extends HyprBaseActivity implements HyprAsmInterface {

    /**
     * Lazily created by restoreBundle when still null after any Bundle restore; saved and restored
     * under the key "IntentManager".
     */
    private AsmIntentManager intentManager;
    /**
     * Holds the persona, the current request and the restored registrations; restoreBundle creates
     * it when null, so code that runs before restoreBundle on a fresh start sees null.
     */
    private AsmDataModel dataModel;
    /**
     * Uses the runtime class, so each subclass gets its own tag; a subclass named FooActivity logs
     * as "HYPR_CM_FooActivity".
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Static accessors like this one let code that holds the activity reach its private state and
     * the base-class restore flag.
     */
    public static boolean isRestoreDbNeeded(HyprBaseAsmActivity hyprBaseAsmActivity) {
        return hyprBaseAsmActivity.mIsRestoreDbNeeded;
    }

    public static String getLogTag(HyprBaseAsmActivity hyprBaseAsmActivity) {
        return hyprBaseAsmActivity.logTag;
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean setRestoreDbNeeded(HyprBaseAsmActivity hyprBaseAsmActivity, boolean z) {
        hyprBaseAsmActivity.mIsRestoreDbNeeded = z;
        return z;
    }

    public static AsmIntentManager getIntentManager(HyprBaseAsmActivity hyprBaseAsmActivity) {
        return hyprBaseAsmActivity.intentManager;
    }

    public static AsmDataModel getDataModel(HyprBaseAsmActivity hyprBaseAsmActivity) {
        return hyprBaseAsmActivity.dataModel;
    }

    /**
     * Reads the same two keys that onSaveInstanceState writes; a null Bundle leaves both fields
     * unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            this.dataModel = (AsmDataModel) bundle.getSerializable("AsmDataModel");
            this.intentManager = (AsmIntentManager) bundle.getSerializable("IntentManager");
        }
    }

    /**
     * The values are written before calling super, under keys that must stay in step with onCreate
     * and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("AsmDataModel", this.dataModel);
        bundle.putSerializable("IntentManager", this.intentManager);
        super.onSaveInstanceState(bundle);
    }

    /**
     * With no saved Bundle (a fresh launch) both fields stay null here and are filled later by
     * restoreBundle.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            return;
        }
        this.dataModel = (AsmDataModel) bundle.getSerializable("AsmDataModel");
        this.intentManager = (AsmIntentManager) bundle.getSerializable("IntentManager");
    }

    @Override
    protected void onActivityResume() {
        try {
            super.onActivityResume();
            try {
                // If the app is backgrounded, the exception is handed to the base-class handler
                // and no worker is started.
                HyprException.throwIfBackgrounded(this);
            } catch (HyprException hyprException) {
                handleHyprException(hyprException);
                return;
            }
            final int LOG_ID = 3;
            // The default status is set before the worker starts, so a status is already in place
            // when the work begins.
            setDefaultIntentStatus(HyprStatusResult.StatusType.FIDO_ASM, LOG_ID);
            Runnable runnable;
            try {
                // the worker class is resolved at run time from an encoded class index
                runnable = (Runnable) ((Class<?>) EncodedClassLookup.find(52, 104, '\u2503'))
                        .getDeclaredConstructor(HyprBaseAsmActivity.class, HyprAsmInterface.class)
                        .newInstance(this, this);
            } catch (Throwable th) {
                // Reflection wraps a constructor's own failure; rethrowing the cause surfaces the
                // original exception rather than the wrapper.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // The worker receives this activity both as the activity and as the HyprAsmInterface,
            // and runs off the UI thread.
            new Thread(runnable).start();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int requestResult, Intent intent) {
        super.onActivityResult(requestCode, requestResult, intent);
        if (App.isShowDebug(this, -1L) && intent != null) {
            if (intent.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                intent.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            }
        }
        // Marks the result as one to process whether or not an intent or status extra came back.
        getActivityResultData().setProcessActivityResult(true);
    }

    @Override
    public HyprBaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public AsmDataModel getAsmDataModel() {
        return this.dataModel;
    }

    /**
     * The reflectively built object is itself the returned list; it is constructed with this
     * activity.
     */
    @Override
    public List<Version> getAsmSupportedVersions() {
        try {
            List list;
            try {
                list = (List) ((Class<?>) EncodedClassLookup.find(52, 156, '\0'))
                        .getDeclaredConstructor(HyprBaseAsmActivity.class)
                        .newInstance(this);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            return list;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reports support unconditionally; a subclass can override this to check the device.
     */
    @Override
    public boolean isHardwareSupported() {
        return true;
    }

    /**
     * Acts only on Register requests, whose args are cast to RegisterIn; for any other request
     * type the method does nothing.
     */
    @Override
    public void removeAsmToken() {
        try {
            ASMRequest request = getAsmDataModel().getRequest();
            if (request.getRequestType() == Request.Register) {
                RegisterIn registerIn = (RegisterIn) request.getArgs();
                HyprAuthenticator hyprAuthenticator = getAsmDataModel().getAuthenticators()
                        .getHyprAuthenticator(request.getAuthenticatorIndex());
                Object obj;
                try {
                    // The helper is created before the authenticator null check, so it is built
                    // even when no authenticator matches the index.
                    obj = ((Class<?>) EncodedClassIndex.find('\ub386', 249, 32))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // With no authenticator at the request's index there is no AAID, so no removal is
                // attempted.
                if (hyprAuthenticator != null) {
                    try {
                        String userName = getAsmDataModel().getUserName();
                        String appId = registerIn.getAppId();
                        String aaid = hyprAuthenticator.getAaid();
                        // The removal call takes this context plus the user name, app ID and AAID;
                        // a failure inside it, once unwrapped, is caught below if it is an
                        // Exception.
                        try {
                            ((Class<?>) EncodedClassIndex.find('\ub386', 249, 32))
                                    .getMethod("\u02cf", Context.class, String.class, String.class, String.class)
                                    .invoke(obj, this, userName, appId, aaid);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } catch (Exception e) {
                        if (App.isShowDebug(this, -1L)) {
                            Log.e(this.logTag, "removeAsmToken exception", e);
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Must run before the model is read on a fresh launch, since it creates the intent manager and
     * data model when they are null. Only one of the two intent payloads is handled: a "message"
     * extra always returns early, so a completion status message is read only when no "message"
     * extra exists.
     */
    public static void restoreBundle(HyprBaseAsmActivity hyprBaseAsmActivity) throws HyprException {
        try {
            if (hyprBaseAsmActivity.intentManager == null) {
                hyprBaseAsmActivity.intentManager = new AsmIntentManager();
            }
            Intent intent = hyprBaseAsmActivity.getIntent();
            // Starts from an empty persona, which is replaced only when the intent carries a
            // non-null persona extra.
            HyprPersona hyprPersona = new HyprPersona();
            if (intent.hasExtra("INTENT_KEY_PERSONA_DATA")
                    && intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA") != null) {
                hyprPersona = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            }
            // An existing model keeps its persona unless the intent supplied a valid one, so a
            // restored persona is not overwritten by an empty default.
            if (hyprBaseAsmActivity.dataModel == null) {
                hyprBaseAsmActivity.dataModel = new AsmDataModel(hyprBaseAsmActivity, hyprPersona);
            } else if (hyprPersona.isValid()) {
                hyprBaseAsmActivity.dataModel.setPersona(hyprPersona);
            }
            if (App.isShowDebug(hyprBaseAsmActivity, -1L)) {
                hyprBaseAsmActivity.dataModel.getPersona();
            }
            if (intent.hasExtra("message")) {
                String stringExtra = intent.getStringExtra("message");
                // An empty message ends the restore without setting a request on the model.
                if (TextUtils.isEmpty(stringExtra)) {
                    if (App.isShowRelease(hyprBaseAsmActivity, 65601L)) {
                        Log.e(hyprBaseAsmActivity.logTag, "restoreBundle messageExtra was empty");
                    }
                    return;
                }
                String aaidAt;
                Gson gson = new Gson();
                // This first parse uses the raw ASMRequest class only to learn the request type;
                // some cases parse the same JSON again with a full generic type.
                ASMRequest asmRequest = gson.fromJson(stringExtra, ASMRequest.class);
                Request requestType = asmRequest.getRequestType();
                // ordinal-to-case table of the request types
                int[] requestTypeCases = (int[]) ((Class<?>) EncodedClassLookup.find(52, 208, '\uc9aa'))
                        .getDeclaredField("\u02cb").get(null);
                // The table maps each enum ordinal to a case number; an ordinal mapped to any
                // other value reaches the default branch.
                switch (requestTypeCases[requestType.ordinal()]) {
                    // The request is stored as parsed, with no authenticator lookup or user-name
                    // restore.
                    case 1:
                        hyprBaseAsmActivity.dataModel.setRequest(asmRequest);
                        break;

                    case 2: {
                        Type type;
                        try {
                            // The type token object supplies a generic Type so Gson can build the
                            // args as their concrete class, which the first parse cannot do.
                            Object typeToken = ((Class<?>) EncodedClassIndex.find('\0', 281, 52))
                                    .getDeclaredConstructor(HyprBaseAsmActivity.class)
                                    .newInstance(hyprBaseAsmActivity);
                            type = (Type) ((Class<?>) EncodedClassIndex.find('\0', 281, 52))
                                    .getMethod("getType").invoke(typeToken);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        asmRequest = (ASMRequest) gson.fromJson(stringExtra, type);
                        hyprBaseAsmActivity.dataModel.setRequest(asmRequest);
                        // The AAID comes from the authenticator at the request's index; an empty
                        // result skips the save and restore and is only logged.
                        aaidAt = hyprBaseAsmActivity.dataModel.getAaidAt(asmRequest.getAuthenticatorIndex());
                        if (!TextUtils.isEmpty(aaidAt)) {
                            // The user name is taken from the request's RegisterIn args and saved
                            // against the AAID before registrations are restored.
                            hyprBaseAsmActivity.dataModel.saveUserName(hyprBaseAsmActivity,
                                    ((RegisterIn) asmRequest.getArgs()).getUsername(), aaidAt);
                            hyprBaseAsmActivity.dataModel.restoreAppRegistrations(hyprBaseAsmActivity, aaidAt);
                        } else if (App.isShowRelease(hyprBaseAsmActivity, 65601L)) {
                            Log.e(hyprBaseAsmActivity.logTag, "restoreBundle aaid empty");
                        }
                        break;
                    }

                    // Same steps as the case above, except the stored user name is restored for
                    // the AAID instead of taken from the args.
                    case 3: {
                        Type type;
                        try {
                            Object typeToken = ((Class<?>) EncodedClassLookup.find(52, 0, '\ue08d'))
                                    .getDeclaredConstructor(HyprBaseAsmActivity.class)
                                    .newInstance(hyprBaseAsmActivity);
                            type = (Type) ((Class<?>) EncodedClassLookup.find(52, 0, '\ue08d'))
                                    .getMethod("getType").invoke(typeToken);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        asmRequest = (ASMRequest) gson.fromJson(stringExtra, type);
                        hyprBaseAsmActivity.dataModel.setRequest(asmRequest);
                        aaidAt = hyprBaseAsmActivity.dataModel.getAaidAt(asmRequest.getAuthenticatorIndex());
                        if (!TextUtils.isEmpty(aaidAt)) {
                            hyprBaseAsmActivity.dataModel.restoreUserName(hyprBaseAsmActivity, aaidAt);
                            hyprBaseAsmActivity.dataModel.restoreAppRegistrations(hyprBaseAsmActivity, aaidAt);
                        } else if (App.isShowRelease(hyprBaseAsmActivity, 65601L)) {
                            Log.e(hyprBaseAsmActivity.logTag, "restoreBundle aaid empty");
                        }
                        break;
                    }

                    // Identical in effect to the previous case, but parsed with a different
                    // generic type.
                    case 4: {
                        Type type;
                        try {
                            Object typeToken = ((Class<?>) EncodedClassLookup.find(52, 52, '\0'))
                                    .getDeclaredConstructor(HyprBaseAsmActivity.class)
                                    .newInstance(hyprBaseAsmActivity);
                            type = (Type) ((Class<?>) EncodedClassLookup.find(52, 52, '\0'))
                                    .getMethod("getType").invoke(typeToken);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        asmRequest = (ASMRequest) gson.fromJson(stringExtra, type);
                        hyprBaseAsmActivity.dataModel.setRequest(asmRequest);
                        aaidAt = hyprBaseAsmActivity.dataModel.getAaidAt(asmRequest.getAuthenticatorIndex());
                        if (!TextUtils.isEmpty(aaidAt)) {
                            hyprBaseAsmActivity.dataModel.restoreUserName(hyprBaseAsmActivity, aaidAt);
                            hyprBaseAsmActivity.dataModel.restoreAppRegistrations(hyprBaseAsmActivity, aaidAt);
                        } else if (App.isShowRelease(hyprBaseAsmActivity, 65601L)) {
                            Log.e(hyprBaseAsmActivity.logTag, "restoreBundle aaid empty");
                        }
                        break;
                    }

                    // These two cases reuse the first parse as-is, then restore the user name and
                    // registrations for the authenticator's AAID.
                    case 5:
                    case 6:
                        hyprBaseAsmActivity.dataModel.setRequest(asmRequest);
                        aaidAt = hyprBaseAsmActivity.dataModel.getAaidAt(asmRequest.getAuthenticatorIndex());
                        if (!TextUtils.isEmpty(aaidAt)) {
                            hyprBaseAsmActivity.dataModel.restoreUserName(hyprBaseAsmActivity, aaidAt);
                            hyprBaseAsmActivity.dataModel.restoreAppRegistrations(hyprBaseAsmActivity, aaidAt);
                        } else if (App.isShowRelease(hyprBaseAsmActivity, 65601L)) {
                            Log.e(hyprBaseAsmActivity.logTag, "restoreBundle aaid empty");
                        }
                        break;

                    default:
                        if (App.isShowRelease(hyprBaseAsmActivity, 65601L)) {
                            Log.e(hyprBaseAsmActivity.logTag, "restoreBundle invalid requestType:" + requestType);
                        }
                        // Nulling the request makes the debug step below return early for an
                        // unknown type.
                        asmRequest = null;
                        break;
                }
                // The JSON form is built only in debug builds and its result is not kept; a
                // JSONException just ends the method.
                if (asmRequest == null || !App.isShowDebug(hyprBaseAsmActivity, -1L)) {
                    return;
                }
                try {
                    asmRequest.getJsonObject();
                } catch (JSONException e2) {
                    return;
                }
                return;
            }
            if (intent.hasExtra("INTENT_KEY_COMP_STATUS_MESSAGE")) {
                String stringExtra = intent.getStringExtra("INTENT_KEY_COMP_STATUS_MESSAGE");
                if (!TextUtils.isEmpty(stringExtra)) {
                    try {
                        CompletionStatusMessage completionStatusMessage = new Gson()
                                .fromJson(stringExtra, CompletionStatusMessage.class);
                        // A null parse or an invalid message is logged in debug builds and leaves
                        // the model unchanged.
                        if (completionStatusMessage == null) {
                            if (App.isShowDebug(hyprBaseAsmActivity, -1L)) {
                                Log.e(hyprBaseAsmActivity.logTag, "restoreBundle completionStatusMessage was null");
                            }
                            return;
                        }
                        if (!completionStatusMessage.isValid()) {
                            if (App.isShowDebug(hyprBaseAsmActivity, -1L)) {
                                Log.e(hyprBaseAsmActivity.logTag, "restoreBundle completionStatusMessage completionStatusMessage not valid: " + completionStatusMessage.toString());
                            }
                            return;
                        }
                        // The status is stored for any valid message; the registration and
                        // user-name restore that follow apply only when it reports a Register
                        // request.
                        hyprBaseAsmActivity.dataModel.setCompletionStatus(completionStatusMessage);
                        if (!completionStatusMessage.getRequestType().equals(Request.Register.name())) {
                            return;
                        }
                        hyprBaseAsmActivity.dataModel.restoreAppRegistrations(hyprBaseAsmActivity, completionStatusMessage.getAaid());
                        hyprBaseAsmActivity.dataModel.restoreUserName(hyprBaseAsmActivity, completionStatusMessage.getAaid());
                        // Key IDs for the message's app are loaded only when the status code is
                        // 1000.
                        if (completionStatusMessage.getStatusCode() == 1000) {
                            hyprBaseAsmActivity.dataModel.setKeyIds(hyprBaseAsmActivity.getAsmDataModel().getKeyIdsForApp(completionStatusMessage.getAppId()));
                        }
                    } catch (Exception e3) {
                        if (App.isShowDebug(hyprBaseAsmActivity, -1L)) {
                            Log.e(hyprBaseAsmActivity.logTag, "restoreBundle comp status error", e3);
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
