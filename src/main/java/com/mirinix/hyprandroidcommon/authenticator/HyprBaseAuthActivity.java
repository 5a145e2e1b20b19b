/*
 * An abstract Activity base for authenticator UI screens that reads a TLV command from the
 * launching intent, parses it for the authenticator matching the subclass's AAID, and then opens
 * that authenticator's UI, finishes at once, or passes on a result that was stored earlier. In
 * onActivityResume, a non-launch activity shows a spinner and hands its work to a runnable, built
 * by reflection, on a new thread. The launch activity restores its data, stores the parsed TLV in
 * the data model, and branches on the tag command. When the started UI returns, onActivityResult
 * keeps its HyprAuthUiResult, so the next resume finishes with it instead of branching again.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Intent;
import android.os.Bundle;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.asm.ClassDecoder;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult.TlvRunnableAction;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult.ResolveAction;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult.StatusType;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

/**
 * This class handles expectations between Authenticator, User Agent when in
 * TLV message processing for Auth UI activities
 */
abstract public class HyprBaseAuthActivity extends HyprBaseActivity {

    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    /**
     * Holds the result that onActivityResult read from the UI activity; it is null if that extra
     * deserialized to null.
     */
    private HyprAuthUiResult authUiResult;
    /**
     * Set only in onActivityResult; once true, onActivityResume finishes with authUiResult instead
     * of starting the UI again.
     */
    private boolean authUiResultFlag = false;
    /**
     * When true, onActivityResume returns right after the super call, before the default status or
     * any TLV work.
     */
    private boolean permissionsFailed = false;
    private boolean permissionsCheck = false;

    /* Base Abstracts */

    /**
     * lets the calling layer restore its own bundle if needed
     *
     * @param savedInstanceState the saved state
     */
    abstract protected void restoreBundle(Bundle savedInstanceState);

    /**
     * restores the data of the calling layer before TLV processing
     */
    abstract public void restoreDb();

    abstract public void onResumeSteadyState();

    /**
     * in order to run TLV commands, need to have the AAID that started the
     * selected dialog
     *
     * @return String - AAID that launched the calling dialog
     */
    abstract protected String getAaid();

    /**
     * @return true if this is the launch activity for the client layer
     */
    abstract protected boolean isLaunchActivity();

    /* API */

    public HyprBaseActivity getBaseActivity() {
        return this;
    }

    public boolean isPermissionsFailed() {
        return permissionsFailed;
    }

    public void setPermissionsFailed(boolean isPermissionsFailed) {
        this.permissionsFailed = isPermissionsFailed;
    }

    public boolean isPermissionsCheck() {
        return permissionsCheck;
    }

    public void setPermissionsCheck(boolean isPermissionsCheck) {
        this.permissionsCheck = isPermissionsCheck;
    }

    /**
     * override this method to supply this client's own instance of
     * HyprBaseAsmAuthenticators.
     *
     * @return HyprBaseAsmAuthenticators
     */
    protected abstract HyprBaseAsmAuthenticators getAsmAuthenticators();

    /* Data Model */

    public abstract HyprBaseAuthDataModel getAuthDataModel();

    /**
     * Both failure paths finish with result 10012 and TLV status 1. finishWithStatus only starts a
     * thread and returns, so the caller must stop when this returns false.
     *
     * @return true if the base TLV was set
     */
    protected boolean setBaseTlv(TlvProcessor baseTlvProcessor, byte[] tlvData) {
        // The authenticator is looked up by the subclass's AAID; if none matches, the failure path
        // runs.
        HyprAuthenticator authenticator = getAsmAuthenticators().getHyprAuthenticatorFromAaid(getAaid());
        if (authenticator != null) {
            // The parser gets the raw bytes, the AAID, and the user name and persona from the data
            // model; a null result is treated as a failure.
            BaseTlv baseTlv = baseTlvProcessor.processTlvCommand(
                    this,
                    tlvData,
                    getAaid(),
                    getAuthDataModel().getHyprAuthUserData().getUserName(),
                    authenticator,
                    getAuthDataModel().getHyprPersona());
            if (baseTlv != null) {
                // The parsed TLV is stored on the user data before success is reported.
                getAuthDataModel().getHyprAuthUserData().setBaseTlv(baseTlv);
                return true;
            } else {
                finishWithStatus(10012,
                        (short) 1,
                        new HyprStatusResult(StatusType.FIDO_AUTHENTICATOR_TLV,
                                1,
                                "setBaseTlv baseTlv was null",
                                4010,
                                getString(R.string.hypr_error_display_operation_failed),
                                ResolveAction.CONTACT_SUPPORT),
                        null);
            }
        } else {
            finishWithStatus(10012,
                    (short) 1,
                    new HyprStatusResult(StatusType.FIDO_AUTHENTICATOR_TLV,
                            1,
                            "setBaseTlv authenticator was null",
                            4010,
                            getString(R.string.hypr_error_display_operation_failed),
                            ResolveAction.CONTACT_SUPPORT),
                    null);
        }
        // Reached only after a failure path has started its finishing thread.
        return false;
    }

