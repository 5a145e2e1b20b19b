/*
 * Authenticator state for AAID "0045#0007". All flag storage comes from BaseAuthenticatorData, and
 * getAuthKeyName returns "AwareData" so its prefs keys stay distinct.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class AwareData extends BaseAuthenticatorData {

	private static final long serialVersionUID = 42L;

	public AwareData() {
		super();
	}
	
	public AwareData(final Context context, final String userId) {
		super(context, userId);
	}

	@Override
	public final String getAaid() {
		return "0045#0007";
	}

	@Override
	public final String getAuthKeyName() {
		return getClass().getSimpleName();
	}
	
}
