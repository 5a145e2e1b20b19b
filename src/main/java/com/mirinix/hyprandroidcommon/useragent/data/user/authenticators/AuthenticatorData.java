/*
 * Defines the contract for a user's authenticator state: an id from getAaid, plus available,
 * registered and logged-in flags. The flag setters take a Context so implementations can persist
 * them, and reset and delete clear the state.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

import java.io.Serializable;

public interface AuthenticatorData extends Serializable {

	public abstract String getAaid();
	public abstract void reset(final Context context);

	public abstract boolean isAvailable();
	public abstract void setAvailable(final Context context, final boolean available);

	public abstract boolean isRegistered();
	public abstract void setRegistered(final Context context, final boolean registered);

	public abstract boolean isLoggedIn();
	public abstract void setLoggedIn(final Context context, final boolean loggedIn);
	
	public abstract void delete(final Context context);
	
}
