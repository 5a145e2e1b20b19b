/*
 * Returns a fixed identifier and a class-name key for one authenticator to the base data class.
 * The static counters are shared by all instances: getAaid derives counterA from counterB, and
 * getAuthKeyName derives counterB from counterA.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class PinFbData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public PinFbData()
    {
    }

    public PinFbData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: (106 + 1 + 1) % 128 = 108, which is even, so execution goes straight to the
        // return.
        counterA = (106 + (counterB + 1)) % 128;
        if(counterA % 2 != 0)
            try
            {
                Object values[] = null;
                int length = values.length;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return "0045#0012";
    }

    @Override
    public final String getAuthKeyName()
    {
        // After one getAaid call counterA is 108, so this is (33 + 108 + 46) % 128 = 59. That is
        // odd, so s is set in the first branch.
        counterB = (33 + (counterA + 46)) % 128;
        String s;
        if(counterB % 2 != 0)
            s = getClass().getSimpleName();
        else
            try
            {
                s = getClass().getSimpleName();
                int i = 50 / 0;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        // s is always "PinFbData" because the class is final.
        return s;
    }
}
