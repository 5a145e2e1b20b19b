/*
 * Authenticator state for AAID "0045#0004". All flag storage comes from BaseAuthenticatorData, and
 * getAuthKeyName returns "EyeData" so its prefs keys stay distinct.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class EyeData extends BaseAuthenticatorData {

	private static final long serialVersionUID = 42L;

	public EyeData() {
		super();
	}
	
	public EyeData(final Context context, final String userId) {
		super(context, userId);
	}

	@Override
	public final String getAaid() {
		return "0045#0004";
	}

	@Override
	public final String getAuthKeyName() {
		return getClass().getSimpleName();
	}
	
}
