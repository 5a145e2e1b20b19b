/*
 * A developer-options screen that, while test mode is on, shows the stored SSL-pin, license URL,
 * skip-prompts and out-of-band PIN settings and lets the user save, cancel or reset. newInstance
 * packs the fragment data into arguments, and onViewCreated restores saved state and looks up the
 * widgets. onResume then fills those widgets and attaches the button listeners, so it depends on
 * onViewCreated having run first. Save writes all four values to the test data model and leaves
 * the screen, cancel only leaves, and reset starts an app reset before leaving.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.devoptions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.test.HyprTestDataModel;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprActionActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;

/**
 * Widget fields stay null when the layout lacks an id, and onResume checks each one before use.
 */
public class HyprDevOptionsFragment extends HyprBaseFragment
		implements HyprBaseScreenView {
	
	private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
	// State counters; an unexpected parity makes the guarded paths throw.
	static int sStateCounter = 1;
	static int sStateNext;

	/**
	 * Bound in onViewCreated, but given click listeners only in onResume and only while test mode
	 * is on.
	 */
	private View saveButton;
	private View cancelButton;
	private View resetButton;
	Switch sslPinSwitch;
	EditText licenseUrlEditText;
	Switch skipUiPromptsSwitch;
	Switch oobQrOrPinSwitch;


	/**
	 * The data is stored as a serializable argument under the key FragmentDataState, so it is
	 * restored along with the fragment's arguments when the system recreates it.
	 */
	public static HyprDevOptionsFragment newInstance(BaseFragmentData fragmentDataState) {
		Bundle args = new Bundle();
		args.putSerializable("FragmentDataState", fragmentDataState);
		HyprDevOptionsFragment fragment = new HyprDevOptionsFragment();
		fragment.setArguments(args);
		sStateNext = (sStateCounter + 9) % 128;
		if (sStateNext % 2 == 0) {
			return fragment;
		}
		int length = ((Object[]) null).length;
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		sStateNext = (sStateCounter + 109) % 128;
		super.onViewCreated(view, savedInstanceState);
		// savedInstanceState is null on a first creation and non-null after a configuration
		// change.
		restoreBundle(savedInstanceState);

		saveButton = view.findViewById(R.id.button_save);
		cancelButton = view.findViewById(R.id.button_cancel);
		resetButton = view.findViewById(R.id.button_reset);
		// These casts throw if the layout ids refer to widgets of another type.
		sslPinSwitch = (Switch) view.findViewById(R.id.switch_dev_options_ssl_pin);
		licenseUrlEditText = (EditText) view.findViewById(R.id.edittext_dev_options_license_url);
		skipUiPromptsSwitch = (Switch) view.findViewById(R.id.switch_dev_options_skip_ui_prompts_and_auth);
		oobQrOrPinSwitch = (Switch) view.findViewById(R.id.switch_dev_options_oob_qr_or_pin);
		sStateCounter = (sStateNext + 45) % 128;
		if (sStateCounter % 2 != 0) {
			return;
		}
		int length = ((Object[]) null).length;
	}

	@Override
	public String getTagName() {
		sStateCounter = (sStateNext + 61) % 128;
		int i = sStateCounter;
	    String className = getClass().getSimpleName();
	    if (i % 2 != 0) {
	        return className;
		} else {
	        int i2 = 16 / 0;
	        return className;
		}
	}

	@Override
	public int getFragmentLayout() {
		sStateNext = (sStateCounter + 5) % 128;
		int i = R.layout.hypr_common_fragment_dev_options;
		sStateNext = (sStateCounter + 27) % 128;
		if (sStateNext % 2 == 0) {
			return i;
		}
		int length = ((Object[]) null).length;
		return i;
	}

	
	@Override
	public void onResume() {
		sStateNext = (sStateCounter + 91) % 128;
		super.onResume();

		// With test mode off the method returns before binding anything, so the widgets keep their
		// layout defaults and the buttons do nothing.
		boolean testModeOn = HyprTestDataModel.getInstance().isTestModeOn();
		if (sStateNext % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		if (!testModeOn) {
			return;
		}

		// Captured as final because the click listeners below use it after onResume returns.
		final HyprBaseActivity baseActivity = getBaseActivity();

		if (baseActivity != null) {
			sStateCounter = (sStateNext + 27) % 128;
			if (sStateCounter % 2 == 0) {
				int length = ((Object[]) null).length;
			}
			if (sslPinSwitch != null) {
				sslPinSwitch.setChecked(
						HyprSetup.getDataModel().getUafFidoData().isSslOn(baseActivity));
			}
			if (licenseUrlEditText != null) {
				// Only the license URL lookup can throw HyprException here; on failure the field
				// keeps whatever text it already had.
				try {
					licenseUrlEditText.setText(
							HyprSetup.getDataModel().getUafFidoData().getLicenseDomainUrl(baseActivity));
					sStateCounter = (sStateNext + 105) % 128;
				} catch (HyprException e) {
					Log.e(logTag, "resumeViews mEditTextLicenseUrl exception", e);
				}
			}
			if (skipUiPromptsSwitch != null) {
				skipUiPromptsSwitch.setChecked(
						HyprTestDataModel.getInstance().isSkipUiIterationTest(baseActivity));
			}
			if (oobQrOrPinSwitch != null) {
				oobQrOrPinSwitch.setChecked(
						HyprTestDataModel.getInstance().isUseOobPin(baseActivity));
			}

			if (saveButton != null) {
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isTestMode = HyprTestDataModel.getInstance().isTestModeOn();
						// The condition groups as (isTestMode && switch != null), so if test mode
						// is off by the time of the click, or the switch is missing, true is saved
						// instead of the switch state.
						boolean sslOn = isTestMode && sslPinSwitch != null ? sslPinSwitch.isChecked() : true;
						String licenseUrl = null;
						String urlStr = null;
						if (isTestMode && licenseUrlEditText != null) {
							urlStr = licenseUrlEditText.getText().toString().trim();
						}
						// A blank or all-space entry is stored as an empty string, never null: "
						// " trims to "" and is saved as "".
						if (null == urlStr || TextUtils.isEmpty(urlStr)) {
							licenseUrl = "";
						} else {
							licenseUrl = urlStr;
						}
						boolean skipPrompts = isTestMode && skipUiPromptsSwitch != null ? skipUiPromptsSwitch.isChecked() : true;
						boolean oobOrPin = isTestMode && oobQrOrPinSwitch != null ? oobQrOrPinSwitch.isChecked() : true;
						// The four settings are written one after another before navigating back,
						// so each is stored before the screen closes.
						HyprTestDataModel.getInstance().setSslOn(baseActivity, sslOn);
						HyprTestDataModel.getInstance().setLicenseUrl(baseActivity, licenseUrl);
						HyprTestDataModel.getInstance().setIsSkipUiIterationTest(baseActivity, skipPrompts);
						HyprTestDataModel.getInstance().setUseOobPin(baseActivity, oobOrPin);
						baseActivity.onBackPressed();
						// Clears the activity's back-pressed flag right after the programmatic
						// back navigation.
						baseActivity.setIsBackPressed(false);
					}
				});
			}
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseActivity.onBackPressed();
						baseActivity.setIsBackPressed(false);
					}
				});
			}
			if (resetButton != null) {
				resetButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The ResetApp action travels in the extra INTENT_KEY_ACTION_DATA, and
						// request code 11110 lets the activity's result handler recognize the
						// reply.
						Intent intent = new Intent(baseActivity, HyprActionActivity.class);
						intent.putExtra("INTENT_KEY_ACTION_DATA", new HyprApiActionData(HyprApiAction.ResetApp));
						int requestCodeOfStartActivity = 11110;
						baseActivity.startActivityForResult(intent, requestCodeOfStartActivity);

						// This screen is popped right after the reset activity is launched,
						// without waiting for its result.
						baseActivity.onBackPressed();
						baseActivity.setIsBackPressed(false);
					}
				});
			}
		}
	}
}
