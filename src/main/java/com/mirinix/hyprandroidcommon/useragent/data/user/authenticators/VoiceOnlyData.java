/*
 * Gives the base data class a fixed identifier and the class's simple name as key for one
 * authenticator. The static counters are shared across instances and are only used for parity
 * checks.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class VoiceOnlyData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public VoiceOnlyData()
    {
    }

    public VoiceOnlyData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: (0 + 17) % 128 = 17, which is odd, so the identifier is returned directly.
        counterB = (counterA + 17) % 128;
        if(counterB % 2 == 0)
            try
            {
                int i = 61 / 0;
            }
            catch(Throwable throwable)
            {
                throw throwable;
            }
        return "0045#0031";
    }

    @Override
    public final String getAuthKeyName()
    {
        // From counterA = 0: counterB = 49 and counterA = 62. The next getAaid then computes 79,
        // which is odd.
        counterB = (18 + (31 + counterA)) % 128;
        String s = getClass().getSimpleName();
        counterA = (counterB + 13) % 128;
        return s;
    }
}
