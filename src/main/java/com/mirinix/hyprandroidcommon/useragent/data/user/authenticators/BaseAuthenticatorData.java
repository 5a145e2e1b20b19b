/*
 * Implements shared flag storage for authenticators. The available, registered and logged-in flags
 * are each held in a field and mirrored in HyprPrefs under userId + a fixed label +
 * getAuthKeyName(), so subclasses with the same userId keep separate keys. The loading constructor
 * reads all three flags, defaulting to false. The setters write through to storage, reset clears
 * the flags via the setters, and delete removes the keys.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

public abstract class BaseAuthenticatorData implements AuthenticatorData {

	private static final long serialVersionUID = 42L;
	
	private final String userId;
	private boolean available;
	private boolean registered;
	private boolean loggedIn;

	public BaseAuthenticatorData() {
		this.userId = "";
		
		this.available = false;
		this.registered = false;
		this.loggedIn = false;
	}
	
	/**
	 * getAuthKeyName runs here before any subclass constructor body, so an implementation must not
	 * depend on subclass fields; the shown ones use only the class name.
	 */
	public BaseAuthenticatorData(final Context context, final String userId) {
		this.userId = userId;
		this.available = HyprPrefs.getSettingsParam(context, this.userId + "PrefsUserDataIsAvailable" + getAuthKeyName(), false);
		this.registered = HyprPrefs.getSettingsParam(context, this.userId + "PrefsUserDataIsRegistered" + getAuthKeyName(), false);
		this.loggedIn = HyprPrefs.getSettingsParam(context, this.userId + "PrefsUserDataIsLoggedIn" + getAuthKeyName(), false);
	}

	@Override
	public void reset(final Context context) {
		setLoggedIn(context, false);
		setRegistered(context, false);
		setAvailable(context, false);
	}
		
	@Override
	public boolean isAvailable() {
		return available;
	}

	@Override
	public void setAvailable(final Context context, final boolean available) {
		this.available = available;
		HyprPrefs.setSettingsParam(context, this.userId + "PrefsUserDataIsAvailable" + getAuthKeyName(), this.available);
	}
	
	@Override
	public boolean isRegistered() {
		return registered;
	}
	
	@Override
	public void setRegistered(final Context context, final boolean registered) {
		this.registered = registered;
		HyprPrefs.setSettingsParam(context, this.userId + "PrefsUserDataIsRegistered" + getAuthKeyName(), this.registered);
	}
	
	@Override
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	@Override
	public void setLoggedIn(final Context context, final boolean loggedIn) {
		this.loggedIn = loggedIn;
		HyprPrefs.setSettingsParam(context, this.userId + "PrefsUserDataIsLoggedIn" + getAuthKeyName(), this.loggedIn);
	}
	
	@Override
	public void delete(final Context context) {
		HyprPrefs.deleteSettingsParam(context, this.userId + "PrefsUserDataIsAvailable" + getAuthKeyName());
		HyprPrefs.deleteSettingsParam(context, this.userId + "PrefsUserDataIsRegistered" + getAuthKeyName());
		HyprPrefs.deleteSettingsParam(context, this.userId + "PrefsUserDataIsLoggedIn" + getAuthKeyName());
		
		//cleanup local vars
		this.available = false;
		this.registered = false;
		this.loggedIn = false;
	}
	
	/**
	 * Suffix for every prefs key of this authenticator; two subclasses returning the same name
	 * would read and write the same stored flags.
	 */
	public abstract String getAuthKeyName();
	
}
