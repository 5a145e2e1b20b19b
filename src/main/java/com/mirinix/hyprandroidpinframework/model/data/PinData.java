/*
 * Stores the PIN as a string entry in HyprDb and reads it back. The entry's key is the persona's
 * user prefix, then mPrefix, then the PIN AAID, then a fixed suffix. If the persona is not valid,
 * every instance falls back to the same fixed key. reset deletes that entry before running the
 * base reset.
 */
package com.mirinix.hyprandroidpinframework.model.data;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.HyprDb;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;

public final class PinData extends BasePinData implements Serializable
{
    private final static long serialVersionUID = 42L;

    public PinData(final Context context, final String prefix, final HyprPersona persona)
    {
        super(context, prefix, persona);
    }

    @Override
    public void reset(final Context context) throws HyprException
    {
        // Deletes the entry under the same key that getPin and setPin use, then lets the base
        // class reset its own state.
        HyprDb.deleteDbEntry(context, getPrefsKey(context));
        super.reset(context);
    }

    @Override
    public String getPin(final Context context) throws HyprException
    {
        return HyprDb.getDbEntry(context, getPrefsKey(context), "");
    }

    @Override
    public void setPin(final Context context, final String pin) throws HyprException
    {
        HyprDb.setDbEntry(context, getPrefsKey(context), pin);
    }

    private String getPrefsKey(final Context context)
    {
        String key;

        // With a valid persona, the key is getUserDbPrefix() + mPrefix + AAID + "PREFS_DATA_PIN",
        // so each user, prefix and AAID gets its own PIN; otherwise the bare "PREFS_DATA_PIN" key
        // is shared.
        if (getHyprPersona().isValid() == true)
        {
            key = getHyprPersona().getUserDbPrefix() + mPrefix + getPinAaid(context) + "PREFS_DATA_PIN";
        }
        else
        {
            key = "PREFS_DATA_PIN";
        }

        return key;
    }
}
