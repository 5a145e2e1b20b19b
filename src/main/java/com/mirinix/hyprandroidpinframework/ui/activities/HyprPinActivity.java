package com.mirinix.hyprandroidpinframework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionBaseFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprSinglePinFragment;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprUiType;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;
import com.mirinix.hyprandroidpinframework.App;
import com.mirinix.hyprandroidpinframework.R;
import com.mirinix.hyprandroidpinframework.model.DataModel;
import com.mirinix.hyprandroidpinframework.model.data.HyprAsmAuthenticators;
import com.mirinix.hyprandroidpinframework.model.data.ReflectiveLoader;
import com.mirinix.hyprandroidpinframework.ui.screens.acceptauthentication.AcceptAuthenticationFragment;
import com.mirinix.hyprandroidpinframework.ui.screens.accepttransaction.AcceptTransactionFragment;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.HyprDoublePinFragment;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.HyprPinDoubleEnrollFragment;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pinsingle.HyprPinSingleVerifyFragment;

public class HyprPinActivity extends HyprBaseAuthActivity implements HyprPinActivityInterface {
    private DataModel dataModel;
    private final String logTag = "HYPR_PI_" + getClass().getSimpleName();

    public static DataModel dataModelOf(HyprPinActivity hyprPinActivity) {
        return hyprPinActivity.dataModel;
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        restoreBundle(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("DataModel", this.dataModel);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void restoreBundle(Bundle bundle) {
        if (bundle != null) {
            this.dataModel = (DataModel) bundle.getSerializable("DataModel");
        }
    }

    @Override
    public void restoreDb() {
        Intent intent = getIntent();
        HyprPersona hyprPersona = new HyprPersona();
        if (intent.hasExtra("INTENT_KEY_PERSONA_DATA")) {
            if (intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA") != null) {
                hyprPersona = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
            }
        }
        String aaid;
        if (intent.hasExtra("INTENT_KEY_AAID")) {
            if (TextUtils.isEmpty(intent.getStringExtra("INTENT_KEY_AAID"))) {
                aaid = "0045#0001";
            } else {
                aaid = intent.getStringExtra("INTENT_KEY_AAID");
            }
        } else {
            aaid = "0045#0001";
        }
        App.isShowDebug(this, -1L);
        if (this.dataModel == null) {
            this.dataModel = new DataModel(this, hyprPersona, aaid);
        }
        if (hyprPersona.isValid()) {
            this.dataModel.setHyprPersona(hyprPersona);
        }
        if (App.isShowDebug(this, -1L)) {
            this.dataModel.getHyprPersona();
        }
        this.dataModel.getPinData().setPinAaid(this, aaid);
        if (App.isShowDebug(this, -1L)) {
            getAaid();
        }
        if (getPinSize() >= 4) {
            this.dataModel.getPinData().setPinSize(this, getPinSize());
        } else {
            if (App.isShowRelease(this, 65553L)) {
                Log.e(this.logTag, "restoreBundle minimum pin size not met, using default pin size");
            }
            this.dataModel.getPinData().setPinSize(this, 6);
        }
        if (intent.hasExtra("INTENT_KEY_TLV")) {
            byte[] byteArrayExtra = intent.getByteArrayExtra("INTENT_KEY_TLV");
            TlvProcessor tlvProcessor = new TlvProcessor();
            HyprAuthenticator hyprAuthenticatorFromAaid = new HyprAsmAuthenticators().getHyprAuthenticatorFromAaid(getAaid());
            if (hyprAuthenticatorFromAaid != null) {
                BaseTlv processTlvCommand = tlvProcessor.processTlvCommand(this, byteArrayExtra, getAaid(), this.dataModel.getHyprAuthUserData().getUserName(), hyprAuthenticatorFromAaid, this.dataModel.getHyprPersona());
                if (processTlvCommand != null) {
                    this.dataModel.getHyprAuthUserData().setBaseTlv(processTlvCommand);
                    if (processTlvCommand.getOperation() == Operation.Reg) {
                        this.dataModel.getHyprAuthUserData().setUserName(this, processTlvCommand.getUsername());
                        this.dataModel.getHyprAuthUserData().setRegAttempt(true);
                    } else {
                        this.dataModel.getHyprAuthUserData().setRegAttempt(false);
                    }
                } else if (App.isShowRelease(this, 65553L)) {
                    Log.e(this.logTag, "baseTlv was null");
                }
            } else {
                if (App.isShowRelease(this, 65553L)) {
                    Log.e(this.logTag, "authenticator was null");
                }
                finish();
            }
        }
        if (App.isShowDebug(this, -1L)) {
            this.dataModel.getHyprAuthUserData().isRegAttempt();
            this.dataModel.getHyprAuthUserData().isEnrolled();
            this.dataModel.getHyprAuthUserData().getUserName();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hypr_activity_pin);
    }

    @Override
    public void onResumeSteadyState() {
        try {
            Runnable runnable;
            try {
                // The runnable's class is resolved at runtime and built with this activity.
                runnable = (Runnable) ((Class<?>) ReflectiveLoader.invokeCharMethod('\u0000', 67, 64))
                        .getDeclaredConstructor(HyprPinActivity.class).newInstance(this);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            runOnUiThread(runnable);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void createCaptureFragment() {
        try {
            ((Class<?>) ReflectiveLoader.invokeCharMethod('\u0000', 131, 64)).getDeclaredField("\u02cf").get(null);
            getUiType();
            try {
                String className = getResources().getString(R.string.hypr_pin_double_enroll_fragment_class_override);
                if (App.isShowDebug(this, -1L)) {
                    getUiType();
                }
                HyprDoublePinFragment fragment = (HyprDoublePinFragment) Class.forName(className).newInstance();
                addFragmentUniqueByResId(R.id.fragment_pin_activity, fragment);
                return;
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                // Fall back to the built-in enroll fragment when the override class can't be loaded.
            }
            if (App.isShowDebug(this, -1L)) {
                getUiType();
                getString(R.string.hypr_pin_double_enroll_fragment_class_override);
            }
            addFragmentUniqueByResId(R.id.fragment_pin_activity, HyprPinDoubleEnrollFragment.newInstance(new HyprPersonaExtraData(false, useUiSkinAlt2(), false)));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void createVerifyFragment() {
        try {
            ((Class<?>) ReflectiveLoader.invokeCharMethod('\u0000', 131, 64)).getField("\u02cf").get(null);
            getUiType();
            try {
                String className = getResources().getString(R.string.hypr_pin_single_verify_fragment_class_override);
                if (App.isShowDebug(this, -1L)) {
                    getUiType();
                }
                HyprSinglePinFragment fragment = (HyprSinglePinFragment) Class.forName(className).newInstance();
                clearThenAddFragmentUniqueByResId(R.id.fragment_pin_activity, fragment);
                return;
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                // Fall back to the built-in verify fragment when the override class can't be loaded.
            }
            if (App.isShowDebug(this, -1L)) {
                getUiType();
                getString(R.string.hypr_pin_single_verify_fragment_class_override);
            }
            clearThenAddFragmentUniqueByResId(R.id.fragment_pin_activity, HyprPinSingleVerifyFragment.newInstance(new BaseFragmentData()));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        errorOnBackgroundApp();
    }

    @Override
    public HyprBaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public DataModel getDataModel() {
        return this.dataModel;
    }

    @Override
    public String getAaid() {
        return this.dataModel.getPinData().getPinAaid(this);
    }

    @Override
    public HyprUiType getUiType() {
        return HyprUiType.Default;
    }

    @Override
    public String getPin() {
        try {
            return this.dataModel.getPinData().getPin(this);
        } catch (HyprException e) {
            handleHyprException(e);
            return "";
        }
    }

    public String getPinHeadless() {
        try {
            return this.dataModel.getPinData().getPin(this);
        } catch (HyprException e) {
            handleHyprException(e);
            return "";
        }
    }

    /**
     * Minimum pin size for the current aaid.
     */
    protected int getPinSize() {
        String aaid = getAaid();
        switch (aaid) {
            case "0045#0001":
                return 6;
            case "0045#0010":
                return 4;
            case "0045#0011":
                return getHeadlessPinSize();
            case "0045#0012":
                return 6;
            default:
                return 6;
        }
    }

    protected int getHeadlessPinSize() {
        return 6;
    }

    public boolean isAcceptAuthenticationEnabled() {
        try {
            String string = getString(R.string.hypr_pin_show_auth_conf_override);
            if (!TextUtils.isEmpty(string)) {
                if (string.toLowerCase().equals("false")) {
                    App.isShowDebug(this, -1L);
                    return false;
                }
            }
            App.isShowDebug(this, -1L);
        } catch (Exception e) {
            if (App.isShowRelease(this, 65553L)) {
                Log.e(this.logTag, "Invalid override value for hypr_pin_show_auth_conf_override in overrides.xml");
            }
        }
        return true;
    }

    public boolean isAcceptTransactionEnabled() {
        try {
            String string = getString(R.string.hypr_pin_show_trans_conf_override);
            if (!TextUtils.isEmpty(string)) {
                if (string.toLowerCase().equals("false")) {
                    App.isShowDebug(this, -1L);
                    return false;
                }
            }
            App.isShowDebug(this, -1L);
        } catch (Exception e) {
            if (App.isShowRelease(this, 65553L)) {
                Log.e(this.logTag, "Invalid override value for hypr_pin_show_trans_conf_override in overrides.xml");
            }
        }
        return true;
    }

    @Override
    public boolean isLaunchActivity() {
        return false;
    }

    @Override
    public HyprBaseAsmAuthenticators getAsmAuthenticators() {
        return new HyprAsmAuthenticators();
    }

    @Override
    public HyprBaseAuthDataModel getAuthDataModel() {
        return this.dataModel;
    }

    protected boolean useUiSkinAlt2() {
        return false;
    }

    public static void registerHeadlessPin(HyprPinActivity hyprPinActivity) {
        String pinHeadless = hyprPinActivity.getPinHeadless();
        if (pinHeadless == null) {
            if (App.isShowDebug(hyprPinActivity, -1L)) {
                Log.e(hyprPinActivity.logTag, "onRegisterHeadlessPin headless pin null");
            }
            if (App.isShowRelease(hyprPinActivity, 65553L)) {
                Log.e(hyprPinActivity.logTag, "oRHPN");
            }
            hyprPinActivity.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, hyprPinActivity.getString(R.string.hypr_error_pin_headless_null), 10020, hyprPinActivity.getString(R.string.hypr_error_display_pin_failure), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.DEREG);
            return;
        }
        if (hyprPinActivity.getPinHeadless().length() >= 4 && hyprPinActivity.getPinHeadless().length() == hyprPinActivity.getHeadlessPinSize()) {
            if (App.isShowDebug(hyprPinActivity, -1L)) {
                hyprPinActivity.getPinHeadless();
            }
            try {
                hyprPinActivity.getDataModel().getPinData().setPin(hyprPinActivity, hyprPinActivity.getPinHeadless());
            } catch (HyprException e) {
                hyprPinActivity.handleHyprException(e);
                return;
            }
            hyprPinActivity.finishSuccess(HyprAuthUiResult.TlvRunnableAction.ENROLL);
            return;
        }
        if (App.isShowDebug(hyprPinActivity, -1L)) {
            Log.e(hyprPinActivity.logTag, "onRegisterHeadlessPin invalid headless pin size:" + hyprPinActivity.getPinHeadless().length());
        }
        if (App.isShowRelease(hyprPinActivity, 65553L)) {
            Log.e(hyprPinActivity.logTag, "oRHPS");
        }
        hyprPinActivity.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, String.format(hyprPinActivity.getString(R.string.hypr_error_pin_headless_size_invalid), 4), 10040, hyprPinActivity.getString(R.string.hypr_error_display_pin_failure), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.DEREG);
    }

    public static void authenticateHeadlessPin(HyprPinActivity hyprPinActivity) {
        String pinHeadless = hyprPinActivity.getPinHeadless();
        if (pinHeadless == null) {
            if (App.isShowDebug(hyprPinActivity, -1L)) {
                Log.e(hyprPinActivity.logTag, "onAuthenticateHeadlessPin headless pin null");
            }
            if (App.isShowRelease(hyprPinActivity, 65553L)) {
                Log.e(hyprPinActivity.logTag, "oAHPN");
            }
            hyprPinActivity.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, hyprPinActivity.getString(R.string.hypr_error_pin_headless_null), 10030, hyprPinActivity.getString(R.string.hypr_error_display_pin_failure), HyprStatusResult.ResolveAction.CONTACT_SUPPORT), HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        } else if (App.isShowDebug(hyprPinActivity, -1L)) {
            if (App.isShowRelease(hyprPinActivity, 65553L)) {
                Log.e(hyprPinActivity.logTag, "onRegisterHeadlessPin headless pin null");
            }
        }
        try {
            if (hyprPinActivity.getPinHeadless().equals(hyprPinActivity.getDataModel().getPinData().getPin(hyprPinActivity))) {
                App.isShowDebug(hyprPinActivity, -1L);
                hyprPinActivity.finishSuccess(HyprAuthUiResult.TlvRunnableAction.NONE);
                return;
            }
            if (App.isShowDebug(hyprPinActivity, -1L)) {
                Log.e(hyprPinActivity.logTag, "onAuthenticateHeadlessPin headless pin mismatch");
            }
            if (App.isShowRelease(hyprPinActivity, 65553L)) {
                Log.e(hyprPinActivity.logTag, "oAHPS");
            }
            hyprPinActivity.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2, hyprPinActivity.getString(R.string.hypr_error_pin_mismatch), 10050, hyprPinActivity.getString(R.string.hypr_error_display_pin_incorrect), HyprStatusResult.ResolveAction.TRY_AGAIN), HyprAuthUiResult.TlvRunnableAction.NONE);
        } catch (HyprException e) {
            hyprPinActivity.handleHyprException(e);
        }
    }

    public static boolean hasTransactionContent(HyprPinActivity hyprPinActivity) {
        BaseTlv baseTlv = hyprPinActivity.getDataModel().getHyprAuthUserData().getBaseTlv();
        if (baseTlv == null) {
            return false;
        }
        String transContentText = baseTlv.getTransContentText(hyprPinActivity);
        App.isShowDebug(hyprPinActivity, -1L);
        if (TextUtils.isEmpty(transContentText)) {
            return false;
        }
        return true;
    }

    public static void showAcceptAuthentication(HyprPinActivity hyprPinActivity) {
        AcceptAuthenticationFragment fragment = AcceptAuthenticationFragment.newInstance(new BaseFragmentData());
        hyprPinActivity.addFragmentUniqueByResId(R.id.fragment_pin_activity, fragment);
    }

    public static void showAcceptTransaction(HyprPinActivity hyprPinActivity) {
        String type = "";
        BaseTlv baseTlv = hyprPinActivity.getDataModel().getHyprAuthUserData().getBaseTlv();
        if (baseTlv != null) {
            String transContentText = baseTlv.getTransContentText(hyprPinActivity);
            String amount = "";
            try {
                // The content may be a JSON transaction confirmation; otherwise it is shown as plain text.
                TransactionConfirmation transactionConfirmation = new Gson().fromJson(transContentText, TransactionConfirmation.class);
                amount = transactionConfirmation.getAmount();
                String text = transactionConfirmation.getText();
                type = transactionConfirmation.getType();
                transContentText = text;
            } catch (Exception e) {
                App.isShowDebug(hyprPinActivity, -1L);
            }
            AcceptTransactionFragment fragment = AcceptTransactionFragment.newInstance(new HyprAcceptTransactionBaseFragmentData(amount, type, transContentText));
            hyprPinActivity.addFragmentUniqueByResId(R.id.fragment_pin_activity, fragment);
            return;
        }
        if (App.isShowRelease(hyprPinActivity, 65553L)) {
            Log.e(hyprPinActivity.logTag, "cAAF baseTlv null");
        }
        hyprPinActivity.finish();
    }

    /**
     * Rethrows any throwable without wrapping it or declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
