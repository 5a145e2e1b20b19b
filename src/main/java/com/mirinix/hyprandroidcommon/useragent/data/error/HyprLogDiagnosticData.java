package com.mirinix.hyprandroidcommon.useragent.data.error;

import android.content.Context;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

import java.io.Serializable;

/**
 * Class to abstract the HYPR Authenticator log diagnostic message
 */
@SuppressWarnings("unused")
public final class HyprLogDiagnosticData implements Serializable {

	/**
	 * Instances hold no fields. Both values live in settings under LogDiagnosticMessage and
	 * LogDiagnosticRpUrl.
	 */
	private static final long serialVersionUID = 42L;

	/**
	 * Stores an empty string rather than removing the key, so getMessage then returns "".
	 */
	public void reset(Context context) {
		setMessage(context, "");
	}

	public String getMessage(Context context) {
		String message = HyprPrefs.getSettingsParam(context, "LogDiagnosticMessage", "");
		return message;
	}

	public void setMessage(Context context, String logMsg) {
		HyprPrefs.setSettingsParam(context, "LogDiagnosticMessage", logMsg);
	}

	/**
	 * Returns the value stored by setRpUrl when the adapter throws or has no URL.
	 */
	public String getRpUrl(Context context) {
		String rpUrl = "";

		try {
			rpUrl = HyprSetup.getHyprUiAdapter().getUrl();
		} catch (HyprException e) {
			// no UI adapter URL available; rpUrl stays empty
		}

		// an empty adapter URL falls back to the stored value
		if (TextUtils.isEmpty(rpUrl)) {
			rpUrl = HyprPrefs.getSettingsParam(context, "LogDiagnosticRpUrl", "");
		}

		return rpUrl;
	}

	public void setRpUrl(Context context, String rpUrl) {
		HyprPrefs.setSettingsParam(context, "LogDiagnosticRpUrl", rpUrl);
	}
}
