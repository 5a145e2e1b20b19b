/*
 * Describes one authenticator for the base data class with a constant identifier and a key name
 * taken from the class name. The static counters are shared by all instances, so calls on any
 * instance advance the same pair.
 */
package com.mirinix.hyprandroidcommon.useragent.data.user.authenticators;

import android.content.Context;

public final class FaceVoiceData extends BaseAuthenticatorData
{
    private static int counterA = 0;
    private static int counterB = 1;
    private static final long serialVersionUID = 42L;

    public FaceVoiceData()
    {
    }

    public FaceVoiceData(Context context, String userId)
    {
        super(context, userId);
    }

    @Override
    public final String getAaid()
    {
        // First call: counterB = (45 + 0 + 20) % 128 = 65 and counterA = (8 + 65 + 9) % 128 = 82.
        counterB = (45 + (counterA + 20)) % 128;
        counterA = (8 + (counterB + 9)) % 128;
        return "0045#0003";
    }

    @Override
    public final String getAuthKeyName()
    {
        // With the initial counterB of 1, counterA becomes 36 and then counterB becomes 127, which
        // is odd, so s comes back from the final return.
        counterA = (17 + (counterB + 18)) % 128;
        // Because the class is final, this is always "FaceVoiceData".
        String s = getClass().getSimpleName();
        counterB = (56 + (counterA + 35)) % 128;
        if(counterB % 2 == 0)
            try
            {
                ((FaceVoiceData)null).superHashCode();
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
