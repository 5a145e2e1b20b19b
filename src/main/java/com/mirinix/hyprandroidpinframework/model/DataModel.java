/*
 * Adds a PinData with the prefix "PIN_" plus the aaid to the base data model, and records that
 * aaid in settings on every construction; dereg clears base state first, then the pin settings.
 */
package com.mirinix.hyprandroidpinframework.model;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidpinframework.model.data.PinData;

public final class DataModel extends HyprBaseAuthDataModel {
    
	private static final long serialVersionUID = 42L;

	private PinData pinData ;

    public DataModel(Context ctx,  HyprPersona p, String aaid)
    {
        super(ctx, p, aaid);
        pinData =  new PinData(ctx,  getPrefix() + aaid, p);
        pinData.setPinAaid(ctx, aaid);
    }

    @Override
    protected String getPrefix()
    {
        return "PIN_";
    }

  @Override
    public void dereg(Context ctx) throws HyprException {
        super.dereg(ctx);
        // Runs only if the base dereg did not throw.
        pinData.reset(ctx);
    }

    public PinData getPinData()
    {
        return pinData;
    }

    
}
