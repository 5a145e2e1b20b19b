package com.mirinix.hyprandroidpinframework.model.data;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

/**
 * Manage the pin based on the hypr user 
 */

public abstract class BasePinData implements Serializable{

	private HyprPersona persona;
	protected final String mPrefix;

	public static final int MINIMUM_PIN_SIZE = 4;
	public static final int DEFAULT_PIN_SIZE = 6;
	public static final int HEADLESS_PIN_SIZE = -1;

	/**
	 * Constructor.
	 * 
	 * @param ctx the application context
	 * @param prefix Prefix for both prefs keys and auth data file naming
	 * @param p {@link HyprPersona} to whom this pin data is specific.
	 */
	public BasePinData(Context ctx, String prefix, HyprPersona p) {

		mPrefix = prefix;
		persona = p;
	}



	/**
	 * Resets the PinData portion of this Data Model IE: pin size and pin aaid out
	 * 
	 * @param ctx {@link Context}
	 * @throws HyprException
	 */
	public void reset(Context ctx) throws HyprException {

		HyprPrefs.deleteSettingsParam(ctx, pinAaidKey());
		HyprPrefs.deleteSettingsParam(ctx, pinSizeKey());
	}

	public abstract void setPin(Context ctx, String newPin) throws HyprException;

	public abstract String getPin(Context ctx) throws HyprException;
	

	public String getPinAaid(Context ctx) {

		String pinAaid = HyprPrefs.getSettingsParam(ctx, pinAaidKey(), "");
			
		return pinAaid;
	}

	public void setPinAaid(Context ctx, String aaid) {

		HyprPrefs.setSettingsParam(ctx, pinAaidKey(), aaid);
	}

	public int getPinSize(Context ctx) {

		int pinSize = HyprPrefs.getSettingsParam(ctx, pinSizeKey(), DEFAULT_PIN_SIZE);
			
		return pinSize;
	}

	public void setPinSize(Context ctx, int size) {

		HyprPrefs.setSettingsParam(ctx, pinSizeKey(), size);
	}



	public HyprPersona getHyprPersona() {

		return persona;
	}

	public void setHyprPersona(HyprPersona p) {

		persona = p;
	}


	private String pinAaidKey() {
		if(persona.isValid())
			return persona.getUserDbPrefix() + mPrefix + "PREFS_DATA_PIN_AAID";
		else
			return "PREFS_DATA_PIN_AAID";
	}

	private String pinSizeKey() {
		
		if(persona.isValid())
			return persona.getUserDbPrefix() + mPrefix + "PREFS_DATA_PIN_SIZE";
		else
			return "PREFS_DATA_PIN_SIZE";
	}

	private static final long serialVersionUID = 42L;
}
