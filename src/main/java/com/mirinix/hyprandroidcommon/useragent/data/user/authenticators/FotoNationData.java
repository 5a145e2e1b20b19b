/*
 * Supplies the identifier and key name for one authenticator type to the base data class. getAaid
 * always yields the same constant and getAuthKeyName always yields "FotoNationData". The two
 * static counters are shared across instances: each method reads the counter the other writes.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class FotoNationData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public FotoNationData()
    {
    }

    public FotoNationData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: counterB = (59 + 0 + 36) % 128 = 95, counterA = (36 + 95 + 49) % 128 = 52,
        // which is even, so control reaches the last return.
        counterB = (59 + (counterA + 36)) % 128;
        counterA = (36 + (counterB + 49)) % 128;
        if(counterA % 2 != 0)
            try
            {
                Object values[] = null;
                int length = values.length;
                return "0045#0008";
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return "0045#0008";
    }

    @Override
    public final String getAuthKeyName()
    {
        // With counterA at 0 this gives 13, odd, so s is set directly. After one getAaid call
        // counterA is 52, giving 65, also odd.
        counterB = (6 + (7 + counterA)) % 128;
        String s;
        if(counterB % 2 != 0)
            s = getClass().getSimpleName();
        else
            try
            {
                s = getClass().getSimpleName();
                ((FotoNationData)null).superHashCode();
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        // With counterA at 0 this is 65, and with 52 it is 117. Both are odd, so s comes back from
        // the final return.
        counterB = (24 + (counterA + 41)) % 128;
        if(counterB % 2 == 0)
            try
            {
                Object values[] = null;
                int length = values.length;
                return s;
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
