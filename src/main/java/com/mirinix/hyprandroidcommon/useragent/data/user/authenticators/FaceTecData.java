/*
 * Describes one authenticator for the base data class: getAaid returns a fixed identifier string
 * and getAuthKeyName returns the class's simple name. Both methods also update two static counters
 * shared by every instance, and neither return value depends on them.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class FaceTecData extends BaseAuthenticatorData
{
    private static int counterA = 1;
    private static int counterB;
    private static final long serialVersionUID = 42L;

    public FaceTecData()
    {
    }

    public FaceTecData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // On a first call counterB = (17 + (1 + 34)) % 128 = 52, then counterA = (38 + (52 + 29))
        // % 128 = 119.
        counterB = (17 + (counterA + 34)) % 128;
        counterA = (38 + (counterB + 29)) % 128;
        return "0045#0006";
    }

    @Override
    public final String getAuthKeyName()
    {
        counterB = (64 + (21 + counterA)) % 128;
        // The class is final, so getClass() is always FaceTecData and s is "FaceTecData".
        String s = getClass().getSimpleName();
        counterB = (16 + (counterA + 31)) % 128;
        if(counterB % 2 == 0)
            return s;
        try
        {
            int i = 83 / 0;
            return s;
        }
        catch(Throwable throwable)
        {
            throw throwable;
        }
    }
}
