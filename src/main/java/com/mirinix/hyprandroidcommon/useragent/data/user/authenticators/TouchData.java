/*
 * Returns a constant identifier and the simple class name as key for one authenticator to the base
 * data class. The two static counters are shared by all instances and are recomputed on each call
 * without affecting what is returned.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class TouchData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public TouchData()
    {
    }

    public TouchData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // The next line overwrites this value. On a first call counterB ends as (14 + 0 + 59) %
        // 128 = 73.
        counterB = (78 + (35 + counterA)) % 128;
        counterB = (14 + (counterA + 59)) % 128;
        return "0045#0005";
    }

    @Override
    public final String getAuthKeyName()
    {
        // From counterA = 0: counterB = 93, then counterA = (4 + 93 + 29) % 128 = 126, which is
        // even, so s comes back from the last return.
        counterB = (37 + (counterA + 56)) % 128;
        String s = getClass().getSimpleName();
        counterA = (4 + (counterB + 29)) % 128;
        if(counterA % 2 != 0)
            try
            {
                ((TouchData)null).superHashCode();
                return s;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        // The next call gives counterB = 91 and counterA = 124, which is again even.
        return s;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
