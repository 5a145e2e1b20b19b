/*
 * Provides the base data class with a constant identifier and the class's simple name as key for
 * one authenticator. The counters are static and shared across instances, and their values never
 * change either returned string.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class SamsungEyeData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public SamsungEyeData()
    {
    }

    public SamsungEyeData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        counterB = (counterA + 17) % 128;
        // This replaces the value set on the previous line. It gives (43 + 0 + 72) % 128 = 115 on
        // a first call, which getAuthKeyName then reads.
        counterB = (43 + (counterA + 72)) % 128;
        return "53EC#C102";
    }

    @Override
    public final String getAuthKeyName()
    {
        // With counterB at 1 this is 80, and with 115 it is 66. Both are even, so s is set in the
        // first branch.
        counterA = (61 + (18 + counterB)) % 128;
        String s;
        if(counterA % 2 == 0)
            s = getClass().getSimpleName();
        else
            try
            {
                s = getClass().getSimpleName();
                ((SamsungEyeData)null).superHashCode();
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
