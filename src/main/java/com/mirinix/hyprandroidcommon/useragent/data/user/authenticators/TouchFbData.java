/*
 * Provides the base data class with a fixed identifier and a class-name key for one authenticator.
 * Both methods read counterA, and getAaid also rewrites it. Because the counters are static, every
 * instance shares them.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class TouchFbData extends BaseAuthenticatorData
{
    private static int counterA = 1;
    private static int counterB = 0;
    private static final long serialVersionUID = 42L;

    public TouchFbData()
    {
    }

    public TouchFbData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: counterB = (1 + 1 + 16) % 128 = 18, counterA = (41 + 18 + 60) % 128 = 119,
        // which is odd, so the final return is reached.
        counterB = (1 + (counterA + 16)) % 128;
        counterA = (41 + (counterB + 60)) % 128;
        if(counterA % 2 == 0)
            try
            {
                Object values[] = null;
                int length = values.length;
                return "0045#0052";
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return "0045#0052";
    }

    @Override
    public final String getAuthKeyName()
    {
        counterB = (51 + (46 + counterA)) % 128;
        String s = getClass().getSimpleName();
        // This replaces the value from two lines up. With counterA at 1 it is 40, and with 119 it
        // is 30. Both are even, so s is returned from the last line.
        counterB = (10 + (counterA + 29)) % 128;
        if(counterB % 2 != 0)
            try
            {
                int i = 38 / 0;
                return s;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return s;
    }
}
