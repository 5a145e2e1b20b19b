/*
 * Authenticator state for AAID "0045#0032". All flag storage comes from BaseAuthenticatorData, and
 * getAuthKeyName returns "FaceOnlyFbData" so its prefs keys stay distinct.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class FaceOnlyFbData extends BaseAuthenticatorData {

	private static final long serialVersionUID = 42L;

	public FaceOnlyFbData() {
		super();
	}

	public FaceOnlyFbData(final Context context, final String userId) {
		super(context, userId);
	}

	@Override
	public final String getAaid() {
		return "0045#0032";
	}

	@Override
	public final String getAuthKeyName() {
		return getClass().getSimpleName();
	}

}
