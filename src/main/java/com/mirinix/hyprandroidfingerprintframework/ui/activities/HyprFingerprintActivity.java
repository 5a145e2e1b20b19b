/*
 * Hosts the fingerprint authenticator's screens in the fragment_finger_activity container and
 * builds the shared DataModel they read. restoreDb fills the model from the launching intent's
 * persona, AAID and TLV command bytes and records whether the command is a registration; the model
 * also survives recreation through the saved instance state. onResumeSteadyState hands control to
 * a runnable built around the activity, and the static helpers expose the model, the transaction
 * check and the confirmation screens to code outside the instance. Enroll and verify fragments
 * come from class names in string resources, with default fragments used when those classes cannot
 * be loaded or created.
 */
package com.mirinix.hyprandroidfingerprintframework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.authenticator.BaseTlv;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthActivity;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.authenticator.TlvProcessor;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.TransactionConfirmation;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionBaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprUiType;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersonaExtraData;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.common.touch.modules.EncodedClassLoader;
import com.mirinix.hyprandroidfingerprintframework.model.DataModel;
import com.mirinix.hyprandroidfingerprintframework.model.data.HyprAsmAuthenticators;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.acceptauthentication.AcceptAuthenticationFragment;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.accepttransaction.AcceptTransactionFragment;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll.HyprFingerEnrollFragment;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.verify.HyprFingerVerifyFragment;

public class HyprFingerprintActivity extends HyprBaseAuthActivity implements HyprFingerprintActivityInterface {

	/**
	 * Request code that onActivityResult matches; results for any other code are ignored there.
	 */
	public static final int HYPR_FINGERPRINT_NO_HARDWARE_INTENT_REQ_CODE = 15011;
	/**
	 * Built from the runtime class, so a subclass logs under its own simple name, e.g.
	 * "HYPR_FP_HyprFingerprintActivity" for this class itself.
	 */
	private final String logTag = "HYPR_FP_" + getClass().getSimpleName();

	/**
	 * Null until restoreBundle or restoreDb sets it; getAaid dereferences it without a check, so
	 * it must not be called before then.
	 */
	private DataModel dataModel;


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreBundle(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same "DataModel" key that restoreBundle reads, so DataModel must be
		// Serializable.
		outState.putSerializable("DataModel", this.dataModel);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void restoreBundle(Bundle savedInstanceState) {
		// A fresh launch has no bundle, which leaves the current model as it is.
		if (savedInstanceState == null) {
			return;
		}

		// A restored model is kept by restoreDb, which only creates a new one while the field is
		// null.
		this.dataModel = (DataModel) savedInstanceState.getSerializable("DataModel");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hypr_activity_fingerprint);
	}

	@Override
	public boolean isLaunchActivity() {
		return false;
	}

