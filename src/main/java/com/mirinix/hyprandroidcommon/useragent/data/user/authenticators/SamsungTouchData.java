/*
 * Supplies the base data class with a fixed identifier and a class-name key for one authenticator.
 * getAaid updates counterA then counterB, and getAuthKeyName reads counterA. The counters are
 * static, so every instance shares them.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class SamsungTouchData extends BaseAuthenticatorData
{
    private static int counterA = 1;
    private static int counterB = 0;
    private static final long serialVersionUID = 42L;

    public SamsungTouchData()
    {
    }

    public SamsungTouchData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: (0 + 7) % 128 = 7, which is odd, so the block is skipped. counterB then
        // becomes (35 + 8 + 7) % 128 = 50.
        counterA = (counterB + 7) % 128;
        if(counterA % 2 == 0)
            try
            {
                int i = 17 / 0;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        counterB = (35 + (8 + counterA)) % 128;
        return "53EC#C101";
    }

    @Override
    public final String getAuthKeyName()
    {
        counterB = (97 + (22 + counterA)) % 128;
        String s = getClass().getSimpleName();
        // This overwrites the previous assignment. With counterA at 1 it gives 124, and with 7 it
        // gives 2. Both are even, so s comes back from the final return.
        counterB = (28 + (counterA + 95)) % 128;
        if(counterB % 2 != 0)
            try
            {
                int i = 58 / 0;
                return s;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return s;
    }
}
