/*
 * Fingerprint authenticator data model that pairs the base model with a FingerprintData record
 * keyed by the same persona. Construction stores the third argument as the persona's AAID setting,
 * and persona changes and deregistration go to both objects so they stay keyed alike.
 */
package com.mirinix.hyprandroidfingerprintframework.model;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidfingerprintframework.model.data.FingerprintData;

public final class DataModel extends HyprBaseAuthDataModel {
	
	private static final long serialVersionUID = 42L;
	
	private FingerprintData fingerprintData;
	private boolean showToastAvailable;

	public DataModel(Context c, HyprPersona userId, String hyprServerUrlHint) {
		super(c, userId, "");
		fingerprintData = new FingerprintData(userId);
		// FingerprintData builds its settings key from the persona, so this write lands under that
		// persona's prefix.
		fingerprintData.setFingerprintAaid(c, hyprServerUrlHint);
	}

	public FingerprintData getFingerprintData() {
		return fingerprintData;
	}

	public boolean isShowToastAvailable() {
		return showToastAvailable;
	}

	public void setShowToastAvailable(boolean showToastAvailable) {
		this.showToastAvailable = showToastAvailable;
	}
	
	@Override
	public void setHyprPersona(HyprPersona userId) {
		super.setHyprPersona(userId);
		// Without this the record would keep reading and deleting under the old persona's key.
		fingerprintData.setHyprPersona(userId);
	}

	@Override
	public void dereg(Context c) throws HyprException {
		super.dereg(c);
		fingerprintData.dereg(c);
	}
	
	@Override
	protected String getPrefix() {
		return "TOUCH_";
	}
}