	@Override
	public void onResumeSteadyState() {
		try {
			Runnable runnable;
			// The runnable class is resolved at runtime and constructed around this activity.
			try {
				// Reflection wraps an exception thrown inside the constructor, so the catch below
				// unwraps its cause to rethrow the constructor's own exception rather than the
				// wrapper.
				runnable = (Runnable) ((Class<?>) EncodedClassLoader.loadClass('\u4e37', 80, 235))
						.getDeclaredConstructor(HyprFingerprintActivity.class).newInstance(this);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// runOnUiThread runs the runnable at once when already on the UI thread and posts it
			// otherwise.
			this.runOnUiThread(runnable);
		} catch (Throwable t) {
			// Lets checked throwables leave a method that declares none.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Fills the model from the intent: an empty persona is used when the persona extra is missing
	 * or null, and "0045#0005" is used as the AAID when that extra is missing or empty.
	 */
	@Override
	public void restoreDb() {
		Intent intent = getIntent();
		HyprPersona hyprPersona = new HyprPersona();
		if (intent.hasExtra("INTENT_KEY_PERSONA_DATA") && intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA") != null) {
			hyprPersona = (HyprPersona) intent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
		}

		String aaid;
		if (intent.hasExtra("INTENT_KEY_AAID") && !TextUtils.isEmpty(intent.getStringExtra("INTENT_KEY_AAID"))) {
			aaid = intent.getStringExtra("INTENT_KEY_AAID");
		} else {
			aaid = "0045#0005";
		}
		App.isShowDebug(this, -1L);

		// A model restored from saved state is reused; only a first launch builds one from the
		// intent values.
		if (this.dataModel == null) {
			this.dataModel = new DataModel(this, hyprPersona, aaid);
		}

		// Only a valid persona replaces the model's persona, so a restored persona is not
		// overwritten by the empty default.
		if (hyprPersona.isValid()) {
			this.dataModel.setHyprPersona(hyprPersona);
		}

		if (App.isShowDebug(this, -1L)) {
			this.dataModel.getHyprPersona();
		}

		// The intent's AAID is written even into a restored model, so the authenticator lookup
		// below uses it.
		this.dataModel.getFingerprintData().setFingerprintAaid(this, aaid);

		if (App.isShowDebug(this, -1L)) {
			this.getAaid();
		}

		// Without a TLV extra, the TLV, user name and registration flag already in the model stay
		// untouched.
		if (intent.hasExtra("INTENT_KEY_TLV")) {
			byte[] arrayExtra = intent.getByteArrayExtra("INTENT_KEY_TLV");
			TlvProcessor tlvProcessor = new TlvProcessor();
			HyprAuthenticator hyprAuthenticator = new HyprAsmAuthenticators().getHyprAuthenticatorFromAaid(this.getAaid());
			if (hyprAuthenticator != null) {
				// The user name passed in is the one currently held by the model, before any
				// update from this command.
				BaseTlv baseTlv = tlvProcessor.processTlvCommand(this, arrayExtra, this.getAaid()
						, this.dataModel.getHyprAuthUserData().getUserName(), hyprAuthenticator, this.dataModel.getHyprPersona());
				if (baseTlv != null) {
					this.dataModel.getHyprAuthUserData().setBaseTlv(baseTlv);
					// A Reg command sets the user name from the TLV and marks a registration
					// attempt; every other operation clears that flag.
					if (baseTlv.getOperation() == Operation.Reg) {
						this.dataModel.getHyprAuthUserData().setUserName(this, baseTlv.getUsername());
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
				// No authenticator matches the AAID, so the activity ends without a result being
				// set here.
				this.finish();
			}
		}

		if (App.isShowDebug(this, -1L)) {
			this.dataModel.getHyprAuthUserData().isRegAttempt();
			this.dataModel.getHyprAuthUserData().isEnrolled();
			this.dataModel.getHyprAuthUserData().getUserName();
		}

	}

	/**
	 * The resource must name a HyprFingerEnrollFragment subclass with a public no-argument
	 * constructor; the fragment is added, not swapped in, unlike in createVerifyFragment.
	 */
	public void createEnrollFragment() throws IllegalAccessException, NoSuchFieldException {
		try {
			String className = this.getResources().getString(R.string.hypr_fingerprint_enroll_fragment_class_override);
			App.isShowDebug(this, -1L);
			HyprFingerEnrollFragment instance = (HyprFingerEnrollFragment) Class.forName(className).newInstance();
			this.addFragmentUniqueByResId(R.id.fragment_finger_activity, instance);
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
			if (App.isShowDebug(this, -1L)) {
				this.getString(R.string.hypr_fingerprint_enroll_fragment_class_override);
				this.getUiType();
			}
			// Reads a static field of a runtime-resolved class before falling back to the default fragment.
			((Class<?>) EncodedClassLoader.loadClass('\u7980', 80, 315)).getDeclaredField("\u0971").get(null);
			this.getUiType();
			// The second flag comes from useUiSkinAlt2, so a subclass can switch the default
			// fragment's skin.
			HyprFingerEnrollFragment instance = HyprFingerEnrollFragment.newInstance(new HyprPersonaExtraData(
					false, this.useUiSkinAlt2(), false));
			this.addFragmentUniqueByResId(R.id.fragment_finger_activity, instance);
		}
	}

	/**
	 * Picks the transaction verify class when the TLV carries transaction text and the plain
	 * verify class otherwise; both replace whatever fragments the container already holds.
	 */
	@Override
	public void createVerifyFragment() {
		try {
			try {
				if (!(this.hasTransactionContent())) {
					String className = this.getResources().getString(R.string.hypr_fingerprint_verify_fragment_class_override);
					App.isShowDebug(this, -1L);
					HyprFingerVerifyFragment instance = (HyprFingerVerifyFragment) Class.forName(className).newInstance();
					this.clearThenAddFragmentUniqueByResId(R.id.fragment_finger_activity, instance);
				} else {
					String className = this.getResources().getString(R.string.hypr_fingerprint_transaction_verify_fragment_class_override);
					App.isShowDebug(this, -1L);
					HyprBaseFragment instance = (HyprBaseFragment) Class.forName(className).newInstance();
					this.clearThenAddFragmentUniqueByResId(R.id.fragment_finger_activity, instance);
				}
				// Skips the default fragment when the override class was created and shown.
				return;
			} catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
				if (App.isShowDebug(this, -1L)) {
					this.getString(R.string.hypr_fingerprint_verify_fragment_class_override);
				}
			}
			// Reads a static field of a runtime-resolved class before falling back to the default fragment.
			((Class<?>) EncodedClassLoader.loadClass('\u7980', 80, 315)).getField("\u0971").get(null);
			this.getUiType();
			HyprFingerVerifyFragment instance = HyprFingerVerifyFragment.newInstance(new HyprPersonaExtraData(
					false, this.useUiSkinAlt2(), false));
			this.clearThenAddFragmentUniqueByResId(R.id.fragment_finger_activity, instance);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * True only when a TLV exists and its transaction text is non-empty, e.g. a null TLV or an
	 * empty text both give false.
	 */
	private boolean hasTransactionContent() {
		BaseTlv baseTlv = this.getDataModel().getHyprAuthUserData().getBaseTlv();
		if (baseTlv == null) {
			return false;
		}
		String appTransactionContentRaw = baseTlv.getTransContentText(this);
		App.isShowDebug(this, -1L);
		return !TextUtils.isEmpty(appTransactionContentRaw);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.dataModel != null) {
			// onActivityResult checks this flag before showing its toast, so no toast is shown
			// from the background.
			this.dataModel.setShowToastAvailable(false);
		}

		this.errorOnBackgroundApp();
	}

	@Override
	public DataModel getDataModel() {
		return this.dataModel;
	}

	@Override
	public String getAaid() {
		return this.dataModel.getFingerprintData().getFingerprintAaid(this);
	}

	/**
	 * Fixed settings for this activity: three registration retries, three sensor retries, an empty
	 * retry message, and no error toast, inline retry dialog, locked-out toast, locked-out cancel
	 * or alternate dialog; a subclass can override any of them.
	 */
	@Override
	public int getNumberRegRetries() {
		return 3;
	}

	@Override
	public int getNumberSensorRetries() {
		return 3;
	}

	@Override
	public String getSensorRetriesMessage() {
		return "";
	}

	@Override
	public boolean isErrorToastEnabled() {
		return false;
	}

	@Override
	public boolean isDialogRetriesInlineDisplayEnabled() {
		return false;
	}

	@Override
	public boolean isLockedOutToastEnabled() {
		return false;
	}

	@Override
	public boolean isLockedOutReturnsCancelled() {
		return false;
	}

	@Override
	public boolean showDialogAlt1() {
		return false;
	}

	@Override
	public HyprUiType getUiType() {
		return HyprUiType.Default;
	}

	@Override
	public HyprBaseActivity getBaseActivity() {
		return this;
	}

	@Override
	public HyprBaseAuthDataModel getAuthDataModel() {
		return this.dataModel;
	}

	/**
	 * For the no-hardware request, RESULT_OK finishes with success and no TLV action; any other
	 * result, including a cancel, finishes with failure code 2, error 4020, a contact-support
	 * action and the DEREG TLV action.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		App.isShowDebug(this, -1L);

		if (requestCode == HYPR_FINGERPRINT_NO_HARDWARE_INTENT_REQ_CODE) {

			if (resultCode == Activity.RESULT_OK) {
				this.finishSuccess(HyprAuthUiResult.TlvRunnableAction.NONE);
				return;
			}

			if (this.getDataModel().isShowToastAvailable()) {
				Toast.makeText(this, this.getString(R.string.hypr_fingerprint_native_device_id_login_failed), Toast.LENGTH_SHORT).show();
			}

			this.finishFail((short) 2
					, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV
							, 2
							, this.getString(R.string.hypr_fingerprint_native_device_id_login_failed)
							, 4020
							, this.getString(R.string.hypr_error_display_hardware_not_supported)
							, HyprStatusResult.ResolveAction.CONTACT_SUPPORT)
					, HyprAuthUiResult.TlvRunnableAction.DEREG);
		}
	}

	/**
	 * Enabled unless the override string is "false" in any case, e.g. "False" disables it while
	 * "no" or an empty string leave it on; a resource lookup exception is logged and also leaves
	 * it enabled.
	 */
	public boolean isAcceptTransactionEnabled() {
		try {
			String overrideValue = this.getString(R.string.hypr_fingerprint_show_trans_conf_override);
			// Only an explicit "false" disables the transaction confirmation.
			if (!TextUtils.isEmpty(overrideValue) && overrideValue.toLowerCase().equals("false")) {
				App.isShowDebug(this, -1L);
				return false;
			}
			App.isShowDebug(this, -1L);
		} catch (Exception e) {
			if (App.isShowRelease(this, 65553L)) {
				Log.e(logTag, "Invalid override value for hypr_fingerprint_show_trans_conf_override in overrides.xml");
			}
		}

		return true;
	}

	/**
	 * Same rule as isAcceptTransactionEnabled, applied to the authentication confirmation override
	 * string.
	 */
	public boolean isAcceptAuthenticationEnabled() {
		try {
			String overrideValue = this.getString(R.string.hypr_fingerprint_show_auth_conf_override);
			// Only an explicit "false" disables the authentication confirmation.
			if (!TextUtils.isEmpty(overrideValue) && overrideValue.toLowerCase().equals("false")) {
				App.isShowDebug(this, -1L);
				return false;
			}
			App.isShowDebug(this, -1L);
		} catch (Exception e) {
			if (App.isShowRelease(this, 65553L)) {
				Log.e(logTag, "Invalid override value for hypr_fingerprint_show_auth_conf_override in overrides.xml");
			}
		}

		return true;
	}

	/**
	 * Static forms of instance members that take the activity as an argument.
	 */
	public static DataModel modelOf(HyprFingerprintActivity ins) {
		return ins.dataModel;
	}

	public static boolean isTransactionContentPresent(HyprFingerprintActivity ins) {
		return ins.hasTransactionContent();
	}

	/**
	 * The transaction text is read as a JSON TransactionConfirmation; if parsing or reading its
	 * fields throws, the amount and type stay empty and the raw text is shown as is.
	 */
	public static void showAcceptTransactionFragment(final HyprFingerprintActivity ins) {
		BaseTlv baseTlv = ins.getDataModel().getHyprAuthUserData().getBaseTlv();
		if (baseTlv != null) {
			// Get trans content.
			String transContentText = baseTlv.getTransContentText(ins);
			String amount = "";
			String transactionType = "";
			try {
				TransactionConfirmation transactionConfirmation = new Gson().fromJson(transContentText, TransactionConfirmation.class);
				amount = transactionConfirmation.getAmount();
				transContentText = transactionConfirmation.getText();
				transactionType = transactionConfirmation.getType();
			} catch (Exception e) {
				App.isShowDebug(ins, -1L);
			}

			AcceptTransactionFragment instance = AcceptTransactionFragment.newInstance(new HyprAcceptTransactionBaseFragmentData(amount, transactionType, transContentText));
			ins.addFragmentUniqueByResId(R.id.fragment_finger_activity, instance);
			return;
		}

		if (App.isShowRelease(ins, 65553L)) {
			Log.e(ins.logTag, "cAAF baseTlv null");
		}

		// Without a TLV there is nothing to confirm, so the activity ends.
		ins.finish();
	}

	public static void showAcceptAuthenticationFragment(final HyprFingerprintActivity ins) {
		// The authentication confirmation screen is added with empty base fragment data.
		AcceptAuthenticationFragment acceptAuthenticationFragment = AcceptAuthenticationFragment.newInstance(new BaseFragmentData());
		ins.addFragmentUniqueByResId(R.id.fragment_finger_activity, acceptAuthenticationFragment);
	}

	/**
	 * Passed as the second HyprPersonaExtraData flag to both default fragments.
	 */
	protected boolean useUiSkinAlt2() {
		return false;
	}

	@Override
	public HyprBaseAsmAuthenticators getAsmAuthenticators() {
		// Returns a new instance on each call.
		return new HyprAsmAuthenticators();
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable propagates unchanged; the
		// RuntimeException return type is never returned but lets callers write throw
		// sneakyThrow(t) so the compiler sees that branch end.
		throw (T) thrown;
	}
}
