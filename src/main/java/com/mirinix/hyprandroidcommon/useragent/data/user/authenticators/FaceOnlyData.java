/*
 * Authenticator state for AAID "0045#0030". All flag storage comes from BaseAuthenticatorData, and
 * getAuthKeyName returns "FaceOnlyData" so its prefs keys stay distinct.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class FaceOnlyData extends BaseAuthenticatorData {

	private static final long serialVersionUID = 42L;

	public FaceOnlyData() {
		super();
	}

	public FaceOnlyData(final Context context, final String userId) {
		super(context, userId);
	}

	@Override
	public final String getAaid() {
		return "0045#0030";
	}

	@Override
	public final String getAuthKeyName() {
		return getClass().getSimpleName();
	}

}
