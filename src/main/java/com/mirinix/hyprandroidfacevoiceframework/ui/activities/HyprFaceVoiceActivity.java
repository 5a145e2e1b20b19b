/*
 * Hosts the face and voice authenticator screens and decides which enroll, verify or confirmation
 * fragment fills the single fragment_face_voice_activity container. restoreDb reads the persona,
 * AAID, mode value and an optional TLV command from the launching intent into a DataModel, and
 * every later decision reads back through that model. The static permission helpers check camera
 * and microphone access and either call showAuthFragment at once or start a system request whose
 * answer arrives in onRequestPermissionsResult. The permissionsCheck flag links these steps: the
 * request helpers set it, the result callback clears it, and errorOnBackgroundApp reads it.
 * Enrollment outcomes come back through onActivityResult, and the retryRequested flag carries a
 * failed attempt into the next showAuthFragment call.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.BaseTlv;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthActivity;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.authenticator.TlvProcessor;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.TransactionConfirmation;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionBaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprUiType;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.model.DataModel;
import com.mirinix.hyprandroidfacevoiceframework.model.data.HyprAsmAuthenticators;
import com.mirinix.hyprandroidfacevoiceframework.model.data.ResourceLoader;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.acceptauthentication.AcceptAuthenticationFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.accepttransaction.AcceptTransactionFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.enroll.HyprEnrollFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.verify.HyprVerifyFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceenroll.HyprVoiceEnrollFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceverify.HyprVoiceVerifyFragment;

/**
 * Every fragment this activity adds goes into R.id.fragment_face_voice_activity, so a layout used
 * here must provide that container.
 */
public class HyprFaceVoiceActivity extends HyprBaseAuthActivity implements HyprFaceVoiceActivityInterface {

    /**
     * The log tag is built from the runtime class, so a subclass logs under its own simple name
     * with the same prefix.
     */
    private final String logTag = "HYPR_FV_" + this.getClass().getSimpleName();

    /**
     * Request code matched in onActivityResult; results carrying any other code only reach the
     * superclass.
     */
    public static final int HYPR_FACE_VOICE_ACT_REQ_CODE = 21020;
    /**
     * Built in restoreDb and written to the saved-state bundle. getAaid, getDataModel and every
     * mode check read through it, so it must be set before any of them runs.
     */
    private DataModel dataModel;

    /**
     * Set when an enrollment result comes back without RESULT_OK and cleared by restoreDb.
     * showAuthFragment consumes it once, turning the next non-registration attempt into a
     * TRY_AGAIN failure.
     */
    private boolean retryRequested = false;

    /**
     * Returns the data model of the given activity.
     */
    public static DataModel dataModelOf(HyprFaceVoiceActivity activity) {
        // Returns the same field as getDataModel, so it is null until restoreDb has run on that
        // activity.
        return activity.dataModel;
    }

    /**
     * Rebuilds the activity state from the intent and resets the retry and permission-failure
     * flags. The steps are ordered: the AAID must be stored in the model before the TLV is
     * processed, because getAaid reads it back from there.
     */
    @Override
    public void restoreDb() {
        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
        final Intent intent = this.getIntent();

        // The persona falls back to a fresh HyprPersona unless the extra is present, non-null and
        // reports isValid, so an invalid persona passed in is silently replaced.
        HyprPersona hyprPersona = new HyprPersona();
        if (intent.hasExtra("INTENT_KEY_PERSONA_DATA")) {
            if (!(intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA") == null)) {
                HyprPersona sPersona = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
                if (sPersona.isValid()) {
                    hyprPersona = sPersona;
                }
            }
        }

        // A missing or empty AAID extra keeps this built-in default. The same value then goes into
        // both the DataModel constructor and the face/voice data.
        String aaid = "0045#0030";
        if (intent.hasExtra("INTENT_KEY_AAID")) {
            if (!TextUtils.isEmpty(intent.getStringExtra("INTENT_KEY_AAID"))) {
                aaid = intent.getStringExtra("INTENT_KEY_AAID");
            }
        }

        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
        // The model is created only after the persona and AAID are settled, because both are
        // passed into its constructor.
        dataModel = new DataModel(this, hyprPersona, aaid);

        if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
            dataModel.getHyprPersona();
        }

        // This must come before the TLV block, since getAaid and the authenticator lookup below
        // read the AAID back from this stored value.
        dataModel.getFaceVoiceData().setFaceVoiceAaid(this, aaid);
        if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
            getAaid();
        }

