/*
 * Gives the base data class a fixed identifier and a class-name key for one authenticator kind.
 * Two static counters, shared by all instances, are recomputed on each call and then tested for
 * parity, but they do not change the strings returned.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class PalmData extends BaseAuthenticatorData
{
    private static int counterA = 1;
    private static int counterB;
    private static final long serialVersionUID = 42L;

    public PalmData()
    {
    }

    public PalmData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: counterA = (49 + 0 + 38) % 128 = 87, counterB = (11 + 87 + 48) % 128 = 18,
        // which is even, so the final return is reached.
        counterA = (49 + (counterB + 38)) % 128;
        counterB = (11 + (counterA + 48)) % 128;
        if(counterB % 2 != 0)
            try
            {
                int i = 19 / 0;
                return "0045#0002";
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return "0045#0002";
    }

    @Override
    public final String getAuthKeyName()
    {
        counterB = (39 + (counterA + 22)) % 128;
        String s = getClass().getSimpleName();
        // With counterA at 1 this gives 122, and with 87 it gives 80. Both are even, so s is
        // returned at once.
        counterB = (116 + (counterA + 5)) % 128;
        if(counterB % 2 == 0)
            return s;
        try
        {
            ((PalmData)null).superHashCode();
        }
        catch(Throwable throwable)
        {
            throw throwable;
        }
        return s;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
