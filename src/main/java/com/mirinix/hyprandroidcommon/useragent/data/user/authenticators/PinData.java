/*
 * Provides the constant identifier and the simple-name key for one authenticator to the base data
 * class. getAaid reads counterB and writes counterA, while getAuthKeyName does the reverse, so the
 * order of calls decides the counter values.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class PinData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public PinData()
    {
    }

    public PinData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: (57 + 1 + 2) % 128 = 60, which is even, so the identifier is returned
        // directly.
        counterA = (57 + (counterB + 2)) % 128;
        if(counterA % 2 != 0)
        try
        {
            ((PinData)null).superHashCode();
        }
        catch(Throwable throwable)
        {
            throw throwable;
        }
        return "0045#0001";
    }

    @Override
    public final String getAuthKeyName()
    {
        // This value is overwritten two lines later. Only the second assignment feeds the next
        // getAaid call.
        counterB = (1 + (counterA + 8)) % 128;
        String s = getClass().getSimpleName();
        counterB = (56 + (counterA + 15)) % 128;
        // This method has no branch, so it always returns "PinData".
        return s;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