    /* Flow */

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        if (permissionsFailed) {
            return;
        }

        // The default status is set before any of the returns below, with type
        // FIDO_AUTHENTICATOR_TLV and code 5.
        setDefaultIntentStatus(StatusType.FIDO_AUTHENTICATOR_TLV, 5);

        //Check if the app is backgrounded
        try {
            // Stops the flow if the app is in the background; handleHyprException reports the
            // error.
            HyprException.throwIfBackgrounded(this);
        } catch (HyprException e) {
            handleHyprException(e);
            return;
        }

        // Non-launch screens don't read the intent here; their work runs on a separate thread so
        // the UI thread stays free while the spinner shows.
        if (!isLaunchActivity()) {
            displaySpinner(R.layout.hypr_common_view_progress_spinner);

            Runnable threadRunner = null;

            // the resume runnable is resolved through an encoded class reference
            try {
                Class<?> runnableClass = (Class<?>) ClassDecoder.decode(63, 486, '\0');
                // The runnable class must have a constructor that takes a single
                // HyprBaseAuthActivity.
                threadRunner = (Runnable) runnableClass.getDeclaredConstructor(HyprBaseAuthActivity.class)
                        .newInstance(this);
            } catch (Throwable th) {
                // Reflection wraps constructor errors, so the cause is rethrown unchecked when
                // there is one; otherwise the reflection error itself is rethrown.
                Throwable cause = th.getCause();
                if (cause != null) throw sneakyThrow(cause);
                else throw sneakyThrow(th);
            }

            new Thread(threadRunner).start();

        } else {
            // Restoring comes first because setBaseTlv reads the user name and persona from the
            // data model.
            restoreDb();

            Intent intent = getIntent();
            // Without the TLV extra, resume does nothing further on this path.
            if (intent.hasExtra("INTENT_KEY_TLV")) {
                TlvProcessor baseTlvProcessor = new TlvProcessor();
                byte[] tlvData = intent.getByteArrayExtra("INTENT_KEY_TLV");

                // setBaseTlv has already started the failure finish, so returning stops the code
                // from branching on a command that could not be parsed.
                if (!setBaseTlv(baseTlvProcessor, tlvData)) {
                    return;
                }

                App.isShowDebug(this, -1L);

                if (!authUiResultFlag) {
                    // For example, tag 13316 finishes right away with result 10011, TLV status 0
                    // and action DEREG. Tags 13313 to 13315 and 13318 open the authenticator UI.
                    // Any other tag fails with TLV status 6.
                    switch (baseTlvProcessor.getTagCommand(tlvData)) {
                        case 13313:
                        case 13314:
                        case 13315:
                        case 13318:
                            HyprPersona hyprPersona = getAuthDataModel().getHyprPersona();
                            HyprAuthenticator authenticator = getAsmAuthenticators().getHyprAuthenticatorFromAaid(getAaid());
                            if (authenticator != null) {
                                // The new intent copies the authenticator's UI intent and adds the
                                // raw TLV; the persona is added only when it is valid.
                                Intent uiIntent = new Intent(authenticator.getActivityUiIntent(this));
                                uiIntent.putExtra("INTENT_KEY_TLV", tlvData);
                                if (hyprPersona.isValid()) {
                                    uiIntent.putExtra("INTENT_KEY_PERSONA_DATA", hyprPersona);
                                }

                                // Checked again just before the launch, so an app that went to the
                                // background while parsing does not start the UI.
                                try {
                                    HyprException.throwIfBackgrounded(this);
                                } catch (HyprException e) {
                                    handleHyprException(e);
                                    return;
                                }

                                // The reply is handled by onActivityResult, which does not check
                                // the request code 11010.
                                startActivityForResult(uiIntent, 11010);
                            }
                            break;
                        case 13316:
                            finishWithStatus(10011,
                                    (short) 0,
                                    new HyprStatusResult(StatusType.FIDO_AUTHENTICATOR_TLV),
                                    TlvRunnableAction.DEREG);
                            break;
                        default:
                            finishWithStatus(10012,
                                    (short) 6,
                                    new HyprStatusResult(StatusType.FIDO_AUTHENTICATOR_TLV,
                                            6,
                                            "Invalid tlv cmd",
                                            4010,
                                            getString(R.string.hypr_error_display_operation_failed),
                                            ResolveAction.CONTACT_SUPPORT),
                                    null);
                            break;
                    }
                } else {
                    App.isShowDebug(this, -1L);

                    if (authUiResult != null) {
                        App.isShowDebug(this, -1L);
                        finishWithStatus(authUiResult.getResultCode(),
                                authUiResult.getTlvStatus(),
                                authUiResult.getHyprStatusResult(),
                                authUiResult.getTlvRunnableAction());
                    } else {
                        finishWithStatus(10012,
                                (short) 1,
                                new HyprStatusResult(StatusType.FIDO_AUTHENTICATOR_TLV,
                                        1,
                                        "onResumeCreateTlvAuthUiActivityResult mHyprAuthUiResult was null",
                                        4010,
                                        getString(R.string.hypr_error_display_operation_failed),
                                        ResolveAction.CONTACT_SUPPORT),
                                null);
                    }
                }
            }
        }
    }

    private void finishWithStatus(int resultCode, short tlvStatus, HyprStatusResult hyprStatusResult, TlvRunnableAction tlvRunnableAction) {
        // Every status passed in is stamped with the current AAID, including those on the success
        // path.
        hyprStatusResult.setFailedAaid(getAaid());

        Runnable threadRunner = null;

        // the finishing runnable is resolved through an encoded class reference
        try {
            // The constructor arguments must match this order: activity, status, TLV status,
            // result code, action. Note that the result code and TLV status are swapped relative
            // to this method's parameters.
            Class<?> runclass = (Class<?>) AuthClassDecoder.decode(0, '\uc3c2', 63);
            Object filterobj = runclass.getDeclaredConstructor(HyprBaseAuthActivity.class,
                    HyprStatusResult.class, short.class, int.class, TlvRunnableAction.class)
                    .newInstance(this, hyprStatusResult, tlvStatus, resultCode, tlvRunnableAction);
            threadRunner = (Runnable) filterobj;
        } catch (Throwable hey) {
            Throwable objv = hey.getCause();
            if (objv != null) throw sneakyThrow(objv);
            else throw sneakyThrow(hey);
        }

        // Returns as soon as the thread starts, which is why callers must stop their own flow
        // right after calling.
        new Thread(threadRunner).start();
    }

    /**
     * Puts 10012 both in the HyprAuthUiResult and as the activity result, then finishes, so the
     * launching activity's onActivityResult receives it.
     */
    public void finishFail(short statusCode, HyprStatusResult hyprStatusResult, TlvRunnableAction action) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_AUTH_UI_RESULT", new HyprAuthUiResult(
                10012,
                statusCode,
                hyprStatusResult,
                action));
        setResult(10012, intent);
        finish();
    }

    /**
     * Wraps code 10011 with TLV status 0 and a plain FIDO_AUTHENTICATOR_TLV status. The outer
     * result code is 10012, as in finishFail, and the launch activity reads the wrapped result
     * rather than that code.
     */
    public void finishSuccess(TlvRunnableAction action) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_AUTH_UI_RESULT", new HyprAuthUiResult(
                10011,
                (short) 0,
                new HyprStatusResult(StatusType.FIDO_AUTHENTICATOR_TLV),
                action));
        setResult(10012, intent);
        finish();
    }

    /**
     * Same as the overload above, but uses a status supplied by the caller.
     */
    public void finishSuccess(HyprStatusResult hyprStatusResult, TlvRunnableAction action) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_AUTH_UI_RESULT", new HyprAuthUiResult(
                10011,
                (short) 0,
                hyprStatusResult,
                action));
        setResult(10012, intent);
        finish();
    }

    /* Final activity result processing */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If this is not the launch activity, or the reply has no auth UI result, the result code
        // and any HyprStatusResult extra are forwarded upward and this activity finishes, so a
        // chain of screens unwinds to the launch activity.
        if (!isLaunchActivity() || data == null ||
                !data.hasExtra("INTENT_KEY_AUTH_UI_RESULT")) {

            Intent intent = new Intent();
            if (data != null &&
                    data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                HyprStatusResult hyprStatusResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
                App.isShowDebug(this, -1L);
                intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
            }
            setResult(resultCode, intent);
            finish();
        } else {
            // The launch activity does not finish here; the resume flow finishes later, when it
            // sees the flag.
            authUiResultFlag = true;
            authUiResult = (HyprAuthUiResult) data.getSerializableExtra("INTENT_KEY_AUTH_UI_RESULT");
            App.isShowDebug(this, -1L);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as RuntimeException at each call site, checked exceptions escape
        // without being declared; the return type lets callers write throw so the compiler knows
        // the branch ends.
        throw (T) thrown;
    }
}