        // With no modes extra the stored mode is 3. It is neither the face value (2) nor the voice
        // value (1), so the fragment builders take their fallback branch for it. If the extra is
        // present, getIntExtra still supplies 3 when the stored value is not an int.
        if (!intent.hasExtra("INTENT_KEY_MODES")) {
            dataModel.getFaceVoiceData().setFaceVoiceModes(this, 3);
            if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
                Log.e(logTag, "restoreBundle aaid not supplied, using DEFAULT_MODES");
            }
        } else {
            final int modes = intent.getIntExtra("INTENT_KEY_MODES", 3);
            dataModel.getFaceVoiceData().setFaceVoiceModes(this, modes);
        }

        // Without a TLV extra nothing here touches the base TLV or the registration flag, so both
        // keep whatever the freshly built model holds.
        if (intent.hasExtra("INTENT_KEY_TLV")) {
            byte[] rawTlv = intent.getByteArrayExtra("INTENT_KEY_TLV");
            TlvProcessor tlvProcessor = new TlvProcessor();
            // The authenticator is looked up by the AAID just stored. An AAID this set does not
            // know gives null and takes the failure branch below.
            HyprAuthenticator hyprAuthenticator = new HyprAsmAuthenticators().getHyprAuthenticatorFromAaid(this.getAaid());
            if (hyprAuthenticator != null) {
                BaseTlv baseTlv = tlvProcessor.processTlvCommand(this, rawTlv, this.getAaid(), dataModel.getHyprAuthUserData().getUserName(), hyprAuthenticator, dataModel.getHyprPersona());
                if (baseTlv != null) {
                    dataModel.getHyprAuthUserData().setBaseTlv(baseTlv);
                    // A registration TLV overwrites the stored user name with the TLV's and marks
                    // a registration attempt, which later sends showAuthFragment to the enroll
                    // path. Any other operation clears the flag so the verify path is used.
                    if (baseTlv.getOperation() == Operation.Reg) {
                        dataModel.getHyprAuthUserData().setUserName(this, baseTlv.getUsername());
                        dataModel.getHyprAuthUserData().setRegAttempt(true);
                    } else {
                        dataModel.getHyprAuthUserData().setRegAttempt(false);
                    }
                } else {
                    if (App.isShowRelease(this, 65553L)) {
                        Log.e(logTag, "baseTlv was null");
                    }
                }
            } else {
                if (App.isShowRelease(this, 65553L)) {
                    Log.e(logTag, "authenticator was null");
                }
                // The runnable's class comes from ResourceLoader and is built by reflection with
                // this activity as its only constructor argument, then posted to the UI thread. A
                // reflection failure is rethrown unchecked, preferring its cause, which is the
                // constructor's own exception when the constructor threw.
                Runnable runnable;
                try {
                    runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(149, 76, '\ub503'))
                            .getDeclaredConstructor(HyprFaceVoiceActivity.class).newInstance(this);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    throw sneakyThrow(cause != null ? cause : reflectionError);
                }
                runOnUiThread(runnable);
            }
        }

        // Both flags are reset on every restore, so a retry or permission failure from an earlier
        // state never carries over into a newly read intent.
        retryRequested = false;
        setPermissionsFailed(false);

        if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
            dataModel.getHyprAuthUserData().isRegAttempt();
            dataModel.getHyprAuthUserData().isEnrolled();
            dataModel.getHyprAuthUserData().getUserName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both enter and exit use the same no-animation resource, so the activity appears without
        // a transition.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        this.setContentView(R.layout.hypr_activity_face_voice);
        // restoreBundle is empty in this class, so this call leaves the state as it was.
        restoreBundle(savedInstanceState);
    }

    /**
     * Runs the same reflective construction pattern as restoreDb, but uses the two-argument
     * constructor and passes this activity as both the HyprFaceVoiceActivity and the Activity
     * argument. Failures are rethrown unchecked.
     */
    @Override
    public void onResumeSteadyState() {
        Runnable runnable;
        try {
            runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(73, 76, '\0'))
                    .getDeclaredConstructor(HyprFaceVoiceActivity.class, Activity.class).newInstance(this, this);
        } catch (Throwable reflectionError) {
            Throwable cause = reflectionError.getCause();
            throw sneakyThrow(cause != null ? cause : reflectionError);
        }
        runOnUiThread(runnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The whole model goes in as a Serializable before the superclass saves its own state.
        // Nothing in this class reads DATA_MODEL_KEY back, because restoreBundle is empty.
        outState.putSerializable("DATA_MODEL_KEY", dataModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved bundle is passed on to restoreBundle, which does nothing here.
        restoreBundle(savedInstanceState);
    }

    /**
     * Picks the next screen in a fixed priority. A registration attempt always goes to enroll,
     * even if a retry is pending. A pending retry then ends the flow with a TRY_AGAIN failure.
     * After that come the two confirmation screens, and verify comes last.
     */
    private void showAuthFragment() {
        if (dataModel.getHyprAuthUserData().isRegAttempt()) {
            App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
            createEnrollFragment();
        } else if (retryRequested) {
            // The flag is cleared before finishFail, so the failure is reported only once for each
            // failed enrollment result.
            retryRequested = false;
            this.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, getString(R.string.hypr_error_display_fv_auth), 12010, getString(R.string.hypr_error_display_fv_auth), HyprStatusResult.ResolveAction.TRY_AGAIN), HyprAuthUiResult.TlvRunnableAction.NONE);
        } else {
            if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
                this.hasTransactionText();
                this.isAcceptAuthenticationEnabled();
                this.getDataModel().getHyprPersona().getExtraData().isFirstAuthVerify();
            }

            // The accept-authentication screen needs no transaction text, the option left enabled,
            // and the persona's first-auth-verify flag. If any of these fails, control moves on to
            // the transaction check and then to verify.
            if ((!hasTransactionText()) && isAcceptAuthenticationEnabled()
                    && getDataModel().getHyprPersona().getExtraData().isFirstAuthVerify()) {
                AcceptAuthenticationFragment fragment = AcceptAuthenticationFragment.newInstance(new BaseFragmentData());
                this.addFragmentUniqueByResId(R.id.fragment_face_voice_activity, fragment);
            } else if (hasTransactionText() && isAcceptTransactionEnabled()
                    && getDataModel().getHyprPersona().getExtraData().isFirstAuthVerify()) {
                // hasTransactionText already proved this TLV non-null, so the null branch below is
                // reached only if the model's TLV changes between the two reads.
                BaseTlv baseTlv = getDataModel().getHyprAuthUserData().getBaseTlv();
                if (baseTlv != null) {
                    String amount = "";
                    String text = baseTlv.getTransContentText(this);
                    String type = "";
                    // The content text is parsed as TransactionConfirmation JSON. If parsing or
                    // field access throws, amount and type stay empty and text keeps the raw
                    // content, so the screen still shows something.
                    try {
                        Gson gson = new Gson();
                        TransactionConfirmation transactionConfirmation = gson.fromJson(text, TransactionConfirmation.class);
                        amount = transactionConfirmation.getAmount();
                        text = transactionConfirmation.getText();
                        type = transactionConfirmation.getType();
                    } catch (Exception e) {
                        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                    }

                    // The three values are passed in the order amount, type, text.
                    AcceptTransactionFragment fragment = AcceptTransactionFragment.newInstance(new HyprAcceptTransactionBaseFragmentData(amount, type, text));
                    this.addFragmentUniqueByResId(R.id.fragment_face_voice_activity, fragment);
                } else {
                    if (App.isShowRelease(this, 65553L)) {
                        Log.e(logTag, "cAAF baseTlv null");
                    }
                    this.finish();
                }
            } else {
                App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                // This branch is also taken when a confirmation screen would apply but its option
                // is set to false, or when the persona is not on its first verify.
                createVerifyFragment();
            }
        }
    }

    /**
     * Whether the current TLV carries non-empty transaction content text.
     */
    private boolean hasTransactionText() {
        // Reads the TLV stored by restoreDb. Returns false with no TLV, and also when the content
        // text is null or empty.
        BaseTlv baseTlv = getDataModel().getHyprAuthUserData().getBaseTlv();
        if (baseTlv == null) {
            return false;
        }

        String transContentText = baseTlv.getTransContentText(this);
        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
        return !TextUtils.isEmpty(transContentText);
    }

    /**
     * Chooses the enroll fragment from the stored mode: 2 uses the face/voice override class, 1
     * uses the voice override class, and any other value, such as the default 3, logs and posts
     * the reflectively built runnable. Override classes are created by Class.forName and
     * newInstance, so each needs an accessible no-argument constructor.
     */
    protected void createEnrollFragment() {
        try {
            // Each comparison rereads the mode from the model rather than caching it. With mode 2
            // the first test fails, and execution goes straight to the face/voice branch.
            if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) != 2) {
                if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) != 1) {
                    if (App.isShowRelease(this, 65553L)) {
                        Log.e(logTag, "createEnrollFragment Combined Face/Voice UI doesn't exist yet");
                    }
                    Runnable runnable;
                    try {
                        runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(149, 76, '\ub503'))
                                .getDeclaredConstructor(HyprFaceVoiceActivity.class).newInstance(this);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        throw sneakyThrow(cause != null ? cause : reflectionError);
                    }
                    runOnUiThread(runnable);
                } else {
                    String className = this.getResources().getString(R.string.hypr_voice_enroll_fragment_class_override);
                    App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                    // A class that loads but is not a HyprVoiceEnrollFragment throws
                    // ClassCastException. That exception is not in the catch list below, so it
                    // propagates out instead of reaching the fallback.
                    HyprVoiceEnrollFragment hyprVoiceEnrollFragment = (HyprVoiceEnrollFragment) Class.forName(className).newInstance();
                    this.addFragmentUniqueByResId(R.id.fragment_face_voice_activity, hyprVoiceEnrollFragment);
                }
            } else {
                String className = this.getResources().getString(R.string.hypr_face_voice_enroll_fragment_class_override);
                App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                // addFragmentUniqueByResId is used here, while createVerifyFragment uses the
                // clear-then-add variant.
                HyprEnrollFragment hyprEnrollFragment = (HyprEnrollFragment) Class.forName(className).newInstance();
                this.addFragmentUniqueByResId(R.id.fragment_face_voice_activity, hyprEnrollFragment);
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // Reached when an override class is missing, inaccessible or cannot be instantiated.
            // The recovery below chooses built-in fragments by UI type.
            if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
                this.getString(R.string.hypr_face_voice_enroll_fragment_class_override);
            }

            // Switch mapping of the UI type, read by reflection
            int uiTypeMapping;
            // Reads an int array from a static field of a reflectively loaded class and indexes it
            // by the UI type's ordinal. getUiType always returns Default, so the same entry is
            // used each time.
            try {
                uiTypeMapping = ((int[]) ((Class<?>) ResourceLoader.invokeFactory(225, 76, '\0'))
                        .getDeclaredField("\u02ca").get(null))[this.getUiType().ordinal()];
            } catch (ReflectiveOperationException lookupError) {
                throw sneakyThrow(lookupError);
            }

            // Any mapping value other than 1 falls back to the built-in fragments for modes 2 and
            // 1, created with empty BaseFragmentData. Any other mode takes the runnable path.
            if (uiTypeMapping != 1) {
                if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) == 2) {
                    this.addFragmentUniqueByResId(R.id.fragment_face_voice_activity, HyprEnrollFragment.newInstance(new BaseFragmentData()));
                } else if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) == 1) {
                    this.addFragmentUniqueByResId(R.id.fragment_face_voice_activity, HyprVoiceEnrollFragment.newInstance(new BaseFragmentData()));
                } else {
                    if (App.isShowRelease(this, 65553L)) {
                        Log.e(logTag, "createEnrollFragment Combined Face/Voice UI doesn't exist yet");
                    }
                    Runnable runnable;
                    try {
                        runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(149, 76, '\ub503'))
                                .getDeclaredConstructor(HyprFaceVoiceActivity.class).newInstance(this);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        throw sneakyThrow(cause != null ? cause : reflectionError);
                    }
                    runOnUiThread(runnable);
                }
            } else if ((this.getBaseActivity() != null)) {
                // When the mapping is 1, this only logs; no fragment is added and no runnable is
                // posted, so the container stays as it was.
                if (App.isShowRelease(this, 65553L)) {
                    Log.e(logTag, "createEnrollFragment Legacy UI mode not supported anymore.");
                }
            }
        }
    }

    /**
     * Works like createEnrollFragment, but clears the container before adding. When the TLV
     * carries transaction text, it loads the transaction variants, cast only to HyprBaseFragment,
     * so any HyprBaseFragment subclass is accepted.
     */
    @Override
    public void createVerifyFragment() {
        try {
            // Without transaction text, mode 2 goes to the face/voice verify class, mode 1 to the
            // voice verify class, and any other mode to the runnable.
            if (!hasTransactionText()) {
                if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) != 2) {
                    if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) != 1) {
                        if (App.isShowRelease(this, 65553L)) {
                            Log.e(logTag, "createCustomVerifyFragment Combined Face/Voice UI doesn't exist yet");
                        }
                        Runnable runnable;
                        try {
                            runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(149, 76, '\ub503'))
                                    .getDeclaredConstructor(HyprFaceVoiceActivity.class).newInstance(this);
                        } catch (Throwable reflectionError) {
                            Throwable cause = reflectionError.getCause();
                            throw sneakyThrow(cause != null ? cause : reflectionError);
                        }
                        runOnUiThread(runnable);
                    } else {
                        String className = this.getResources().getString(R.string.hypr_voice_verify_fragment_class_override);
                        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                        HyprVoiceVerifyFragment hyprVoiceVerifyFragment = (HyprVoiceVerifyFragment) Class.forName(className).newInstance();
                        // Clearing first means a verify screen replaces whatever is already in the
                        // container, for example a confirmation screen shown earlier.
                        this.clearThenAddFragmentUniqueByResId(R.id.fragment_face_voice_activity, hyprVoiceVerifyFragment);
                    }
                } else {
                    String className = this.getResources().getString(R.string.hypr_face_voice_verify_fragment_class_override);
                    App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                    HyprVerifyFragment hyprVerifyFragment = (HyprVerifyFragment) Class.forName(className).newInstance();
                    this.clearThenAddFragmentUniqueByResId(R.id.fragment_face_voice_activity, hyprVerifyFragment);
                }
            } else {
                // With transaction text, the mode tests are written differently, but the mapping
                // is the same: 2 face/voice, 1 voice, anything else the runnable.
                if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) != 2) {
                    if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) == 1) {
                        String className = this.getResources().getString(R.string.hypr_voice_transaction_verify_fragment_class_override);
                        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                        HyprBaseFragment hyprVoiceVerifyFragment = (HyprBaseFragment) Class.forName(className).newInstance();
                        this.clearThenAddFragmentUniqueByResId(R.id.fragment_face_voice_activity, hyprVoiceVerifyFragment);
                    } else {
                        if (App.isShowRelease(this, 65553L)) {
                            Log.e(logTag, "createCustomTransactionVerifyFragment Combined Face/Voice UI doesn't exist yet");
                        }
                        Runnable runnable;
                        try {
                            runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(149, 76, '\ub503'))
                                    .getDeclaredConstructor(HyprFaceVoiceActivity.class).newInstance(this);
                        } catch (Throwable reflectionError) {
                            Throwable cause = reflectionError.getCause();
                            throw sneakyThrow(cause != null ? cause : reflectionError);
                        }
                        runOnUiThread(runnable);
                    }
                } else {
                    String className = this.getResources().getString(R.string.hypr_face_voice_transaction_verify_fragment_class_override);
                    App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                    HyprBaseFragment hyprVerifyFragment = (HyprBaseFragment) Class.forName(className).newInstance();
                    this.clearThenAddFragmentUniqueByResId(R.id.fragment_face_voice_activity, hyprVerifyFragment);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // The recovery here falls back only to the plain verify fragments, so a failed
            // transaction override class ends in a non-transaction verify screen.
            if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
                this.getString(R.string.hypr_face_voice_verify_fragment_class_override);
            }

            // Switch mapping of the UI type, read by reflection
            int uiTypeMapping;
            // Uses the same array and index as the enroll fallback, looked up with getField
            // instead of getDeclaredField.
            try {
                uiTypeMapping = ((int[]) ((Class<?>) ResourceLoader.invokeFactory(225, 76, '\0'))
                        .getField("\u02ca").get(null))[this.getUiType().ordinal()];
            } catch (ReflectiveOperationException lookupError) {
                throw sneakyThrow(lookupError);
            }

            // Mapping 1 ends in a log line only, leaving the container as it was.
            if (uiTypeMapping != 1) {
                if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) == 2) {
                    this.clearThenAddFragmentUniqueByResId(R.id.fragment_face_voice_activity, HyprVerifyFragment.newInstance(new BaseFragmentData()));
                } else if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) == 1) {
                    this.clearThenAddFragmentUniqueByResId(R.id.fragment_face_voice_activity, HyprVoiceVerifyFragment.newInstance(new BaseFragmentData()));
                } else {
                    if (App.isShowRelease(this, 65553L)) {
                        Log.e(logTag, "createVerifyFragment Combined Face/Voice UI doesn't exist yet");
                    }
                    Runnable runnable;
                    try {
                        runnable = (Runnable) ((Class<?>) ResourceLoader.invokeFactory(149, 76, '\ub503'))
                                .getDeclaredConstructor(HyprFaceVoiceActivity.class).newInstance(this);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        throw sneakyThrow(cause != null ? cause : reflectionError);
                    }
                    runOnUiThread(runnable);
                }
            } else if ((this.getBaseActivity() != null)) {
                if (App.isShowRelease(this, 65553L)) {
                    Log.e(logTag, "createEnrollFragment Legacy UI mode not supported anymore.");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK enrollment marks this AAID enrolled and finishes with the ENROLL action. Any
        // other result code, including cancellation, does not finish anything; it only arms
        // retryRequested for the next showAuthFragment.
        if (requestCode == HYPR_FACE_VOICE_ACT_REQ_CODE) {
            if ((resultCode == RESULT_OK)) {
                dataModel.getFaceVoiceData().setIsAaidEnrolled(this, true);
                this.finishSuccess(HyprAuthUiResult.TlvRunnableAction.ENROLL);
            } else {
                App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                retryRequested = true;
            }
        }
    }

    /**
     * The superclass runs first, then the background check, so the finishing and permission-check
     * flags are read after the pause has started.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL)) {
            this.isFinishing();
            this.isPermissionsCheck();
        }
        this.errorOnBackgroundApp();
    }

    @Override
    public void errorOnBackgroundApp() {
        // A finishing activity is leaving on purpose, so nothing is reported.
        if (!this.isFinishing()) {
            // While a permission request is open, the system dialog pauses this activity. The flag
            // set by the request helpers makes that pause skip the error.
            if (this.isPermissionsCheck()) {
                return;
            }
            // All other pauses are reported as HYPR_BACKGROUNDED with TRY_AGAIN and passed to
            // handleHyprException.
            HyprStatusResult statusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_BACKGROUNDED, 1000, getString(R.string.hypr_error_display_app_backgrounded), 4090, getString(R.string.hypr_error_display_app_backgrounded), HyprStatusResult.ResolveAction.TRY_AGAIN);
            final HyprException exception = new HyprException(statusResult);
            this.handleHyprException(exception);
        }
    }

    @Override
    public boolean isLaunchActivity() {
        return false;
    }

    /**
     * Returns a new instance on each call rather than a shared one.
     */
    @Override
    public HyprBaseAsmAuthenticators getAsmAuthenticators() {
        return new HyprAsmAuthenticators();
    }

    @Override
    public HyprBaseAuthDataModel getAuthDataModel() {
        return this.dataModel;
    }

    @Override
    public HyprBaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public DataModel getDataModel() {
        return this.dataModel;
    }

    /**
     * Goes through the data model, so calling it before restoreDb has built the model throws
     * NullPointerException.
     */
    @Override
    public String getAaid() {
        return dataModel.getFaceVoiceData().getFaceVoiceAaid(this);
    }

    /**
     * Always returns Default, which fixes the index used for the UI-type mapping in both fragment
     * fallbacks.
     */
    @Override
    public HyprUiType getUiType() {
        return HyprUiType.Default;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag is cleared before the request-code check, so any permission answer reopens
        // background detection in errorOnBackgroundApp.
        setPermissionsCheck(false);
        // 1001 is the code all three request helpers use; answers to other requests are ignored
        // here.
        if (requestCode != 1001) {
            return;
        }

        HyprPerf.getInstance().addTimestamp(this, HyprTimestampType.FINISH_UI_FACE_VOICE_PERM);
        App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);

        // Only the first result decides. An empty array, which the platform delivers when the
        // request is interrupted, counts as denied.
        boolean denied = true;
        if (grantResults.length > 0) {
            denied = grantResults[0] != PackageManager.PERMISSION_GRANTED;
        }

        if ((denied)) {
            if (App.isShowRelease(this, 65553L)) {
                Log.e(logTag, "onRequestPermissionsResult permissions failed");
            }

            displaySpinner(R.layout.hypr_common_view_progress_spinner);
            setPermissionsFailed(true);

            // The face permission message and code 12040 are the default. Only mode 1 switches to
            // the voice message and 13040.
            String faceOverride = this.getString(R.string.hypr_error_display_fv_face_permissions);
            int authenticatorCode = 12040;
            if (dataModel.getFaceVoiceData().getFaceVoiceModes(this) == 1) {
                faceOverride = this.getString(R.string.hypr_error_display_fv_voice_permissions);
                authenticatorCode = 13040;
            }

            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, faceOverride, authenticatorCode, faceOverride, HyprStatusResult.ResolveAction.TRY_AGAIN);
            // A user who is not yet enrolled is finished with the DEREG action; an enrolled user
            // gets NONE.
            if (!getDataModel().getHyprAuthUserData().isEnrolled()) {
                finishFail((short) 2, result, HyprAuthUiResult.TlvRunnableAction.DEREG);
            } else {
                finishFail((short) 2, result, HyprAuthUiResult.TlvRunnableAction.NONE);
            }
        }
    }

    /**
     * Returns false only when the override string equals "false" after lowercasing, so "FALSE"
     * disables the screen while "no", an empty string or any other text keeps it on. If reading
     * the resource throws, the result is logged and is true.
     */
    public boolean isAcceptAuthenticationEnabled() {
        try {
            String optionString = this.getString(R.string.hypr_face_voice_show_auth_conf_override);
            if (!TextUtils.isEmpty(optionString) && optionString.toLowerCase().equals("false")) {
                App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                return false;
            }
            App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
            return true;
        } catch (Exception ignored) {
            if (App.isShowRelease(this, 65553L)) {
                Log.e(logTag, "Invalid override value for hypr_face_voice_show_auth_conf_override in overrides.xml");
            }
        }
        return true;
    }

    /**
     * Follows the same rule as isAcceptAuthenticationEnabled, but reads the
     * transaction-confirmation override string.
     */
    public boolean isAcceptTransactionEnabled() {
        try {
            String optionString = this.getString(R.string.hypr_face_voice_show_trans_conf_override);
            if (!TextUtils.isEmpty(optionString) && optionString.toLowerCase().equals("false")) {
                App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
                return false;
            }
            App.isShowDebug(this, 0xFFFFFFFFFFFFFFFFL);
            return true;
        } catch (Exception ignored) {
            if (App.isShowRelease(this, 65553L)) {
                Log.e(logTag, "Invalid override value for hypr_face_voice_show_trans_conf_override in overrides.xml");
            }
        }
        return true;
    }

    /**
     * Shows the auth fragment directly when the camera is already granted or the platform is older
     * than API 23, which grants permissions at install. Otherwise it starts a request whose answer
     * arrives in onRequestPermissionsResult.
     */
    public static void requestCameraPermission(HyprFaceVoiceActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean validPermission = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if ((validPermission)) {
                activity.showAuthFragment();
            } else {
                // Set before the request starts, so the pause caused by the system dialog is not
                // reported as backgrounding.
                activity.setPermissionsCheck(true);
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.SHOW_UI_FACE_VOICE_PERM);
                App.isShowDebug(activity, 0xFFFFFFFFFFFFFFFFL);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
            }
        } else {
            activity.showAuthFragment();
        }
    }

    /**
     * Mirrors requestCameraPermission for RECORD_AUDIO, with the same flag, timestamp and request
     * code 1001.
     */
    public static void requestMicPermission(HyprFaceVoiceActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean validPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            if ((!validPermission)) {
                activity.setPermissionsCheck(true);
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.SHOW_UI_FACE_VOICE_PERM);
                App.isShowDebug(activity, 0xFFFFFFFFFFFFFFFFL);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
            } else {
                activity.showAuthFragment();
            }
        } else {
            activity.showAuthFragment();
        }
    }

    /**
     * Requests only the permissions that are missing. Camera only, microphone only and neither are
     * separate cases, and if both are granted the auth fragment is shown. getBaseActivity returns
     * this activity here, so the null check always passes.
     */
    public static void requestCameraAndMicPermissions(HyprFaceVoiceActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HyprBaseActivity hyprBaseActivity = activity.getBaseActivity();
            if ((hyprBaseActivity != null)) {
                int cameraPermission = hyprBaseActivity.checkSelfPermission(Manifest.permission.CAMERA);
                boolean hasCameraPermission = cameraPermission == PackageManager.PERMISSION_GRANTED;

                int audioPermission = hyprBaseActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                boolean hasRecordAudioPermission = audioPermission == PackageManager.PERMISSION_GRANTED;

                // Both the microphone-only and camera-only cases set the flag, record the
                // timestamp and use request code 1001.
                if (!hasCameraPermission && hasRecordAudioPermission) {
                    activity.setPermissionsCheck(true);
                    HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.SHOW_UI_FACE_VOICE_PERM);
                    App.isShowDebug(activity, 0xFFFFFFFFFFFFFFFFL);
                    ActivityCompat.requestPermissions(hyprBaseActivity, new String[]{Manifest.permission.CAMERA}, 1001);
                } else if (hasCameraPermission && !hasRecordAudioPermission) {
                    activity.setPermissionsCheck(true);
                    HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.SHOW_UI_FACE_VOICE_PERM);
                    App.isShowDebug(activity, 0xFFFFFFFFFFFFFFFFL);
                    ActivityCompat.requestPermissions(hyprBaseActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                } else if (!hasCameraPermission) {
                    // Reached only when neither permission is granted, so both are asked for in
                    // one request. The camera result is first in the array, and
                    // onRequestPermissionsResult reads only that one.
                    activity.setPermissionsCheck(true);
                    HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.SHOW_UI_FACE_VOICE_PERM);
                    App.isShowDebug(activity, 0xFFFFFFFFFFFFFFFFL);
                    ActivityCompat.requestPermissions(hyprBaseActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1001);
                } else {
                    activity.showAuthFragment();
                }
            }
        } else {
            activity.showAuthFragment();
        }
    }

    /**
     * onCreate and onRestoreInstanceState both call this, so with the body empty no saved state is
     * read back in this class.
     */
    @Override
    public void restoreBundle(Bundle bundle) {
        // Intentionally left empty.
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception passes the
        // compiler undeclared. Callers write "throw sneakyThrow(...)" so the compiler sees the
        // branch end, although this method always throws and never returns.
        throw (T) thrown;
    }
}
